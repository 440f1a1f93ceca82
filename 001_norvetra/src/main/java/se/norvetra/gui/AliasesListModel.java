/*
 * Exposes the keys of a map from alias names to row arrays as a Swing list, shown in sorted order.
 * The entry methods write straight into the map the model was given and tell listeners that the
 * whole list changed. getRows and containsKey look up by alias name rather than list index.
 */
package se.norvetra.gui;

import java.util.Arrays;
import java.util.Map;

import javax.swing.AbstractListModel;

import se.norvetra.datastructures.kalkylering.RadStruct;

public class AliasesListModel extends AbstractListModel {
    Map<String, RadStruct[]> aliasMap;    
    
    private AliasesListModel() {
        
    }
    
    AliasesListModel(Map<String, RadStruct[]> aliasMap) {
        this.aliasMap = aliasMap;
    }
    
    /**
     * Copies and sorts the keys on every call, so index n is the n-th alias in natural string
     * order, whatever order the map itself uses.
     */
    public Object getElementAt(int n) {
        String[] array = (String[])aliasMap.keySet().toArray(new String[]{});
        Arrays.sort(array);
        return array[n];
    }

    public int getSize() {
        return aliasMap.size();
    }

    public void addEntry(String key, RadStruct[] value) {
        aliasMap.put(key, value);
        // Reports the whole range as changed, since a put or remove can shift where each key falls
        // in the sorted order.
        fireContentsChanged(this, 0, aliasMap.size());
    }

    public void removeEntry(String key) {
        aliasMap.remove(key);
        fireContentsChanged(this, 0, aliasMap.size());
    }
    
    public RadStruct[] getRows(String key) {
        return aliasMap.get(key);
    }

    public boolean containsKey(String key) {
        return aliasMap.containsKey(key);
    }
}

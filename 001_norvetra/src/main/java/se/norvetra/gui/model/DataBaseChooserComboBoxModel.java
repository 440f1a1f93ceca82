/*
 * Fills a combo box model from the server. It asks ClientThread for all database dates, turns the
 * returned names into millisecond values and sorts them in ascending order. It then adds a
 * DateWrapper with an empty hint for each value above a fixed cutoff, walking down from the
 * largest value.
 */
package se.norvetra.gui.model;

import java.util.Collections;
import java.util.Date;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

import se.norvetra.network2.ClientThread;
import se.norvetra.network2.FromServerMessage;
import se.norvetra.network2.Message;
import se.norvetra.util.StaticHelpers;

public class DataBaseChooserComboBoxModel extends DefaultComboBoxModel {

    public DataBaseChooserComboBoxModel() {
        FromServerMessage sendMessage = (FromServerMessage) ClientThread.sendMessage(Message.GetAllDatabaseDate, new Object[]{});
        Vector<String> temp = sendMessage.getVectorWithStrings();
        Vector<Long> longs = StaticHelpers.MakeDatabaseFileNamesToLongs(temp);
        Collections.sort(longs);

        for (int i = longs.size() - 1; i > -1; i--) {
                        // Newest first; only databases dated after this cutoff are offered.
            Long lo = longs.get(i);

            if (lo > 1209592801624l) {
                this.addElement(new DateWrapper(new Date(lo), ""));
            }
        }

    }
}

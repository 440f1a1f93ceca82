package se.norvetra.util;

import java.util.Map;

/**
 * Utilities for joining two {@link java.util.Map} of type <T,Double>.
 */
public class MappingUtilities {

    /**
     * Join two maps from T to Double. The second map is inserted into the first.
     * Values of keys present in both maps are added together.
     * @param <T> a type or class used to distignish between members or groups.
     * @param mapping the first map
     * @param partial the map to insert into the first map
     */
    public static <T> void join(Map<T, Double> mapping, Map<T, Double> partial) {

        for (Map.Entry<T, Double> entry : partial.entrySet()) {

            // A key present in both maps ends with the sum, e.g. {a=1.5} joined with {a=2.0,
            // b=3.0} gives {a=3.5, b=3.0}; partial itself is only read.
            if (mapping.containsKey(entry.getKey())) {
                double temp = mapping.get(entry.getKey());
                mapping.put(entry.getKey(), temp + entry.getValue());
            } else {
                mapping.put(entry.getKey(), entry.getValue());
            }

        }

    }
    
}

/*
 * Stand-in for the drawing list of the measuring program's PDF viewer (a fork of a PDF viewer
 * library). Written from eKalkyl's callers only (FromGeometraDrawing reads size and get).
 */
package org.icepdf.ri.common.views.painting.core;

import java.util.ArrayList;
import java.util.List;

/**
 * The drawings of one page, in the order they were added.
 */
public class GeometraCollection<T> {

    private final List<T> items = new ArrayList<T>();

    public int size() {
        return items.size();
    }

    public T get(int index) {
        return items.get(index);
    }

    void add(T item) {
        items.add(item);
    }

    void remove(T item) {
        items.remove(item);
    }
}

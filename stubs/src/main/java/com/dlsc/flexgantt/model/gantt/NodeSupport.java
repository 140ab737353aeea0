/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.model.gantt;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** What the two node classes keep: key, column values, comparators and timeline objects per layer. */
final class NodeSupport<V> implements Serializable {

    private static final long serialVersionUID = 1L;

    Object key;

    Comparator<?> keyComparator;

    final Map<Integer, Object> columnValues = new HashMap<Integer, Object>();

    final Map<Integer, Comparator<?>> comparators = new HashMap<Integer, Comparator<?>>();

    final Map<ILayer, List<V>> objects = new LinkedHashMap<ILayer, List<V>>();

    int rowHeight = -1;

    int lineCount = 1;

    int dragActions = java.awt.dnd.DnDConstants.ACTION_COPY_OR_MOVE;

    boolean resizable;

    List<V> all() {
        List<V> result = new ArrayList<V>();
        for (List<V> list : objects.values()) {
            result.addAll(list);
        }
        return result;
    }

    List<V> layer(ILayer layer) {
        List<V> list = objects.get(layer);
        if (list == null) {
            list = new ArrayList<V>();
            objects.put(layer, list);
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    void set(ILayer layer, Collection<?> list) {
        List<V> l = layer(layer);
        l.clear();
        if (list != null) {
            l.addAll((Collection<? extends V>) list);
        }
    }

    @SuppressWarnings("unchecked")
    void add(ILayer layer, Collection<?> list) {
        layer(layer).addAll((Collection<? extends V>) list);
    }

    void removeAll(ILayer layer, Collection<?> list) {
        List<V> l = objects.get(layer);
        if (l != null && list != null) {
            l.removeAll(new ArrayList<Object>(list));
        }
    }
}

/*
 * Compares two table rows given as Object arrays by the element at sortedColumn, using the wrapped
 * comparator for that pair. The column index must be valid for both rows. A null row compares as
 * equal to anything.
 */
package de.talrarel.simmodul.table;

import java.util.Comparator;

public class SimTableComparator implements Comparator<Object> {
    
    private Comparator<Object> comparator;
    
    private int sortedColumn = -1;
    
    public SimTableComparator(Comparator<Object> comparator, int sortedColumn){
        
        this.comparator = comparator;
        
        this.sortedColumn = sortedColumn;
        
    }
    
    public int compare(Object o, Object o1) {
        if(o == null || o1 == null){
            return 0;    
        }
        Object[] a1 = (Object[])o;
        Object[] a2 = (Object[])o1;
        return comparator.compare(a1[sortedColumn], a2[sortedColumn]);
    }

    public boolean equals(Object obj) {
        return super.equals(obj);
    }
}

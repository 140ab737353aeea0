package de.talrarel.simmodul.table;

import de.talrarel.simmodul.basics.SimBadge;
import de.talrarel.simmodul.basics.SimDuration;

import java.util.Comparator;

import javax.swing.JLabel;

/**
 * Klasse zum Sortieren der SortableTableModels.
 * Die Klasse ist Singleton
 * 
 */
public class SimComparator implements Comparator<Object> {

    /**
     * Instanz der Singelton Klasse
     */
    private static SimComparator instance = null;

    /**
     * Implementierung der compare Methode des Comparators
     * @param o
     * @param o1
     * @return int   
     */
    @Override
    public int compare(Object o, Object o1) {
        // Nulls sort before every non-null value; two nulls are equal.
        if (o == null && o1 == null) {
            return 0;
        }
        if (o == null) {
            return -1;
        }
        if (o1 == null) {
            return 1;
        }
        // Type-specific comparisons apply only when both values have the same type. Mixed types
        // fall through to the string comparison.
        if (o instanceof SimDuration && o1 instanceof SimDuration) {
            return compareDuration((SimDuration)o, (SimDuration)o1);
        }
        if (o instanceof SimBadge && o1 instanceof SimBadge) {
            return compareBadge((SimBadge)o, (SimBadge)o1);
        }
        if(o instanceof JLabel && o1 instanceof JLabel){
            return compareJLabel((JLabel)o, (JLabel)o1);
        }
        if(o instanceof Integer && o1 instanceof Integer){
            Integer i1 = (Integer) o;
            Integer i2 = (Integer) o1;
            if(i1.intValue() < i2.intValue()){
                return -1;
            }else if(i1.intValue() == i2.intValue()){
                return 0;
            }else{
                return 1;
            }
        }
        // Fallback: lexicographic comparison of the toString() forms, so numbers stored as strings
        // sort as text ("10" before "9").
        return o.toString().compareTo(o1.toString());
    }

    /**
     * Diese Methode vergleicht zwei Dauern
     * @param dur1 SimDuration
     * @param dur2 SimDuration
     * @return int Ergebnis von SimDuration.compareTo
     */
    private int compareDuration(SimDuration dur1, SimDuration dur2) {
        return dur1.compareTo(dur2);
    }

    /**
     * Diese Methode vergleicht zwei Badges
     * @param badge1 SimBadge
     * @param badge2 SimBadge
     * @return int Ergebnis von SimBadge.compareTo
     */
    private int compareBadge(SimBadge badge1, SimBadge badge2) {
        return badge1.compareTo(badge2);
    }

    /**
     * Diese Methode vergleicht die Bilder von zwei JLabels anhand ihrer Textdarstellung
     * @param jLabel1 JLabel
     * @param jLabel2 JLabel
     * @return int Ergebnis des Stringvergleichs der Bilder
     */
    private int compareJLabel(JLabel jLabel1, JLabel jLabel2) {
        // Icons are ordered by their toString() text. Both labels must carry an icon.
        return (jLabel1.getIcon().toString().compareTo(jLabel2.getIcon().toString()));
    }

    /**
     * Diese Methode gibt die Singelton Instanz des Komperators zurück
     * @return SimComparator
     */
    public static SimComparator getInstance() {
        // Created on first call and reused for every table afterwards.
        if (instance == null) {
            instance = new SimComparator();
        }
        return instance;
    }

}

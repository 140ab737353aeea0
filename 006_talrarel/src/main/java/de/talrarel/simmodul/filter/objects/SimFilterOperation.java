/*
 * Defines the filter operations and, for each data type name, lists the localized labels of the
 * operations allowed for it, read from AppSettings by setting key.
 */
package de.talrarel.simmodul.filter.objects;

import de.talrarel.settings.AppSettings;

import java.util.ArrayList;
import java.util.List;

public class SimFilterOperation {

    public enum Operation {
        ENTHAELT, GENAU, BEGINN, ENDE, LEER, KLEINER, GROESSER, GILT, GILTNICHT, NICHTLEER, UNGLEICH,
        ENTHAELTNICHT, BEGINNNICHT, ENDENICHT
    }

    /**
     * Each if block adds labels for one exact, case-sensitive type name: String, Boolean, Integer,
     * Float or Date. Any other name returns an empty list, and a null name throws
     * NullPointerException. A new list is built on every call.
     */
    public static List<String> getOperations(String dataType) {
        List<String> myList = new ArrayList<>();
        if (dataType.equals("String")) {
            // A fresh listIterator starts at index 0, so every add inserts at the front and the
            // list ends up in the reverse of call order. For String it begins with the ENTHAELT,
            // ENTHAELTNICHT and GENAU labels and ends with ENDE and ENDENICHT.
            myList.listIterator().add(AppSettings.getSetting("MODUL_FIL_OP_ENDENICHT"));
            myList.listIterator().add(AppSettings.getSetting("MODUL_FIL_OP_ENDE"));
            myList.listIterator().add(AppSettings.getSetting("MODUL_FIL_OP_BEGINNNICHT"));
            myList.listIterator().add(AppSettings.getSetting("MODUL_FIL_OP_BEGINN"));
            myList.listIterator().add(AppSettings.getSetting("MODUL_FIL_OP_NICHTLEER"));
            myList.listIterator().add(AppSettings.getSetting("MODUL_FIL_OP_LEER"));
            myList.listIterator().add(AppSettings.getSetting("MODUL_FIL_OP_KLEINER"));
            myList.listIterator().add(AppSettings.getSetting("MODUL_FIL_OP_GROESSER"));

            myList.listIterator().add(AppSettings.getSetting("MODUL_FIL_OP_UNGLEICH"));
            myList.listIterator().add(AppSettings.getSetting("MODUL_FIL_OP_GENAU"));
            myList.listIterator().add(AppSettings.getSetting("MODUL_FIL_OP_ENTHAELTNICHT"));
            myList.listIterator().add(AppSettings.getSetting("MODUL_FIL_OP_ENTHAELT"));
        }
        // After the front inserts, the Boolean list holds the GILT label and then GILTNICHT.
        if (dataType.equals("Boolean")) {
            myList.listIterator().add(AppSettings.getSetting("MODUL_FIL_OP_GILTNICHT"));
            myList.listIterator().add(AppSettings.getSetting("MODUL_FIL_OP_GILT"));
        }
        // Integer and Float get the same four labels, in the order GROESSER, KLEINER, GENAU,
        // UNGLEICH.
        if (dataType.equals("Integer")) {
            myList.listIterator().add(AppSettings.getSetting("MODUL_FIL_OP_UNGLEICH"));
            myList.listIterator().add(AppSettings.getSetting("MODUL_FIL_OP_GENAU"));
            myList.listIterator().add(AppSettings.getSetting("MODUL_FIL_OP_KLEINER"));
            myList.listIterator().add(AppSettings.getSetting("MODUL_FIL_OP_GROESSER"));
        }
        if (dataType.equals("Float")) {
            myList.listIterator().add(AppSettings.getSetting("MODUL_FIL_OP_UNGLEICH"));
            myList.listIterator().add(AppSettings.getSetting("MODUL_FIL_OP_GENAU"));
            myList.listIterator().add(AppSettings.getSetting("MODUL_FIL_OP_KLEINER"));
            myList.listIterator().add(AppSettings.getSetting("MODUL_FIL_OP_GROESSER"));
        }
        // Date adds the empty checks to the comparisons, so its list runs LEER, NICHTLEER,
        // GROESSER, KLEINER, GENAU, UNGLEICH.
        if (dataType.equals("Date")) {
            myList.listIterator().add(AppSettings.getSetting("MODUL_FIL_OP_UNGLEICH"));
            myList.listIterator().add(AppSettings.getSetting("MODUL_FIL_OP_GENAU"));
            myList.listIterator().add(AppSettings.getSetting("MODUL_FIL_OP_KLEINER"));
            myList.listIterator().add(AppSettings.getSetting("MODUL_FIL_OP_GROESSER"));
            myList.listIterator().add(AppSettings.getSetting("MODUL_FIL_OP_NICHTLEER"));
            myList.listIterator().add(AppSettings.getSetting("MODUL_FIL_OP_LEER"));
        }

        return myList;
    }

}

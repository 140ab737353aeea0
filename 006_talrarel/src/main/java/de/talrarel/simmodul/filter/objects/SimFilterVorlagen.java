/*
 * Builds and registers one filter template per view. For every key of the view map it looks up the
 * class named SimFilter_ plus the key and instantiates it. It may attach a customized add-on, then
 * stores the result in the shared SimFilters template cache under the view key.
 */
package de.talrarel.simmodul.filter.objects;

import de.talrarel.simmodul.basics.SimCustomizedClassLoader;
import de.talrarel.simmodul.basics.interfaces.ISimView;

import java.util.Map;

public class SimFilterVorlagen {

    public SimFilterVorlagen(Map<String, ISimView> viewMap) {
        init(viewMap);
    }

    private void init(Map<String, ISimView> viewMap) {
        for (String key : viewMap.keySet()) {

            String vorlageName = "SimFilter_" + key;

            ISimFilterVorlage vorlage = null;
            try {
                // ZUERST WIRD DIE CLASSE UEBER DIE ALIAS-MAP GELADEN
                if (vorlage == null) {
                    // A view without an alias-map entry gets no template, and in that case the
                    // customized class below is not applied.
                    Class clazz = (Class) SimCustomizedClassLoader.getClassNameAliasMap().get(vorlageName);
                    if (clazz != null) {
                        vorlage = (ISimFilterVorlage) clazz.newInstance();
                    }
                }

                // DIE CUSTOMIZED WERDEN DANACH GELADEN
                // DIE CUSTOM WIRD DANN ALS INTERFACE AN DIE ORGINAL VORLAGE GEHAENGT
                Class clazz = SimCustomizedClassLoader.getCustomizedClass("V", vorlageName);
                if (clazz != null && vorlage != null) {
                    ISimFilterCustomizedVorlage custom = (ISimFilterCustomizedVorlage) clazz.newInstance();
                    vorlage.setCustomVorlage(custom);
                    // Because of putAll, the add-on's data types override template entries that
                    // have the same key.
                    vorlage.getDatatypMap().putAll(custom.getDatatypMap());
                }

                if (vorlage != null) {
                    SimFilters.getCacheFilterVorlage().put(key, vorlage);
                }
            } catch (Exception e) {
            }

        }

    }
}

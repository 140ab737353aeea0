package de.talrarel.simmodul.filter.objects;

import java.util.List;
import java.util.Map;

/**
 * <code>ISimFilterVorlage</code> dieses Interface muss jede Filtervorlage implementieren<br><br>
 * Die Vorlage muss mit 'SimFilter_' beginnen und als Suffix den Namen der View enthalten!<br>
 * 
 */
public interface ISimFilterVorlage {
    
    /**
     * Key of the view this template filters; templates are looked up under "SimFilter_" plus the
     * view key.
     */
    public String getView();
    
    /**
     * Must return a mutable map, because customized datatypes are added to it with putAll during
     * loading.
     */
    public Map<String, String> getDatatypMap();
    
    public void createDatenMitFilter(SimFilterObject filter);
    
    public int getMatchCount(SimFilterObject filter);
    
    public List<String> getEntries(String key);
    
    public void setCustomVorlage(ISimFilterCustomizedVorlage custom);
}

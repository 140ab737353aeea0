/*
 * Contract for an add-on attached to a filter template: it supplies extra data types and entries,
 * and applies or tests a filter against given data.
 */
package de.talrarel.simmodul.filter.objects;

import java.util.List;
import java.util.Map;

public interface ISimFilterCustomizedVorlage {
   
    public Map<String, String> getDatatypMap();
    
    public void createDatenMitFilter(Object daten, SimFilterObject filter, boolean negate, boolean select);
    
    public boolean isMatching(Object daten, SimFilterObject filter, boolean negate, boolean select);
    
    public List<String> getEntries(String key);
}

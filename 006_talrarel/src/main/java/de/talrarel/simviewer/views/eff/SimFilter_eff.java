/*
 * Exposes the "eff" view as a filter template by passing every filter operation to an inner
 * SimFilter_res. Only getView differs, returning "eff".
 */
package de.talrarel.simviewer.views.eff;

import de.talrarel.simmodul.basics.SimClassNameAlias;
import de.talrarel.simmodul.basics.SimCustomizedClassLoader;
import de.talrarel.simmodul.filter.objects.ISimFilterCustomizedVorlage;
import de.talrarel.simmodul.filter.objects.ISimFilterVorlage;
import de.talrarel.simmodul.filter.objects.SimFilterObject;
import de.talrarel.simviewer.views.res.SimFilter_res;

import java.util.List;
import java.util.Map;

@SimClassNameAlias("SimFilter_eff")
public class SimFilter_eff implements ISimFilterVorlage {

 

	private SimFilter_res resfilter = null; 
	  
	public SimFilter_eff() {
		// The inner filter does all the data work, so the two views share the same datatypes,
		// entries and match counts.
		resfilter = new SimFilter_res();
		
		// The alias on the inner filter class is put into the loader's shared map so it can be
		// found by that name. If the annotation were missing, annotation would be null and the
		// next line would throw. Creating a second instance puts the same key again, which
		// replaces the entry with the same class.
		SimClassNameAlias annotation = (SimClassNameAlias) resfilter.getClass().getAnnotation(SimClassNameAlias.class);
		String classNameAlias = annotation.value();
		SimCustomizedClassLoader.getClassNameAliasMap().put(classNameAlias, resfilter.getClass());		
	}

	/**
	 * Only this method gives its own answer; the rest pass straight through.
	 */
	@Override
	public String getView() {
		return "eff";
	}

	@Override
	public Map<String, String> getDatatypMap() {
		return resfilter.getDatatypMap();
	}

	@Override
	public List<String> getEntries(String codiert) {
		return resfilter.getEntries(codiert);
	}

	@Override
	public void setCustomVorlage(ISimFilterCustomizedVorlage customFilter) {
		resfilter.setCustomVorlage(customFilter);

	}

	@Override
	public void createDatenMitFilter(SimFilterObject filterObject) {
		resfilter.createDatenMitFilter(filterObject);

	}

	@Override
	public int getMatchCount(SimFilterObject filterObject) {
		return resfilter.getMatchCount(filterObject);
	}
}

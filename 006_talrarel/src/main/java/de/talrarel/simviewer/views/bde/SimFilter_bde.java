/*
 * Filter template for the bde view: getView reports bde, and every other filter call goes
 * unchanged to an internal SimFilter_res, so bde filtering follows the resource view's filter.
 */
package de.talrarel.simviewer.views.bde;

import de.talrarel.simmodul.basics.SimClassNameAlias;
import de.talrarel.simmodul.basics.SimCustomizedClassLoader;
import de.talrarel.simmodul.filter.objects.ISimFilterCustomizedVorlage;
import de.talrarel.simmodul.filter.objects.ISimFilterVorlage;
import de.talrarel.simmodul.filter.objects.SimFilterObject;
import de.talrarel.simviewer.views.res.SimFilter_res;

import java.util.List;
import java.util.Map;

@SimClassNameAlias("SimFilter_bde")
public class SimFilter_bde implements ISimFilterVorlage {

	private SimFilter_res resfilter = null;

	/**
	 * Registers SimFilter_res in the loader's alias map under the value of its SimClassNameAlias
	 * annotation, so that alias resolves to the resource filter class.
	 */
	public SimFilter_bde() {
		resfilter = new SimFilter_res();
		SimClassNameAlias annotation = resfilter.getClass().getAnnotation(SimClassNameAlias.class);
		String classname = annotation.value();
		SimCustomizedClassLoader.getClassNameAliasMap().put(classname, resfilter.getClass());
	}

	@Override
	public String getView() {
		return "bde";
	}

	@Override
	public void createDatenMitFilter(SimFilterObject simJOF) {
		resfilter.createDatenMitFilter(simJOF);
	}

	@Override
	public int getMatchCount(SimFilterObject simJOF) {
		return resfilter.getMatchCount(simJOF);
	}

	@Override
	public Map<String, String> getDatatypMap() {
		return resfilter.getDatatypMap();
	}

	@Override
	public List<String> getEntries(String string) {
		return resfilter.getEntries(string);
	}

	@Override
	public void setCustomVorlage(ISimFilterCustomizedVorlage filmod) {
		resfilter.setCustomVorlage(filmod);
	}
}

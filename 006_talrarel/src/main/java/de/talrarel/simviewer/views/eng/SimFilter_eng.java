/*
 * Filter template for the eng view that forwards every call to a SimFilter_res instance, so the
 * bottleneck view filters the same resource data as the resource view. The constructor also
 * registers that resource filter class in the class loader's alias map under its SimClassNameAlias
 * value, so it can be resolved by name.
 */
package de.talrarel.simviewer.views.eng;

import de.talrarel.simmodul.basics.SimClassNameAlias;
import de.talrarel.simmodul.basics.SimCustomizedClassLoader;
import de.talrarel.simmodul.filter.objects.ISimFilterCustomizedVorlage;
import de.talrarel.simmodul.filter.objects.ISimFilterVorlage;
import de.talrarel.simmodul.filter.objects.SimFilterObject;
import de.talrarel.simviewer.views.res.SimFilter_res;

import java.util.List;
import java.util.Map;

@SimClassNameAlias(value = "SimFilter_eng")

public class SimFilter_eng implements ISimFilterVorlage
{ 
  private SimFilter_res resfilter = null;

  public SimFilter_eng()
  {
    resfilter = new SimFilter_res();
    
    String className = resfilter.getClass().getAnnotation(SimClassNameAlias.class).value();
    SimCustomizedClassLoader.getClassNameAliasMap().put(className, resfilter.getClass());
  }

  @Override
  public String getView()
  {
    // Only the view name differs from the delegate.
    return "eng";
  }

  @Override
  public void createDatenMitFilter(SimFilterObject simFilter)
  {
    resfilter.createDatenMitFilter(simFilter);
  }

  @Override
  public int getMatchCount(SimFilterObject simFilter)
  {
    return resfilter.getMatchCount(simFilter);
  }

  @Override
  public Map<String, String> getDatatypMap()
  {
    return resfilter.getDatatypMap();
  }

  @Override
  public List<String> getEntries(String filterspalte)
  {
    return resfilter.getEntries(filterspalte);
  }

  @Override
  public void setCustomVorlage(ISimFilterCustomizedVorlage customizedVorlage)
  {
    resfilter.setCustomVorlage(customizedVorlage);
  }
}

/*
 * Builds the viewer's views from a list of names. initViews looks up the class registered under
 * "SimView_" plus the name in the SimCustomizedClassLoader alias map, creates it with its
 * no-argument constructor and stores it in viewMap under that name. It then calls
 * updateAction(true) on every stored view.
 */
package de.talrarel.simviewer.viewer;

import de.talrarel.simmodul.basics.SimCustomizedClassLoader;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.interfaces.ISimView;
import de.talrarel.simmodul.basics.interfaces.ISimViews;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JToolBar;

/**
 * Default Views, created from the class alias map by view name
 */
public class SimViewerDefaultViews implements ISimViews{
	private String[]			views		= null;
	private Map<String, ISimView> 	viewMap 	= null;
	private JToolBar			viewBar = null;
	
	public SimViewerDefaultViews(String[] views){
		this.views = views;
		viewMap = new HashMap<String, ISimView>();
		viewBar = new JToolBar();
	}

	@Override
	public void initViews() {
		String tmpClassName = "";
		// views is taken as given from the constructor and must not be null.
		for(int i = 0; i < views.length; i++){
			String viewName = views[i]; 
			
			try{
				// For example, the name job is looked up as SimView_job; a name with no alias is
				// skipped without any log entry.
				Class cl =(Class) SimCustomizedClassLoader.getClassNameAliasMap().get("SimView_" + viewName); 
				if(cl != null){
					ISimView view = (ISimView)cl.newInstance();
					if(view != null) {
						SimLoggingManager.logInfo("SimViewerDefaultViews  init()-View: " + viewName, 2);
						viewMap.put(viewName, view);
					}
				}
			}	catch (Exception ex){
				SimLoggingManager.logInfo("SimViewerDefaultViews  initViews():keine Klasse gefunden: de.talrarel.simplaner.views." + viewName + "." + tmpClassName, 2);
			}
		}
		SimLoggingManager.logInfo("SimViewerDefaultViews  Buttons freischalten", 2);
		// Only views that were created are enabled; if a name is listed twice, the map keeps the
		// later instance.
		for (String key : getViewMap().keySet()){
			 (getViewMap().get(key)).updateAction(true);
		}
	}
	
	@Override
	public JPanel getViewPanel(){
		return null;
	}
	
	@Override
	public Map<String, ISimView> getViewMap() {
		return viewMap;
	}
}

/*
 * Builds the right-click menu for the bde layer container. The menu is only built when the click
 * hits at least one timeline object. It then adds a "show comment" item if a selection exists, the
 * standard container actions, and, through reflection, optional actions from an ERP-specific
 * class. An empty menu is returned as null.
 */
package de.talrarel.simviewer.views.bde;

import com.dlsc.flexgantt.model.gantt.IRelationship;
import com.dlsc.flexgantt.model.gantt.TimelineObjectPath;
import com.dlsc.flexgantt.swing.layer.DefaultLayerContainerMenuProvider;
import com.dlsc.flexgantt.swing.layer.LayerContainer;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimCustomizedClassLoader;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.interfaces.ISimModulAction;
import de.talrarel.simviewer.viewer.action.SimLayerContainerActionCreator;
import de.talrarel.simviewer.viewer.action.SimLayerContainerShowCommentAction;

import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.TreePath;

public class SimBdeLayerContainerMenuProvider extends DefaultLayerContainerMenuProvider{

	private static final long serialVersionUID = 1L;

  public JPopupMenu getPopupMenu(LayerContainer container, MouseEvent event, long startTime, TreePath path, TimelineObjectPath[] tlop, IRelationship[] rels) {
  	JPopupMenu popupMenu = new JPopupMenu();
  	// Without timeline objects under the click, nothing is added and the method returns null.
  	if(tlop.length>0){
			
  		Object tlo = null;
  		// The raw selection list is cast to TimelineObjectPath. The loop leaves tlo at the last
  		// selected object, or null when nothing is selected.
  		Iterator<TimelineObjectPath> iterator = ((List<TimelineObjectPath>) (List) container.getSelectedTimelineObjects()).iterator();
  		while(iterator.hasNext()){
  			TimelineObjectPath to = iterator.next();
  			tlo = to.getTimelineObject();
  		}
  		
  		if(tlo!=null){
  			JMenuItem mi = new JMenuItem();
  			mi.setAction(new SimLayerContainerShowCommentAction(container, path));
  			mi.setOpaque(true);
  			mi.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
  			popupMenu.add(mi);
  		}
  		
  		// The created object is not kept; it receives the popup menu and the container path in its
  		// constructor.
  		new SimLayerContainerActionCreator(container, path, popupMenu);
  		
  		Object testObject = null;
  		try {
  			// optionale ERP-spezifische Aktionen ergänzen
  			Class<?> testClass = SimCustomizedClassLoader.getERPSystemClass("V", "SimLayerContainerActionCreator");
  			// A null class means no ERP-specific extension exists, and the menu stays as built.
  			if (testClass != null) {
  				// newInstance requires an accessible no-argument constructor, and the class must
  				// implement ISimModulAction.
  				testObject = (Object) testClass.newInstance();
  				if(testObject != null) ((ISimModulAction)testObject).initActions(container, path, popupMenu, true);
  			}
  		} catch (Exception fe) {
  			// Any failure, such as a failed instantiation or cast, is only logged at level 2, and
  			// the menu built so far is still returned.
  			SimLoggingManager.logInfo("SimBdeLayerContainerMenuProvider "+"de.talrarel.simviewer.viewer.action.SimLayerContainerActionCreator" + "_"+ AppSettings.getSetting("V_C_VMODUL_ERPSYSTEM")+":"+fe.toString(), 2);
  		}
  		
  	}
  	if(popupMenu.getComponentCount()>0) return popupMenu;
  	else return null;
  }

}

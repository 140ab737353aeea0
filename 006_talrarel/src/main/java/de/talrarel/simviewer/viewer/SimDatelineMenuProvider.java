/*
 * Builds the dateline's right-click menu from three sources in order: the library's default items,
 * the module's own date-line actions, and, if one is configured, a customized action class for
 * module "V" loaded by name. Any failure with the customized class is logged and the menu is
 * returned without its items.
 */
package de.talrarel.simviewer.viewer;

import com.dlsc.flexgantt.model.ITimeSpan;
import com.dlsc.flexgantt.swing.timeline.Dateline;
import com.dlsc.flexgantt.swing.timeline.DefaultDatelineMenuProvider;

import de.talrarel.simmodul.basics.SimCustomizedClassLoader;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.interfaces.ISimModulAction;
import de.talrarel.simviewer.viewer.action.SimDatelineActionCreator;

import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

public class SimDatelineMenuProvider extends DefaultDatelineMenuProvider {

	private static final long serialVersionUID = 1L;

	public JPopupMenu getPopupMenu(Dateline dateline, MouseEvent mouseevent, boolean flag, long l, ITimeSpan itimespan) {
		JPopupMenu jppopupmenu = super.getPopupMenu(dateline, mouseevent, flag, l, itimespan);	    

	    // The instance is not kept, so whatever it contributes happens in its constructor, which
	    // is handed the popup menu.
	    new SimDatelineActionCreator(dateline, mouseevent, flag, l, itimespan, jppopupmenu);

	    try{
	    	// Resolves a customized class by name for module "V"; null means none is configured
	    	// and the step is skipped.
	    	Class actionCreatorClass = SimCustomizedClassLoader.getERPSystemClass("V", "SimDatelineActionCreator");
	    	if(actionCreatorClass != null) {
		    	// newInstance needs an accessible no-argument constructor; a class not
		    	// implementing ISimModulAction throws a ClassCastException that the catch below
		    	// handles.
		    	ISimModulAction actionCreator = (ISimModulAction)actionCreatorClass.newInstance();
		    	if(actionCreator != null) {
		    		actionCreator.initActions(dateline, mouseevent, flag, l, itimespan, jppopupmenu);
		    	}
	    	}
	    }catch(Exception e){
	    	// Logged at level 2; the menu is still returned with the default and module items.
	    	SimLoggingManager.logInfo("SimDatelineMenuProvider:"+e.toString(), 2);
	    }
	    
	    return jppopupmenu;
	}
}

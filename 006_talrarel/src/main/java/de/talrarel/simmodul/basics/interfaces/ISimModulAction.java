package de.talrarel.simmodul.basics.interfaces;

import com.dlsc.flexgantt.model.ITimeSpan;
import com.dlsc.flexgantt.swing.layer.LayerContainer;
import com.dlsc.flexgantt.swing.timeline.Dateline;
import com.dlsc.flexgantt.swing.treetable.TreeTable;

import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.tree.TreePath;

/**
 * Fills a JPopupMenu with actions for the place where the user clicked. Two overloads take a tree
 * path on a layer container or on a tree table, together with an isPopup flag.
 */
public interface ISimModulAction {
	
	public void initActions( LayerContainer layerContainer, TreePath treePath, JPopupMenu jPopupMenu, boolean isPopup );
	public void initActions( TreeTable nodeColumnTable, TreePath treePath, JPopupMenu jPopupMenu, boolean isPopup );
	/**
	 * Besides the mouse event, this overload receives whether the pointer is on a timeline object,
	 * the date under the pointer as a long, and a time span. It takes no isPopup flag.
	 */
	public void initActions( Dateline dateline, MouseEvent mouseEvent, boolean isOnSimTLO, long mouseOnDate, ITimeSpan timespan, JPopupMenu jPopupMenu );
}

/*
 * The constructor stores the current vertical splitter location in the settings. construct then
 * switches to the event thread to show the busy state and rebuild the expanded project node.
 * finished updates the row counter, restores the splitter, shows the ready state, expands the path
 * with animation and rebuilds the node once more. Only paths that end in a SimPrjNode are rebuilt.
 */
package de.talrarel.simviewer.views.prj;

import com.dlsc.flexgantt.model.treetable.DefaultTreeTableModel;
import com.dlsc.flexgantt.swing.treetable.TreeTable;
import com.dlsc.flexgantt.swing.util.AbstractSwingWorker;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.interfaces.ISimNode;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.viewer.SimViewerSettings;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.tree.TreePath;

/**
 * Refresh run when a project row is expanded; builds the children on the event thread, then
 * restores the splitter and expands the path.
 */
public class SimPrjSwingWorker extends AbstractSwingWorker 
{
	private TreePath path = null;
	private TreeTable treeTable = null;
	private DefaultTreeTableModel<?> model = null;
	/**
	 * refreshSimPrj appends the paths of task children here when expansion is enabled in
	 * SimViewerSettings.
	 */
	private List<TreePath> pathList = new ArrayList<TreePath>();

	public SimPrjSwingWorker(TreeExpansionEvent event) 
	{
		super();
		this.path = event.getPath();
		this.treeTable = (TreeTable)event.getSource();
		this.model = (DefaultTreeTableModel)treeTable.getModel();
		pathList.clear();
		// Saving the location before the tree changes lets finished put the splitter back after
		// the rebuild.
		AppSettings.setSetting("V_C_VIEWER_PRJ_SPLITTER_LOCATION",String.valueOf(SimV.getFrame().getGc().getVerticalSplitterLocation()));
	}
	public Object construct() 
	{	
		// Tree and frame are changed on the event thread; this worker thread waits for it.
		try
		{
			// invokeAndWait blocks this worker thread until the rebuild has run. Any exception,
			// including an interruption, is only printed.
			SwingUtilities.invokeAndWait(new Runnable()
			{
				public void run()
				{
					SimV.getFrame().getFrame().showBusy();
					TreePath gedruecktePath = path;
					if( gedruecktePath.getLastPathComponent() instanceof SimPrjNode)
					{
						SimPrjNode node = (SimPrjNode)gedruecktePath.getLastPathComponent();
						refreshSimPrj( gedruecktePath, node );
					}
				}
			});
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}
	public void finished() 
	{		
		// Row Counter
		SimV.getFrame().getColumnCountStatusBarComponent().setAnzahlZeilen(SimV.getFrame().getGc());
		//Splitter            
        String splitter = AppSettings.getSetting("V_C_VIEWER_PRJ_SPLITTER_LOCATION");
        // If no location was stored, the frame's own splitter setup is used instead.
        if( splitter != null)
        {
        	SimV.getFrame().getGc().setVerticalSplitterLocation(Integer.parseInt(splitter));
        } else 
        {
        	SimV.getFrame().getGc().setSplitter();
        }        
        SimV.getFrame().getFrame().showReady();
		treeTable.expandPathAnimated( path );
		// This second rebuild after expansion refreshes the node's children again and notifies the
		// model again.
		TreePath gedruecktePath = this.path;
		if( gedruecktePath.getLastPathComponent() instanceof SimPrjNode)
		{
			SimPrjNode node = (SimPrjNode)gedruecktePath.getLastPathComponent();
			refreshSimPrj( gedruecktePath, node );
		}
	}
	/**
	 * refresh already calls refreshChildren, so the children are rebuilt twice for each call. When
	 * getCallingExpand is greater than 0, each SimPrjTaskNode child is reported to the model and
	 * its path is collected.
	 */
	private void refreshSimPrj( TreePath gedruecktePath, SimPrjNode<?> node )
	{
		if( node != null )
		{
			node.refresh();
			node.refreshChildren();
			model.nodeStructureChanged( node );		
			if( SimViewerSettings.getCallingExpand() > 0 )
			if( node.children().hasMoreElements() )	
			{
				Enumeration enumeration = node.children();
				while( enumeration.hasMoreElements() ) 
				{
					ISimNode simNodeProjekt = (ISimNode)enumeration.nextElement();
					if( simNodeProjekt instanceof SimPrjTaskNode ) // Instanz prüfen							
					{
						SimPrjTaskNode simsimPrjTaskNode = (SimPrjTaskNode)simNodeProjekt;
						if( simsimPrjTaskNode != null )
						{
							TreePath pathByAddingChild = gedruecktePath.pathByAddingChild( simsimPrjTaskNode );
							model.nodeStructureChanged( simsimPrjTaskNode );		
							pathList.listIterator(pathList.size()).add(pathByAddingChild);						
						}
					}
				}
			}
		}
	}
}

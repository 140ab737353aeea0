package de.talrarel.simviewer.views.job;

import com.dlsc.flexgantt.model.treetable.DefaultTreeTableModel;
import com.dlsc.flexgantt.swing.treetable.TreeTable;
import com.dlsc.flexgantt.swing.util.AbstractSwingWorker;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.interfaces.ISimNode;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.viewer.SimViewerSettings;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.tree.TreePath;

/**
 * Expandiert die untergeordneten Knoten eines Job-Knotens; der Hintergrund-Thread wartet, bis sie
 * auf dem Event-Thread neu geladen sind.
 */
public class SimJobSwingWorker extends AbstractSwingWorker{
	/** start pfad */
	private TreePath path = null;
	/** treetabelle */
	private TreeTable treeTable = null;
	/** treetabelnmodel */
	private DefaultTreeTableModel<?> model = null;	
	/** Liste für die Pfade, die expandiert werden sollen */
	private List<TreePath> pathList = new ArrayList<TreePath>();

	/**
	 * konstruktor ....
	 * @param event das event welches die Operation startet
	 */
	public SimJobSwingWorker(TreeExpansionEvent event){
		// The event source must be a TreeTable with a DefaultTreeTableModel, or the casts fail.
		this.path = event.getPath();
		this.treeTable = (TreeTable)event.getSource();
		this.model = (DefaultTreeTableModel)treeTable.getModel();
		
		// temp job selektion auf 1 setzen
		// und splitterposition merken
		AppSettings.setSetting("TEMP_JOB_SELECTION", "1");
		// liste leeren
		pathList.clear();
		// The splitter position is saved before the work starts so finished can restore it once
		// the tree has changed.
		AppSettings.setSetting("V_C_VIEWER_JOB_SPLITTER_LOCATION",String.valueOf(SimV.getFrame().getGc().getVerticalSplitterLocation()));
	}

	/* (non-Javadoc)
	 * @see com.dlsc.flexgantt.swing.util.AbstractSwingWorker#construct()
	 */
	public Object construct() {
		// Tree and frame are changed on the event thread; this worker thread waits for it.
		try {
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					// Without a frame nothing is built and finished expands no child paths.
					if(SimV.getFrame()!=null){
						SimV.getFrame().getFrame().showBusy();
						if(path.getLastPathComponent() instanceof SimJobNode){
							// SimJobNodeAuftrag -> es werden alle untergeordneten bis zur Ebene Arbeitsgang expandiert
							SimJobNode root = (SimJobNode)path.getLastPathComponent();
							// Liste SimDaten für alle nodes, die expandiert werden
							List simJStorage = new ArrayList();
							// The starting job is recorded first so it is not visited again via its work
							// steps.
							simJStorage.add(root.getSimBO());
							refreshSimAuftrag(path,root,simJStorage);
							// The structure is reported changed after all refreshes so the table rebuilds the
							// subtree once.
							model.nodeStructureChanged(root); 
						}
						if(path.getLastPathComponent() instanceof SimJobNodeAg){
							// SimJobNodeArbeitsgang -> es werden alle untergeordneten Aufträge expandiert
							SimJobNodeAg root = (SimJobNodeAg)path.getLastPathComponent();
							// Liste SimDaten für alle nodes, die expandiert werden
							List simJStorage = new ArrayList();
							simJStorage.add(root.getSimBO().getAgAuftrag());
							refreshSimArbeitsgang(path,root,simJStorage);
							model.nodeStructureChanged(root);
						}
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/* (non-Javadoc)
	 * @see com.dlsc.flexgantt.swing.util.AbstractSwingWorker#finished()
	 */
	public void finished() {
		// Each stored path raises the counter by one so treeWillExpand can tell these expands come
		// from this worker.
		Iterator it = pathList.iterator();
		while(it.hasNext()){
			TreePath p = (TreePath) it.next();
			// die Viewer settings callingExpand um 1 erhöhen, dann erfolgt im treeWillExpand die Anzahl
			// der Aufrufe. Das soll nur bei den Jobs passieren...
			SimViewerSettings.setCallingExpand(SimViewerSettings.getCallingExpand()+1);
			((ISimNode)p.getLastPathComponent()).setAnimatedExpand(false);
			treeTable.expandPath(p);
		}
		// Takes off as many as were added; if fewer are left than paths, only one is taken off,
		// never going below zero here.
		if(SimViewerSettings.getCallingExpand() > 0){
			if(SimViewerSettings.getCallingExpand()>=pathList.size()){
				SimViewerSettings.setCallingExpand(SimViewerSettings.getCallingExpand()-pathList.size());
			}else{
				SimViewerSettings.setCallingExpand(SimViewerSettings.getCallingExpand()-1);
			}
		}
		
        // Die Anzahl der Datensätze muss man hier nochmal aktualisieren...
		SimV.getFrame().getColumnCountStatusBarComponent().setAnzahlZeilen(SimV.getFrame().getGc());
		String loc = AppSettings.getSetting("V_C_VIEWER_JOB_SPLITTER_LOCATION");
		if(loc != null){
			// die letzte gespeicherte wird wieder eingetragen!
			SimV.getFrame().getGc().setVerticalSplitterLocation(Integer.parseInt(loc));
		}else{
			SimV.getFrame().getGc().setSplitter();
		}
		
		SimV.getFrame().getFrame().showReady();
		// Reset last, after all expands, so other code sees the job selection as active
		// throughout.
		AppSettings.setSetting("TEMP_JOB_SELECTION", "0");
		ISimNode node = (ISimNode)this.path.getLastPathComponent();
		// wenn man direkt auf den Knoten klickt, dann soll ein evtl. Button umspringen (und keine animation!!)
		if(node.isAnimatedExpand()){
			treeTable.expandPathAnimated(this.path);
		}else{
			treeTable.expandPath(this.path);
			// The flag is set back so the next direct click animates again.
			node.setAnimatedExpand(true);
		}
	}

	/**
	 * Gehe alle Arbeitsgänge des Auftrags durch und merke die Pfade zum Expandieren
	 * @param path Pfad des Knotens
	 * @param root der wurzelknoten des Jobs
	 * @param simJStorage Liste von Aufträgen, damit verhindert wird, daß der Auftrag mehrfach geprüft wird -> wird in ganttView mehrfach dargestellt!!
	 */
	private void refreshSimAuftrag(TreePath path, SimJobNode root, List simJStorage){
		if(root != null){
			root.refresh();
			root.refreshChildren();
			// roots durchgehen
			if(SimViewerSettings.getCallingExpand()>0){
				if(root.children().hasMoreElements()){
					Enumeration children = root.children();
					while(children.hasMoreElements()){
						ISimNode leaf = (ISimNode)children.nextElement();
						if(leaf instanceof SimJobNodeAg){
							SimJobNodeAg agNode = (SimJobNodeAg)leaf;
							// childs durchgehen
							if(agNode != null){
								// pfad neu aufbauen
								TreePath childPath = path.pathByAddingChild(agNode);
								// Paths go in parent-first order, so every parent is expanded
								// before its children in finished.
								pathList.listIterator(pathList.size()).add(childPath);
								refreshSimArbeitsgang(childPath, agNode, simJStorage);
							}
						}
					}	
				}
			}
		}
	}

	/**
	 * Gehe alle Aufträge des Arbeitsgangs durch und merke die Pfade zum Expandieren
	 * @param path Pfad des Knotens
	 * @param root der Arbeitsgangknoten
	 * @param simJStorage Liste von Aufträgen, damit verhindert wird, daß der Auftrag mehrfach geprüft wird -> wird in ganttView mehrfach dargestellt!!
	 */
	private void refreshSimArbeitsgang(TreePath path, SimJobNodeAg root, List simJStorage){
		if(root != null){
			root.refresh();
			root.refreshChildren();
			// roots durchgehen
			if(SimViewerSettings.getCallingExpand()>0){
				if(root.children().hasMoreElements()){
					Enumeration children = root.children();
					while(children.hasMoreElements()){
						ISimNode leaf = (ISimNode)children.nextElement();
						if(leaf instanceof SimJobNode){
							SimJobNode jobNode = (SimJobNode)leaf;
							// childs durchgehen
							if(jobNode != null){
								// wenn der job noch nicht behandelt wurde
								if(!simJStorage.contains(jobNode.getSimBO())){
									// pfad neu aufbauen
									TreePath childPath = path.pathByAddingChild(jobNode);
									pathList.listIterator(pathList.size()).add(childPath);
									simJStorage.add(jobNode.getSimBO());
									refreshSimAuftrag(childPath, jobNode, simJStorage);
								}
							}
						}
					}	
				}
			}
		}
	}

}

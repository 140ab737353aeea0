/*
 * Removes the viewer-defined extra times of one resource and updates its operations, all started
 * from the constructor. init maps the last node of the tree path to the cached SimRSDaten and asks
 * for confirmation, and only a Yes reaches removeExtraTimes. That method edits the zeitplan of the
 * resource's business object, restores its original list and updates the off list. It then
 * recreates each cached operation before refreshing the tree table and the frame.
 */
package de.talrarel.simviewer.subview.extratime;

import com.dlsc.flexgantt.swing.treetable.TreeTable;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.interfaces.ISimNode;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimRSDaten;
import de.talrarel.simmodul.data.AbSimZeitplan;
import de.talrarel.simmodul.data.AbSimZeitplanZuAbschlag;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.viewer.SimTreeTable;
import de.talrarel.simviewer.views.bde.SimBdeNode;
import de.talrarel.simviewer.views.eff.SimEffResourceNodeCap;
import de.talrarel.simviewer.views.eff.SimEffRessNode;
import de.talrarel.simviewer.views.eng.SimEngRessNode;
import de.talrarel.simviewer.views.job.SimAgDaten;
import de.talrarel.simviewer.views.res.SimRSDaten;
import de.talrarel.simviewer.views.res.SimRessNode;
import de.talrarel.simviewer.views.res.SimRessNodeKap;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.tree.TreePath;

/**
 * Entfernt nach Rueckfrage alle im Viewer erfassten Sonderzeiten (Zu- und Abschlaege) der
 * ausgewaehlten Ressource und plant deren Arbeitsgaenge neu ein; Gegenstueck zu
 * SimEditExtraTimeActionWindow. Der Konstruktor fuehrt die Aktion aus.
 */
public class SimRemoveExtraTimesAction
{
  private TreeTable table = null;
  private TreePath path   = null;
  /**
   * Cached view object of the selected resource. It stays null for other node types or a missing
   * cache entry, and init then returns before any dialog.
   */
  private SimRSDaten simress = null;

  public SimRemoveExtraTimesAction(TreeTable table, TreePath path)
  {
	this.table = table;
	this.path  = path;

	init();
  }

  private void init()
  {
	// Same resource node types as the dialog that adds extra times.
	if(this.table != null && this.path != null)
	{
		Object node = this.path.getLastPathComponent();
		if(node instanceof SimRessNode || node instanceof SimRessNodeKap || node instanceof SimBdeNode
				|| node instanceof SimEffRessNode || node instanceof SimEffResourceNodeCap || node instanceof SimEngRessNode)
		{
			// The id of the node's AbSimRSDaten is the key into the SimRSDaten cache, so the edits
			// below change the shared cached object.
			this.simress = (SimRSDaten)SimRSDaten.getCache().get(((AbSimRSDaten)((ISimNode)node).getSimBO()).getId());
		}
	}

	if(this.simress == null) return;

	// Only Yes goes on; No or closing the dialog leaves the zeitplan untouched.
	if(JOptionPane.showConfirmDialog(SimV.getFrame().getFrame(), AppSettings.getSetting("V_ACTION_SIM_EXTRATIME_REMOVE"),
			this.simress.getTitel(), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION)
	{
		removeExtraTimes();
	}
  }

  /**
   * Loescht die viewer-definierten Zu-/Abschlaege aus dem Zeitplan der Ressource, stellt die
   * gesicherte Schichtliste wieder her und plant die Arbeitsgaenge der Ressource neu ein.
   */
  private void removeExtraTimes()
  {
	AbSimZeitplan zp = this.simress.getBO().getZeitplan();
	if(zp == null) return;

	boolean removed = false;
	// Entries are removed through the iterator while the list is walked; only those with
	// isViewerDefined go.
	Iterator<AbSimZeitplanZuAbschlag> it = zp.getKapaZuAbList().iterator();
	while(it.hasNext())
	{
		if(it.next().isViewerDefined())
		{
			it.remove();
			removed = true;
		}
	}
	// With no viewer-defined entry nothing changed, so the restore and recalculation are skipped.
	if(!removed) return;

	zp.restoreOrigTspList();

	//OffList aktualisieren
	this.simress.updateOffList();

	SimAgDaten.resetMergedSimTimestampListArray();

	for(AbSimAgDaten agdat : this.simress.getBO().getAgMap().keySet())
	{
		SimAgDaten sAgdat = (SimAgDaten)SimAgDaten.getCache().get(agdat.getId());
		if(sAgdat != null)
		{
			// pointer stays 0 unless the operation's business object is already changed, in which
			// case it is its getGesamtStart value.
			long pointer = 0;
			if(sAgdat.getBO().isChanged())
				pointer = sAgdat.getBO().getGesamtStart();

			sAgdat.createTlos(pointer,false);
			agdat.setChanged(true);
		}
	}

	// Holds the resource's business object followed by all its operations, refreshed under the tag
	// SONDERZEIT.
	List<Object> simObjectList = new ArrayList<Object>();
	simObjectList.add(this.simress.getBO());
	simObjectList.addAll(this.simress.getBO().getAgMap().keySet());

	SimTreeTable.refresh(simObjectList,"SONDERZEIT");

	SimV.getFrame().repaint();
  }
}

/*
 * Opens a window with the purchase editor for one SimJobAOAg. That object comes either from the
 * timeline objects selected in a layer container or from the last node of a tree path in a tree
 * table. init finds the AOAg and places the window at the viewer's screen position. It then fills
 * the editor with the procurements of the AOAg's AG data and, once the window is shown, adjusts
 * the editor's shared gantt chart through the static SimPurchaseEditor.getGc().
 */
package de.talrarel.simviewer.subview.purchase;

import com.dlsc.flexgantt.model.TimeSpan;
import com.dlsc.flexgantt.model.gantt.TimelineObjectPath;
import com.dlsc.flexgantt.swing.layer.LayerContainer;
import com.dlsc.flexgantt.swing.treetable.TreeTable;

import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simviewer.viewer.SimViewerDGC;
import de.talrarel.simviewer.views.bde.SimBdeNodeAg;
import de.talrarel.simviewer.views.job.SimAgDaten;
import de.talrarel.simviewer.views.job.SimJobAOAg;
import de.talrarel.simviewer.views.job.SimJobNodeAg;
import de.talrarel.simviewer.views.pur.SimPurNodeAg;
import de.talrarel.simviewer.views.res.SimRessNodeKap;

import java.awt.Dimension;
import java.awt.Point;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.tree.TreePath;

// @formatter:on
public class SimPurchaseActionWindow extends JFrame {

	private static final long	serialVersionUID	= 1L;

	// @formatter:off
	// *********************************************************************************
	// *    Attribute
	// *********************************************************************************
	// @formatter:on

	/**
	 * Tree
	 */
	private TreeTable table = null;

	/**
	 * Layer
	 */
	private LayerContainer lc = null;

	/**
	 * Path
	 */
	private TreePath path = null;

	/**
	 * Objekte unter Auswahl
	 */
	private SimJobAOAg aoag = null;

	// @formatter:off
	// *********************************************************************************
	// *    Konstruktor
	// *********************************************************************************	
	// @formatter:on

	/**
	 * Konstruktor
	 * 
	 * @param path TreePath
	 */
	public SimPurchaseActionWindow(TreeTable table, LayerContainer lc, TreePath path) {
		// The three fields are stored before init because init reads all of them. table or lc may
		// be null, but path is read whenever table is not null.
		this.table = table;
		this.lc = lc;
		this.path = path;
		init();
	}

	// @formatter:off
	// *********************************************************************************
	// *    Methoden
	// *********************************************************************************	
	// @formatter:on

	/**
	 * Initialisierung
	 */
	private void init() {
		// Clears any earlier result; the AOAg found below supplies the AG data the editor is built
		// from.
		aoag = null;

		if (lc != null) {
			// Stammleiste
			if ((lc.getParent().getParent().getParent() instanceof SimViewerDGC)) {
				// The window goes to the screen position of a viewer found three parents above the
				// layer container. Component.getLocationOnScreen needs that viewer to be showing.
				Point viewerSchreibtischPosition = ((SimViewerDGC) lc.getParent().getParent().getParent()).getLocationOnScreen();
				this.setLocation(viewerSchreibtischPosition);
			}

			// The raw cast lets the returned list be iterated as TimelineObjectPath. When several
			// selected objects are SimJobAOAg, the last one in the list is kept.
			for (TimelineObjectPath tlo : (List<TimelineObjectPath>) (List) lc.getSelectedTimelineObjects()) {
				// Nur TLO für Objektebene
				if (tlo.getTimelineObject() instanceof SimJobAOAg) {
					aoag = (SimJobAOAg) tlo.getTimelineObject();
				}
			}
		}

		if (table != null) {
			// Baumtabelle ist Parent ? -> Parent ist Viewer
			if ((table.getParent().getParent().getParent() instanceof SimViewerDGC)) {
				// This runs after the layer-container branch, so when both sources are given the
				// viewer above the table sets the final window position.
				SimViewerDGC viewer = (SimViewerDGC) table.getParent().getParent().getParent();

				// Fensterposition
				Point viewerSchreibtischPosition = viewer.getLocationOnScreen();
				this.setLocation(viewerSchreibtischPosition);

				// Stammleiste an Dialog übergeben
				if (lc == null) {
					// Without a layer container of its own, the window takes the viewer's primary
					// one, so lc is no longer null after this point.
					lc = viewer.getPrimaryLayerContainer();
				}
			}

			// AOAg TLO
			if (path.getLastPathComponent() instanceof SimJobNodeAg) {
				SimJobNodeAg node = (SimJobNodeAg) path.getLastPathComponent();
				// The AG-data cache is keyed by the business object's id, and the AOAg is that
				// entry's getTloAgAll. This lookup and those below overwrite any AOAg taken from
				// the layer container.
				aoag = ((SimAgDaten) SimAgDaten.getCache().get(node.getSimBO().getId())).getTloAgAll();
			}

			// RES
			if (path.getLastPathComponent() instanceof SimRessNodeKap && ((SimRessNodeKap) path.getLastPathComponent()).getAg() != null) {
				// A resource node is used only when it carries an AG, and that AG's id is the
				// cache key.
				aoag = ((SimAgDaten) SimAgDaten.getCache().get(((SimRessNodeKap) path.getLastPathComponent()).getAg().getId())).getTloAgAll();
			}

			// PUR
			if (path.getLastPathComponent() instanceof SimPurNodeAg) {
				SimPurNodeAg node = (SimPurNodeAg) path.getLastPathComponent();
				aoag = ((SimAgDaten) SimAgDaten.getCache().get(node.getSimBO().getId())).getTloAgAll();
			}

			// BDE
			if (path.getLastPathComponent() instanceof SimBdeNodeAg) {
				SimBdeNodeAg node = (SimBdeNodeAg) path.getLastPathComponent();
				aoag = ((SimAgDaten) SimAgDaten.getCache().get(node.getSimBO().getId())).getTloAgAll();
			}
		}

		// Editor laden
		SimPurchaseEditor editor = new SimPurchaseEditor();
		this.getContentPane().add(editor);
		// One of the branches above must have set aoag before this step. Its user object is cast
		// to the AG data that feeds both the editor and the window title.
		AbSimAgDaten agdata = ((AbSimAgDaten) aoag.getUserObject());

		// Baue die Beschaffungen auf
		TimeSpan startend = editor.createBeschaffungen(agdata);

		// +++++++++++++++++++++++++++++
		// Fenstereigenschaften
		// +++++++++++++++++++++++++++++
		// Titel
		this.setTitle(agdata.getAgAuftrag().getSimKey() + " / " + agdata.getSimKey() + " / " + SimDate.getDateAsStringLong(agdata.getGesamtStart()));
		this.setIconImage(SimIcon.favicon.getImage());
		this.setSize(new Dimension(900, 300));
		// The window is shown before the divider is set because JSplitPane applies a proportional
		// divider location only once the pane has a size.
		this.setVisible(true);
		// If createBeschaffungen returns a span, the dateline scrolls to it and the divider sits
		// at 70 percent. A null span leaves the dateline alone and moves the divider to 1.0,
		// giving the whole pane to the first component.
		if (startend != null) {
			SimPurchaseEditor.getGc().getDateline().requestVisibleTimeSpan(startend);
			SimPurchaseEditor.getGc().getSplitPane().setDividerLocation(0.70);
		} else {
			SimPurchaseEditor.getGc().getSplitPane().setDividerLocation(1.0);
		}
	}

}

/*
 * Edits the simulation note of one operation or job, chosen either from the Gantt layer
 * container's selected timeline objects or from the last node of a tree table path. The
 * constructor stores its inputs and calls init, which resolves the target timeline object and its
 * tree nodes into shared fields, loads the current note, builds the layout and shows the dialog.
 * Pressing save runs saveSimNote, which rejects text containing '#'. Otherwise it writes the note
 * to the business object, registers that object with SimViewerClose as modified, and refreshes
 * every tree node that init found.
 */
package de.talrarel.simviewer.subview.simnote;

import com.dlsc.flexgantt.model.gantt.TimelineObjectPath;
import com.dlsc.flexgantt.swing.layer.LayerContainer;
import com.dlsc.flexgantt.swing.treetable.TreeTable;

import de.talrarel.settings.AppSettings;
import de.talrarel.simdatapool.datasource.DatasourceConnector_Commands;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.gui.SimTextArea;
import de.talrarel.simmodul.basics.interfaces.ISimBusinessObject;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimAuDaten;
import de.talrarel.simmodul.data.AbSimRSDaten;
import de.talrarel.simviewer.viewer.SimViewerClose;
import de.talrarel.simviewer.viewer.SimViewerDGC;
import de.talrarel.simviewer.views.bde.SimBdeNodeAg;
import de.talrarel.simviewer.views.job.SimAgDaten;
import de.talrarel.simviewer.views.job.SimJobAOAg;
import de.talrarel.simviewer.views.job.SimJobAOJob;
import de.talrarel.simviewer.views.job.SimJobDaten;
import de.talrarel.simviewer.views.job.SimJobNode;
import de.talrarel.simviewer.views.job.SimJobNodeAg;
import de.talrarel.simviewer.views.kun.SimKundeJobPosJobAO;
import de.talrarel.simviewer.views.kun.SimKundeJobPosJobNode;
import de.talrarel.simviewer.views.pur.SimPurNodeAg;
import de.talrarel.simviewer.views.res.SimRessNodeKap;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.tree.TreePath;

public class SimEditNoteActionWindow extends JDialog {

	private static final long serialVersionUID = 1L;

	private TreeTable table = null;
	private LayerContainer lc = null;
	private TreePath path = null;
	/**
	 * The first of aoag, aojob and kunaojob that is non-null is the object whose note is read and
	 * saved; init and saveSimNote check them in that same order.
	 */
	private SimJobAOAg aoag = null;
	private SimJobAOJob aojob = null;
	private SimKundeJobPosJobAO kunaojob = null;
	/**
	 * Tree nodes linked to the target; each one left non-null is refreshed after a successful
	 * save.
	 */
	private SimJobNodeAg<AbSimAgDaten> agnode = null;
	private SimPurNodeAg<AbSimAgDaten> purnode = null;
	private SimBdeNodeAg<AbSimAgDaten> bdenode = null;
	private SimJobNode<AbSimAuDaten> aunode = null;
	private SimRessNodeKap<AbSimRSDaten> agresnodekap = null;
	private SimKundeJobPosJobNode<AbSimAuDaten> kunaunode = null;

	private SimTextArea textArea;
	private JButton btOk;
	private JButton btAbort;

	/**
	 * Either lc or table may be null, but when table is given, path must be non-null because init
	 * reads its last component. The dialog is already visible when the constructor returns.
	 */
	public SimEditNoteActionWindow(final TreeTable table, final LayerContainer lc, final TreePath path) {
		this.table = table;
		this.lc = lc;
		this.path = path;

		init();
	}

	private void init() {

		if (lc != null) {
			// The viewer is expected three parents above the container; the dialog opens at the
			// viewer's screen position.
			if (lc.getParent().getParent().getParent() instanceof SimViewerDGC) {
				setLocation(((SimViewerDGC) lc.getParent().getParent().getParent()).getLocationOnScreen());
			}

			// Every selected timeline object is examined, and a later object of the same kind
			// overwrites an earlier one, so with several selected the last of each kind wins.
			for (TimelineObjectPath tlo : (List<TimelineObjectPath>) (List) lc.getSelectedTimelineObjects()) {
				if (tlo.getTimelineObject() instanceof SimJobAOAg) {
					aoag = (SimJobAOAg) tlo.getTimelineObject();
					agnode = (SimJobNodeAg) SimJobNodeAg.getCache().get(((AbSimAgDaten) aoag.getUserObject()).getId());
					// When no job tree node is cached under the operation id, the resource
					// capacity node cached under the same id is used instead.
					if (agnode == null) {
						agresnodekap = (SimRessNodeKap) SimRessNodeKap.getCache().get(((AbSimAgDaten) aoag.getUserObject()).getId());
					}
				} else if (tlo.getTimelineObject() instanceof SimJobAOJob) {
					aojob = (SimJobAOJob) tlo.getTimelineObject();
					aunode = (SimJobNode) SimJobNode.getCache().get(((AbSimAuDaten) aojob.getUserObject()).getId());
				} else if (tlo.getTimelineObject() instanceof SimKundeJobPosJobAO) {
					kunaojob = (SimKundeJobPosJobAO) tlo.getTimelineObject();
					kunaunode = (SimKundeJobPosJobNode) SimKundeJobPosJobNode.getCache().get(((AbSimAuDaten) kunaojob.getUserObject()).getId());
				}
			}
		}

		// The tree path is resolved after the layer selection, so a match here replaces any
		// timeline object found above.
		if (table != null) {
			if (table.getParent().getParent().getParent() instanceof SimViewerDGC) {
				SimViewerDGC viewerDGC = (SimViewerDGC) table.getParent().getParent().getParent();
				setLocation(viewerDGC.getLocationOnScreen());
				// A layer container passed in by the caller is kept; only a missing one is taken
				// from the viewer.
				if (lc == null) {
					lc = viewerDGC.getPrimaryLayerContainer();
				}
			}

			// The class of the last path component picks the branch. That node's business object
			// id is then looked up in the SimAgDaten or SimJobDaten cache to reach the matching
			// timeline object.
			if (path.getLastPathComponent() instanceof SimJobNodeAg) {
				agnode = (SimJobNodeAg) path.getLastPathComponent();
				aoag = ((SimAgDaten) SimAgDaten.getCache().get(agnode.getSimBO().getId())).getTloAgAll();
			} else if (path.getLastPathComponent() instanceof SimRessNodeKap && ((SimRessNodeKap) path.getLastPathComponent()).getAg() != null) {
				agresnodekap = (SimRessNodeKap) path.getLastPathComponent();
				aoag = ((SimAgDaten) SimAgDaten.getCache().get(((SimRessNodeKap) path.getLastPathComponent()).getAg().getId())).getTloAgAll();
			} else if (path.getLastPathComponent() instanceof SimPurNodeAg) {
				purnode = (SimPurNodeAg) path.getLastPathComponent();
				aoag = ((SimAgDaten) SimAgDaten.getCache().get(purnode.getSimBO().getId())).getTloAgAll();
			} else if (path.getLastPathComponent() instanceof SimBdeNodeAg) {
				bdenode = (SimBdeNodeAg) path.getLastPathComponent();
				aoag = ((SimAgDaten) SimAgDaten.getCache().get(bdenode.getSimBO().getId())).getTloAgAll();
			} else if (path.getLastPathComponent() instanceof SimJobNode) {
				aunode = (SimJobNode) path.getLastPathComponent();
				aojob = ((SimJobDaten) SimJobDaten.getCache().get(aunode.getSimBO().getId())).getTloJob("");
			} else if (path.getLastPathComponent() instanceof SimKundeJobPosJobNode) {
				kunaunode = (SimKundeJobPosJobNode) path.getLastPathComponent();
				kunaojob = ((SimJobDaten) SimJobDaten.getCache().get(kunaunode.getSimBO().getId())).getTloKunJob();
			}
		}

		// If no target was resolved, the text area starts empty and no title is set.
		String simnotiz = "";

		if (aoag != null) {
			simnotiz = ((AbSimAgDaten) aoag.getUserObject()).getSimNotiz();
			setTitle(AppSettings.getSetting("MODUL_ABSIMAGDATEN_NOTE"));
		} else if (aojob != null) {
			simnotiz = ((AbSimAuDaten) aojob.getUserObject()).getSimNotiz();
			setTitle(AppSettings.getSetting("MODUL_ABSIMAUDATEN_NOTE"));
		} else if (kunaojob != null) {
			simnotiz = ((AbSimAuDaten) kunaojob.getUserObject()).getSimNotiz();
			setTitle(AppSettings.getSetting("MODUL_ABSIMAUDATEN_NOTE"));
		}

		setIconImage(SimIcon.favicon.getImage());
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		textArea = new SimTextArea(55, 5);
		textArea.setText(simnotiz);
		btOk = new JButton(AppSettings.getSetting("MODUL_FIL_BT_SAVE"));

		// The dialog is hidden only when saving succeeds; rejected text stays in the open dialog
		// for correction.
		btOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (saveSimNote())
					setVisible(false);
			}
		});

		btAbort = new JButton(AppSettings.getSetting("MODUL_FIL_BT_CANCEL"));
		btAbort.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Cancel hides the dialog without saving. Hiding does not dispose it;
				// DISPOSE_ON_CLOSE applies only to closing the window.
				setVisible(false);
			}
		});

		JPanel panel = new JPanel();
		GridBagConstraints cons = new GridBagConstraints();
		panel.setLayout(new GridBagLayout());

		cons.fill = GridBagConstraints.BOTH;
		cons.anchor = GridBagConstraints.NORTHWEST;
		cons.insets = new Insets(5, 5, 5, 5);

		// Row 0 holds the text area across both columns. Row 1 holds the two buttons with equal
		// weight, and row 2 holds an empty filler panel taking the remaining cells.
		cons.gridwidth = 2;
		cons.weightx = 0;
		cons.gridheight = 1;
		cons.weighty = 0;
		cons.gridx = 0;
		cons.gridy = 0;

		panel.add(new JScrollPane(textArea), cons);
		cons.gridwidth = 1;
		cons.gridx = 0;
		cons.gridy = 1;
		cons.weightx = 1;
		panel.add(btOk, cons);
		cons.gridx = 1;
		cons.gridy = 1;
		cons.weightx = 1;
		panel.add(btAbort, cons);

		cons.gridx = 0;
		cons.gridy = 2;
		cons.gridwidth = 2;
		cons.weighty = 0;
		cons.gridheight = GridBagConstraints.REMAINDER;
		cons.gridwidth = GridBagConstraints.REMAINDER;
		panel.add(new JPanel(), cons);
		add(panel);

		// Focus goes to the text area each time the dialog is shown.
		addComponentListener(new ComponentAdapter() {
			public void componentShown(ComponentEvent ce) {
				textArea.requestFocusInWindow();
			}
		});

		this.pack();
		this.setVisible(true);
	}

	/**
	 * Returns true after the note is stored and the nodes are refreshed, or false after showing
	 * the error dialog; nothing is changed on failure.
	 */
	private boolean saveSimNote() {
		boolean success = true;

		List<String> specialChars = new ArrayList<>();
		// Only '#' is forbidden. The same list is printed in the error message, so for "a#b" the
		// dialog lists "# " and nothing is saved.
		specialChars.add("#");
		if (!stringHasSpecialCharacters(textArea.getText(), specialChars)) {
			if (aoag != null) {
				((AbSimAgDaten) aoag.getUserObject()).setSimNotiz(textArea.getText());
				// A non-empty original id marks a split operation. Every child listed under that
				// id in the parent-to-child split map receives the same note text.
				if (!((AbSimAgDaten) aoag.getUserObject()).getIdOrig().equals("")) {
					for (AbSimAgDaten simPurDaten : (List<AbSimAgDaten>) (List) AbSimAgDaten.getParentToChildAgSplitMap().get(((AbSimAgDaten) aoag.getUserObject()).getIdOrig())) {
						simPurDaten.setSimNotiz(textArea.getText());
					}
				}
				// Registering the object with the SIMNOTIZ command is what makes the change known
				// to SimViewerClose; the setter alone only changes the object in memory.
				SimViewerClose.addModifiedObject((ISimBusinessObject) aoag.getUserObject(), DatasourceConnector_Commands.Commands.SIMNOTIZ, true);
			} else if (aojob != null) {
				((AbSimAuDaten) aojob.getUserObject()).setSimNotiz(textArea.getText());
				((SimJobDaten) SimJobDaten.getCache().get(((AbSimAuDaten) aojob.getUserObject()).getId())).getTloJob("job");
				SimViewerClose.addModifiedObject((ISimBusinessObject) aojob.getUserObject(), DatasourceConnector_Commands.Commands.SIMNOTIZ, true);
			} else if (kunaojob != null) {
				((AbSimAuDaten) kunaojob.getUserObject()).setSimNotiz(textArea.getText());
				((SimJobDaten) SimJobDaten.getCache().get(((AbSimAuDaten) kunaojob.getUserObject()).getId())).getTloKunJob();
				SimViewerClose.addModifiedObject((ISimBusinessObject) kunaojob.getUserObject(), DatasourceConnector_Commands.Commands.SIMNOTIZ, true);
			}

			// Nodes are refreshed so the tree shows the new note. The resource capacity node
			// rebuilds its column values instead.
			if (aunode != null)
				aunode.refresh();
			if (kunaunode != null)
				kunaunode.refresh();
			if (agnode != null)
				agnode.refresh();
			if (purnode != null)
				purnode.refresh();
			if (bdenode != null)
				bdenode.refresh();
			if (agresnodekap != null)
				agresnodekap.createColumnValues();
		} else {
			// The localized error label is followed by a line break and each forbidden string with
			// a trailing space.
			String output = AppSettings.getSetting("MODUL_LB_ERROR_SONDERZEICHEN") + "\r\n";
			for (String error : specialChars) {
				output += error + " ";
			}
			JOptionPane.showMessageDialog(this, output, AppSettings.getSetting("MODUL_LB_ERROR"), JOptionPane.ERROR_MESSAGE);
			success = false;
		}
		return success;
	}

	/**
	 * Returns true at the first forbidden string contained in text. An empty list always gives
	 * false.
	 */
	private boolean stringHasSpecialCharacters(String text, List<String> specialChars) {
		boolean error = false;
		for (String c : specialChars) {
			if (text.contains(c)) {
				error = true;
				break;
			}
		}
		return error;
	}

}

/*
 * A dialog for editing the priority of an order, opened either from the timeline objects selected
 * in a Gantt layer container or from a tree-table path. init first finds the timeline object that
 * holds the priority and the tree nodes that display it. It does this from the selection and then
 * from the path's last component, using static caches keyed by business-object id. It fills a
 * four-digit integer field with the current priority. On OK, saveAuPrio writes the value back,
 * registers the changed object with SimViewerClose under AU_PRIO, and refreshes every node it
 * resolved.
 */
package de.talrarel.simviewer.subview.prio;

import com.dlsc.flexgantt.model.gantt.TimelineObjectPath;
import com.dlsc.flexgantt.swing.layer.LayerContainer;
import com.dlsc.flexgantt.swing.treetable.TreeTable;

import de.talrarel.settings.AppSettings;
import de.talrarel.simdatapool.datasource.DatasourceConnector_Commands;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.gui.SimFormattedTextField;
import de.talrarel.simmodul.basics.interfaces.ISimBusinessObject;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimAuDaten;
import de.talrarel.simmodul.data.AbSimRSDaten;
import de.talrarel.simviewer.init.SimV;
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
import java.text.NumberFormat;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.text.DefaultFormatter;
import javax.swing.tree.TreePath;

public class SimEditPrioActionWindow extends JDialog {

	private static final long	serialVersionUID	= 1L;
	private TreeTable			table				= null;
	private LayerContainer		lc					= null;
	/**
	 * path is read only when table is non-null, so a caller that passes a table must also pass a
	 * path.
	 */
	private TreePath			path				= null;

	/**
	 * These three timeline objects carry the priority in their user object; when several are set,
	 * reading and saving use the first non-null in this order.
	 */
	private SimJobAOAg			aoag				= null;
	private SimJobAOJob			aojob				= null;
	private SimKundeJobPosJobAO	kunaojob			= null;
	/**
	 * Tree nodes that show the priority; each one that ends up non-null is refreshed after saving.
	 */
	private SimJobNodeAg<AbSimAgDaten>		agnode				= null;
	private SimPurNodeAg<AbSimAgDaten> purnode = null;
	private SimBdeNodeAg<AbSimAgDaten> bdenode = null;
	private SimJobNode<AbSimAuDaten>			aunode = null;
	/**
	 * A resource capacity row; it is updated through createColumnValues rather than refresh.
	 */
	private SimRessNodeKap<AbSimRSDaten> agresnodekap = null;
	private SimKundeJobPosJobNode<AbSimAuDaten> kunaunode = null;
	private SimFormattedTextField textField;
	private JButton				btOk;
	private JButton				btAbort;

	/**
	 * Editiert die Prio eines Auftrags auf Treeebene
	 *
	 * @param table
	 * @param path
	 */
	public SimEditPrioActionWindow(TreeTable table, LayerContainer lc, TreePath path) {
		// init builds the dialog and also shows it, so constructing the object opens the window.
		this.table = table;
		this.lc = lc;
		this.path = path;
		init();
	}

	/**
	 * Init Fenster
	 */
	private void init() {

		if (this.lc != null) {
			// Fenster an der Position des Viewers oeffnen
			if (this.lc.getParent().getParent().getParent() instanceof SimViewerDGC) {
				setLocation(((SimViewerDGC) this.lc.getParent().getParent().getParent()).getLocationOnScreen());
			}
			// Each selected object overwrites the matching fields, so with several selections of
			// the same kind the last one wins.
			for (TimelineObjectPath path : this.lc.getSelectedTimelineObjects()) {
				if (path.getTimelineObject() instanceof SimJobAOAg) {
					this.aoag = (SimJobAOAg) path.getTimelineObject();
					// The operation's id is looked up in the job-node cache first; only when it is
					// not there is it treated as a resource capacity row.
					this.agnode = (SimJobNodeAg) SimJobNodeAg.getCache().get(
							((AbSimAgDaten) this.aoag.getUserObject()).getId());
					if (this.agnode == null) {
						this.agresnodekap = (SimRessNodeKap) SimRessNodeKap.getCache().get(
								((AbSimAgDaten) this.aoag.getUserObject()).getId());
					}
				} else if (path.getTimelineObject() instanceof SimJobAOJob) {
					this.aojob = (SimJobAOJob) path.getTimelineObject();
					this.aunode = (SimJobNode) SimJobNode.getCache().get(
							((AbSimAuDaten) this.aojob.getUserObject()).getId());
				} else if (path.getTimelineObject() instanceof SimKundeJobPosJobAO) {
					this.kunaojob = (SimKundeJobPosJobAO) path.getTimelineObject();
					this.kunaunode = (SimKundeJobPosJobNode) SimKundeJobPosJobNode.getCache().get(
							((AbSimAuDaten) this.kunaojob.getUserObject()).getId());
				}
			}
		}

		// Runs after the selection branch, so a match here replaces what the selection set; it
		// also takes the viewer's primary layer container when the caller passed none.
		if (this.table != null) {
			// Fenster an der Position des Viewers oeffnen
			if (this.table.getParent().getParent().getParent() instanceof SimViewerDGC) {
				SimViewerDGC parent = (SimViewerDGC) this.table.getParent().getParent().getParent();
				setLocation(parent.getLocationOnScreen());
				if (this.lc == null) {
					this.lc = parent.getPrimaryLayerContainer();
				}
			}

			// The kind of the last path component decides the lookup: operation-like nodes reach
			// their timeline object through the SimAgDaten cache, and job nodes through
			// SimJobDaten.
			if (this.path.getLastPathComponent() instanceof SimJobNodeAg) {
				this.agnode = (SimJobNodeAg) this.path.getLastPathComponent();
				this.aoag = (SimJobAOAg) ((SimAgDaten) SimAgDaten.getCache().get(this.agnode.getSimBO().getId()))
						.getTloAgAll();
			} else if (this.path.getLastPathComponent() instanceof SimRessNodeKap
					&& ((SimRessNodeKap) this.path.getLastPathComponent()).getAg() != null) {
				this.agresnodekap = (SimRessNodeKap) this.path.getLastPathComponent();
				this.aoag = (SimJobAOAg) ((SimAgDaten) SimAgDaten.getCache().get(
						((SimRessNodeKap) this.path.getLastPathComponent()).getAg().getId())).getTloAgAll();
			} else if (this.path.getLastPathComponent() instanceof SimPurNodeAg) {
				this.purnode = (SimPurNodeAg) this.path.getLastPathComponent();
				this.aoag = (SimJobAOAg) ((SimAgDaten) SimAgDaten.getCache().get(this.purnode.getSimBO().getId()))
						.getTloAgAll();
			} else if (this.path.getLastPathComponent() instanceof SimBdeNodeAg) {
				this.bdenode = (SimBdeNodeAg) this.path.getLastPathComponent();
				this.aoag = (SimJobAOAg) ((SimAgDaten) SimAgDaten.getCache().get(this.bdenode.getSimBO().getId()))
						.getTloAgAll();
			} else if (this.path.getLastPathComponent() instanceof SimJobNode) {
				this.aunode = (SimJobNode) this.path.getLastPathComponent();
				this.aojob = (SimJobAOJob) ((SimJobDaten) SimJobDaten.getCache().get(this.aunode.getSimBO().getId()))
						.getTloJob("");
			} else if (this.path.getLastPathComponent() instanceof SimKundeJobPosJobNode) {
				this.kunaunode = (SimKundeJobPosJobNode) this.path.getLastPathComponent();
				this.kunaojob = ((SimJobDaten) SimJobDaten.getCache().get(this.kunaunode.getSimBO().getId())).getTloKunJob();
			}
		}

		// Prio bestimmen
		int prio = 0;
		// For an operation, the priority belongs to its owning order (getAgAuftrag), not to the
		// operation itself.
		if (this.aoag != null) {
			prio = ((AbSimAgDaten) this.aoag.getUserObject()).getAgAuftrag().getPrio();
		} else if (this.aojob != null) {
			prio = ((AbSimAuDaten) this.aojob.getUserObject()).getPrio();
		} else if (this.kunaojob != null) {
			prio = ((AbSimAuDaten) this.kunaojob.getUserObject()).getPrio();
		}

		setTitle(AppSettings.getSetting("MODUL_ABSIMAUDATEN_PRIO"));
		setIconImage(SimIcon.favicon.getImage());

		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		// Ganzzahl ohne Gruppierung
		final NumberFormat format = NumberFormat.getInstance();
		// With grouping off, 1234 is shown as "1234" and never with a thousands separator, which
		// the parseInt checks below require.
		format.setGroupingUsed(false);
		// hoechstens vier Stellen
		format.setMaximumIntegerDigits(4);
		format.setParseIntegerOnly(true);
		this.textField = new SimFormattedTextField(format);

		// Eingabe von 'Strings' vermeiden
		((DefaultFormatter) this.textField.getFormatter()).setAllowsInvalid(false);
		// The int is autoboxed to Integer for the formatter.
		this.textField.setValue(prio);

		this.btOk = new JButton(AppSettings.getSetting("MODUL_FIL_BT_SAVE"));
		this.btOk.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent evt) {
				try {
					// parseInt on the raw text is the validation: empty or non-integer text throws
					// and lands in the error message below. Any exception from saveAuPrio shows
					// the same message, and in both cases the dialog stays open.
					Integer.parseInt(SimEditPrioActionWindow.this.textField.getText());
					saveAuPrio();
					// The dialog is only hidden here, not disposed.
					SimEditPrioActionWindow.this.setVisible(false);
				} catch (Exception ex) {
					JOptionPane.showMessageDialog(SimV.getFrame(),
							AppSettings.getSetting("MODUL_FIL_LB_VALUE_ERROR"), AppSettings.getSetting("MODUL_LB_ERROR"),
							JOptionPane.ERROR_MESSAGE);
				}

			}
		});

		this.btAbort = new JButton(AppSettings.getSetting("MODUL_FIL_BT_CANCEL"));
		this.btAbort.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent evt) {
				// Cancel hides the dialog without writing anything.
				SimEditPrioActionWindow.this.setVisible(false);
			}
		});

		final JPanel panel = new JPanel();
		final GridBagConstraints gc = new GridBagConstraints();

		panel.setLayout(new GridBagLayout());

		// Row 0 holds the field across both columns, row 1 holds OK and Cancel sharing the width
		// equally (weightx 1 each), and row 2 holds an empty filler.
		gc.fill = GridBagConstraints.BOTH;
		gc.anchor = GridBagConstraints.NORTHWEST;
		gc.insets = new Insets(5, 5, 5, 5);
		gc.gridwidth = 2;
		gc.weightx = 0;
		gc.gridheight = 1;
		gc.weighty = 0;
		gc.gridx = 0;
		gc.gridy = 0;
		panel.add(new JScrollPane(this.textField), gc);

		gc.gridwidth = 1;
		gc.gridx = 0;
		gc.gridy = 1;
		gc.weightx = 1;
		panel.add(this.btOk, gc);
		gc.gridx = 1;
		gc.gridy = 1;
		gc.weightx = 1;
		panel.add(this.btAbort, gc);

		gc.gridx = 0;
		gc.gridy = 2;
		gc.gridwidth = 2;
		gc.weighty = 0;
		gc.gridheight = GridBagConstraints.REMAINDER;
		gc.gridwidth = GridBagConstraints.REMAINDER;
		panel.add(new JPanel(), gc);

		add(panel);

		// Registered before the dialog is first shown, so the field gets focus on that first show
		// and the user can type at once.
		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentShown(ComponentEvent arg0) {
				SimEditPrioActionWindow.this.textField.requestFocusInWindow();
			}
		});

		// pack sizes the dialog to its preferred size before it becomes visible.
		pack();
		setVisible(true);
	}

	/**
	 * Re-parses the text that OK already checked and writes it to the same object that init chose.
	 * For an operation, the order is both updated and registered as modified.
	 */
	private void saveAuPrio() {

		if (this.aoag != null) {
			((AbSimAgDaten) this.aoag.getUserObject()).getAgAuftrag().setPrio(
					Integer.parseInt(this.textField.getText()));
			SimViewerClose.addModifiedObject(((AbSimAgDaten) this.aoag.getUserObject()).getAgAuftrag(),
					DatasourceConnector_Commands.Commands.AU_PRIO, true);
		} else if (this.aojob != null) {
			((AbSimAuDaten) this.aojob.getUserObject()).setPrio(Integer.parseInt(this.textField.getText()));
			SimViewerClose.addModifiedObject(((ISimBusinessObject) this.aojob.getUserObject()),
					DatasourceConnector_Commands.Commands.AU_PRIO, true);
		} else if (this.kunaojob != null) {
			((AbSimAuDaten) this.kunaojob.getUserObject()).setPrio(Integer.parseInt(this.textField.getText()));
			SimViewerClose.addModifiedObject(((ISimBusinessObject) this.kunaojob.getUserObject()),
					DatasourceConnector_Commands.Commands.AU_PRIO, true);
		}

		// All resolved nodes are refreshed, independent of which object was saved.
		if (this.aunode != null) {
			this.aunode.refresh();
		}
		if (this.kunaunode != null) {
			this.kunaunode.refresh();
		}
		if (this.agnode != null) {
			// The operation's job node is refreshed too; it is found in the SimJobNode cache by
			// the owning order's id.
			this.agnode.refresh();
			((SimJobNode) SimJobNode.getCache().get(this.agnode.getSimBO().getAgAuftrag().getId())).refresh();
		}
		if (this.purnode != null) {
			this.purnode.refresh();
		}
		if (this.bdenode != null) {
			this.bdenode.refresh();
		}
		if (this.agresnodekap != null) {
			this.agresnodekap.createColumnValues();
		}

	}
}

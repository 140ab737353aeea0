/*
 * Builds the header panel for one result set's column in the cost comparison frame. It shows three
 * labels (name, id, date), tinted with the reference color when the set is the active reference,
 * and a toolbar of five buttons. Every button click goes to actionPerformed, which loads the set
 * as the active "V" dataset, replaces or removes its id in the reader's ppid list, inserts a newly
 * chosen result before it, or toggles its reference flag, and then has the frame rebuild its
 * content. File picking goes through openResultFileChooser and the inner filter, which hides files
 * that match ids already in the result cache.
 */
package de.talrarel.simviewer.subview.cost;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimBasic;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.SimUtilities;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.interfaces.ISimView;
import de.talrarel.simmodul.basics.objects.SimDataSet;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.data.AbSimResultSet;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.viewer.SimDataWorker;
import de.talrarel.simviewer.viewer.SimViewerClose;
import de.talrarel.simviewer.viewer.SimViewerSettings;
import de.talrarel.simviewer.viewer.SimViewerViews;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.filechooser.FileFilter;

public class SimCostTopPanel extends JPanel implements ActionListener {

	private static final long serialVersionUID = 1L;
	private AbSimResultSet set = null;
	private SimCostDataReader reader = null;
	private SimCostActionFrame frame = null;
	private Color referenceColor = SimLayoutManager.getEilauftragColor();

	private JButton btRef = new JButton();
	private JButton btEdit = new JButton();
	private JButton btDel = new JButton();
	private JButton btAdd = new JButton();
	private JButton btLoad = new JButton();
	
	public SimCostTopPanel(AbSimResultSet set, SimCostDataReader reader, SimCostActionFrame frame) {
		this.set = set;
		this.reader = reader;
		this.frame = frame;
		
		if (set.isActReference()) {
			btRef.setIcon(SimIcon.iconCostRefSelected);
			btRef.setToolTipText(AppSettings.getSetting("MODUL_COST_TOOLTIP_REF_DEACTIVATE"));
		} else {
			btRef.setIcon(SimIcon.iconCostRef);
			btRef.setToolTipText(AppSettings.getSetting("MODUL_COST_TOOLTIP_REF_ACTIVATE"));
		}
		btRef.addActionListener(this);
		btRef.setFocusable(false);
		btRef.setFocusPainted(false);

		btEdit.setIcon(SimIcon.editObjectIcon);
		btEdit.addActionListener(this);
		// Load, edit and delete are disabled when this set's id equals the id of the currently
		// active "V" dataset, so only other sets can be loaded, replaced or removed.
		btEdit.setEnabled(!SimBasic.getActualDataset("V").getId().equals(set.getId()));
		btEdit.setFocusable(false);
		btEdit.setFocusPainted(false);
		btEdit.setToolTipText(AppSettings.getSetting("MODUL_COST_TOOLTIP_EDIT"));

		btDel.setIcon(SimIcon.delIcon);
		btDel.addActionListener(this);
		btDel.setEnabled(!SimBasic.getActualDataset("V").getId().equals(set.getId()));
		btDel.setFocusable(false);
		btDel.setFocusPainted(false);
		btDel.setToolTipText(AppSettings.getSetting("MODUL_COST_TOOLTIP_DEL"));

		btAdd.setIcon(SimIcon.addIcon);
		btAdd.addActionListener(this);
		btAdd.setFocusable(false);
		btAdd.setFocusPainted(false);
		btAdd.setToolTipText(AppSettings.getSetting("MODUL_COST_TOOLTIP_ADD"));

		btLoad.setIcon(SimIcon.loadIcon);
		btLoad.addActionListener(this);
		btLoad.setEnabled(!SimBasic.getActualDataset("V").getId().equals(set.getId()));
		btLoad.setFocusable(false);
		btLoad.setFocusPainted(false);
		btLoad.setToolTipText(AppSettings.getSetting("MODUL_COST_TOOLTIP_LOAD"));

		GridBagConstraints gbc = new GridBagConstraints();
		setLayout(new GridBagLayout());
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(2, 2, 0, 0);
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.gridx = 0;
		gbc.gridy = 0;
		JLabel name = new JLabel(set.getName());
		if (set.isActReference()) {
			name.setForeground(referenceColor);
		}
		add(name, gbc);
		gbc.gridy = 1;
		JLabel id = new JLabel(set.getId());
		if (set.isActReference()) {
			id.setForeground(referenceColor);
		}
		add(id, gbc);
		gbc.gridy = 2;
		JLabel date = new JLabel(SimDate.getDateAsStringLong(set.getDate()));
		if (set.isActReference()) {
			date.setForeground(referenceColor);
		}
		add(date, gbc);
		gbc.gridy = 3;
		JToolBar tb = new JToolBar();
		tb.setFloatable(false);
		tb.setOrientation(JToolBar.HORIZONTAL);
		tb.add(btRef);
		tb.add(btLoad);
		tb.add(btEdit);
		tb.add(btDel);
		tb.add(btAdd);
		
		add(tb, gbc);
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.gridx = 1;
		// A weighted empty panel at column 1, row 4 takes up the spare space, which keeps the
		// labels and the toolbar packed at the top left.
		gbc.gridy = 4;
		add(new JPanel(), gbc);
		// The column whose id is last in the reader's ppid list gets a white right border and
		// every other column a gray one, which draws dividers between columns; the list must not
		// be empty here.
		if (! set.getId().equals(reader.getPpidList().get(reader.getPpidList().size() - 1))) {
			this.setBorder(BorderFactory.createMatteBorder(0, 0, 0, 2, Color.GRAY));
		} else {
			this.setBorder(BorderFactory.createMatteBorder(0, 0, 0, 2, Color.WHITE));
		}
		// All three sizes take the height from frame.getHeightTopLevel() so the headers line up;
		// the width is the layout's preferred width, which is only meaningful after all components
		// have been added above.
		this.setPreferredSize(new Dimension((int)this.getPreferredSize().getWidth(), frame.getHeightTopLevel()));
		this.setMaximumSize(new Dimension((int)this.getPreferredSize().getWidth(), frame.getHeightTopLevel()));
		this.setMinimumSize(new Dimension((int)this.getPreferredSize().getWidth(), frame.getHeightTopLevel()));
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource().equals(btLoad)) {
			// After the user confirms, the set's path becomes the data path, a new SimDataSet is
			// registered under "V_" plus the id and made the active "V" dataset, and it is flagged
			// as a simulation before SimV takes its id as both ppid values.
			if (JOptionPane.showConfirmDialog(frame, AppSettings.getSetting("MODUL_COST_TOOLTIP_LOAD") + ": " + set.getId(), "", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
				AppSettings.setSetting("V_C_VMODUL_DATAPATH", set.getPfad());
				SimDataSet newSet = new SimDataSet("V", set.getId(), AppSettings.getSetting("V_C_VMODUL_DATAPATH"), true);
				SimBasic.getAllDatasets().put("V_" + set.getId(), newSet);
				SimBasic.setActualDataset("V", newSet);
				AppSettings.setSetting("V_C_VMODUL_CUSTOMIZED_DATAPATH", AppSettings.getSetting("V_C_VMODUL_DATAPATH"));
				SimBasic.getActualDataset("V").setSimulation(true);
				SimV.setPpid(SimBasic.getActualDataset("V").getId());
				SimV.setOrigPpid(SimBasic.getActualDataset("V").getId());
				// When an "eng" view exists and is visible, it is updated and enabled to match the
				// simulation flag; if it is disabled while being shown, the frame switches to the
				// configured start view when that view is usable, and otherwise to the first
				// sorted view.
				if (SimViewerViews.getViewMap().containsKey("eng") &&  SimViewerViews.getViewMap().get("eng").isVisible()) {
					if (SimBasic.getActualDataset("V").isSimulation()) {
						((ISimView)SimViewerViews.getViewMap().get("eng")).updateAction(true);
						((ISimView)SimViewerViews.getViewMap().get("eng")).setEnabled(true);
					} else {
						((ISimView)SimViewerViews.getViewMap().get("eng")).updateAction(false);
						((ISimView)SimViewerViews.getViewMap().get("eng")).setEnabled(false);
						if (SimV.getFrame().getActualView().getViewName().equals("eng")) {
							ISimView showView = null;
							if (AppSettings.getSetting("V_C_VMODUL_STARTVIEW") != null && ! AppSettings.getSetting("V_C_VMODUL_STARTVIEW").equals("eng") && SimViewerViews.getViewMap().containsKey(AppSettings.getSetting("V_C_VMODUL_STARTVIEW")) && SimViewerViews.getViewMap().get(AppSettings.getSetting("V_C_VMODUL_STARTVIEW")) != null && SimViewerViews.getViewMap().get(AppSettings.getSetting("V_C_VMODUL_STARTVIEW")).isVisible() && SimViewerViews.getViewMap().get(AppSettings.getSetting("V_C_VMODUL_STARTVIEW")).isEnabled()) {
								showView = SimViewerViews.getViewMap().get(AppSettings.getSetting("V_C_VMODUL_STARTVIEW"));
							} else {
								showView = SimViewerViews.getSortedViewList().get(0);
							}
							SimV.getFrame().setActualView(showView, false);
						}
					}
				}
				SimDataWorker.loadData();
				// wait until the data has been loaded
				try {
					// The loop polls every 100 ms on the thread that handled the click until
					// loading ends; any exception, including an interrupt, ends the wait silently.
					while (SimViewerSettings.isDataLoading()) {
						Thread.sleep(100);
					}
				} catch (Exception e2) {}
				// The views are refreshed only after loading has finished, then modified objects
				// are cleared, the new-dataset timer is restarted, and the cost frame closes.
				SimV.getViewerWorker().updateView(true, false, true, true);
				SimViewerClose.clearModifiedObject();
				SimV.getFrame().getNewDatasetAction().clearTimer();
				SimV.getFrame().getNewDatasetAction().initTimer(true);
				frame.close();
			}
		}
		if (e.getSource().equals(btEdit)) {
			String filename = openResultFileChooser();
			if (! filename.equals("")) {
				// The new id is the text after the last dot of the file name; for example,
				// "RESULTDETAILS.ABC" gives "ABC".
				String ppid = filename.substring(filename.lastIndexOf(".") + 1);
				List<String> ppids = reader.getPpidList();
				int index = ppids.indexOf(set.getId());
				if (index >= 0) {
					ppids.remove(index);
				}
				// The new id takes the old id's position, so the order of the columns stays the
				// same.
				ppids.add(index, ppid);
				reader.setPpidList(ppids);
				// The old set is removed from the result cache, and the new one is read from the
				// chosen file's folder, with a trailing separator, before the frame is rebuilt.
				AbSimResultSet.getCache().remove(set.getId());
				reader.loadResultData(new File(filename).getParent() + System.getProperty("file.separator"), ppid, false);
				frame.showBusy();
				frame.updateContentPane();
				frame.showReady();
			}
		}
		// Delete takes this set's id out of the ppid list and its entry out of the cache, so the
		// rebuild no longer shows its column.
		if (e.getSource().equals(btDel)) {
			final List<String> ppids = reader.getPpidList();
			int index = ppids.indexOf(set.getId());
			if (index >= 0) {
				ppids.remove(index);
			}
			reader.setPpidList(ppids);
			AbSimResultSet.getCache().remove(set.getId());
			frame.showBusy();
			frame.updateContentPane();
			frame.showReady();
		}
		if (e.getSource().equals(btAdd)) {
			String filename = openResultFileChooser();
			if (! filename.equals("")) {
				String ppid = filename.substring(filename.lastIndexOf(".") + 1);
				final List<String> ppids = reader.getPpidList();
				// The new id is inserted at this set's index, which puts the new column just
				// before this one; for example, [A, B] with the click on B becomes [A, new, B].
				ppids.add(ppids.indexOf(set.getId()), ppid);
				reader.setPpidList(ppids);
				reader.loadResultData(new File(filename).getParent() + System.getProperty("file.separator"), ppid, false);
				frame.showBusy();
				frame.updateContentPane();
				frame.showReady();
			}
		}
		if (e.getSource().equals(btRef)) {
			// Toggling swaps the icon, tooltip and flag together, then rebuilds the frame so the
			// changed reference takes effect.
			if (set.isActReference()) {
				btRef.setIcon(SimIcon.iconCostRef);
				btRef.setToolTipText(AppSettings.getSetting("MODUL_COST_TOOLTIP_REF_ACTIVATE"));
				set.setActReference(false);
			} else {
				btRef.setIcon(SimIcon.iconCostRefSelected);
				btRef.setToolTipText(AppSettings.getSetting("MODUL_COST_TOOLTIP_REF_DEACTIVATE"));
				set.setActReference(true);
			}
			frame.showBusy();
			frame.updateContentPane();
			frame.showReady();
		}
	}

	/**
	 * Returns the absolute path of an existing selected file, or "" if the dialog is cancelled.
	 * The dialog opens in the active "V" dataset's folder and lists only files that pass the
	 * filter; it reopens when the chosen file does not exist or an exception is logged.
	 */
	private String openResultFileChooser() {
		String newFilename = "";
		JFileChooser fc = new JFileChooser(SimBasic.getActualDataset("V").getPfad());
		fc.setDialogTitle(AppSettings.getSetting("MODUL_LB_DATEN_PFAD"));
		fc.setAcceptAllFileFilterUsed(false);
		SimResultFileFilter filter = new SimResultFileFilter();
		fc.setFileFilter(filter);
		fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
		while (fc.showOpenDialog(frame) == JFileChooser.APPROVE_OPTION) {
			try {
				if (fc.getSelectedFile().exists()) {
					newFilename = fc.getSelectedFile().getAbsolutePath();
					break;
				}
			} catch (Exception e) {
				SimLoggingManager.logErrors("SimUtilities", e);
			}
		}
		return newFilename;
	}

	class SimResultFileFilter extends FileFilter {

		public boolean accept(File f) {
			boolean check = false;
			if (f.isDirectory()) {
				check = true;
			}
			// Directories are accepted so the user can navigate. A file is accepted only if its
			// name starts with "RESULTDETAILS.", has no ".C.", passes canReadBugFix and does not
			// end with "." plus any cache key; for example, with "ABC" cached, "RESULTDETAILS.ABC"
			// is hidden.
			if (f.getName().startsWith("RESULTDETAILS.") && ! f.getName().contains(".C.")) {
				if (SimUtilities.canReadBugFix(f.getAbsolutePath())) {
					boolean allreadyLoaded = false;
					Iterator<String> it = AbSimResultSet.getCache().keySet().iterator();
					while (it.hasNext()) {
						if (f.getName().endsWith("." + it.next())) {
							allreadyLoaded = true;
							break;
						}
					}
					if (! allreadyLoaded) {
						check = true;
					}
				}
			}
			return check;
		}

		public String getDescription() {
			return "RESULTDETAILS.*";
		}
	}
}

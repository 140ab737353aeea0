/*
 * Builds a filter panel for job rows of a cost view. Two checkboxes restrict jobs to primary
 * demand or to type "BA", and a quick filter text field with a clear button restricts them by text
 * through SimQuickFilterDataCreator. Checkbox states are stored in AppSettings as "1"/"0" and
 * restored in init. Typing only marks the field red; pressing Enter commits the text to the static
 * aktQuickfilter, and each committed change makes the frame rebuild its content. The field and the
 * active filter are static, so all instances share one filter and only the newest instance listens
 * to the field.
 */
package de.talrarel.simviewer.subview.cost.job;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.gui.SimCheckBox;
import de.talrarel.simmodul.basics.gui.SimTextField;
import de.talrarel.simmodul.data.AbSimAuDaten;
import de.talrarel.simmodul.data.AbSimRSDaten;
import de.talrarel.simmodul.filter.SimQuickFilterDataCreator;
import de.talrarel.simviewer.subview.cost.ISimCostFilter;
import de.talrarel.simviewer.subview.cost.SimCostActionFrame;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class SimCostJobFilter extends JPanel implements ISimCostFilter,
		ActionListener, DocumentListener {

	private static final long serialVersionUID = 1L;
	private SimCostActionFrame frame = null;
	SimCheckBox cbPB = null;
	SimCheckBox cbBA = null;
	/**
	 * Shared by all instances; a Swing component has one parent, so each new panel that adds it in
	 * getQuickFilterPanel takes it from the previous panel.
	 */
	private static SimTextField quickfilter = new SimTextField("");
	/**
	 * Committed filter text read by matchJob; empty means no text filtering.
	 */
	private static String aktQuickfilter = "";
	/**
	 * The panel whose listeners are currently registered on the shared quick filter field.
	 */
	private static SimCostJobFilter aktListener = null;

	private JButton btFilterOut = null;

	public SimCostJobFilter(SimCostActionFrame frame) {
		super();
		this.frame = frame;
		// init must run first, because the layout below adds cbPB, cbBA and btFilterOut, which are
		// null before it.
		init();

		GridBagConstraints gbc = new GridBagConstraints();

		this.setLayout(new GridBagLayout());
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(2, 2, 0, 0);
		// 1. Zeile
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.gridx = 0;
		gbc.gridy = 0;
		add(cbPB, gbc);

		// 2. Zeile
		gbc.insets = new Insets(0, 2, 0, 0);
		gbc.gridy = 1;
		add(cbBA, gbc);

		gbc.gridy = 2;
		gbc.insets = new Insets(0, 6, 0, 0);
		add(getQuickFilterPanel(), gbc);

		// Leerspalte
		gbc.gridx = 1;
		gbc.gridy = 3;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		add(new JPanel(), gbc);
	}

	private JPanel getQuickFilterPanel() {
		JPanel panel = new JPanel();
		JToolBar qfToolBar;
		GridBagConstraints gbc = new GridBagConstraints();
		panel.setLayout(new GridBagLayout());
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.insets = new Insets(0, 0, 0, 0);
		gbc.gridwidth = 1;
		gbc.weightx = 0;
		gbc.gridheight = 1;
		gbc.weighty = 0;
		gbc.gridx = 0;
		gbc.gridy = 0;

		panel.add(quickfilter, gbc);

		qfToolBar = new JToolBar();
		qfToolBar.setFloatable(false);
		qfToolBar.add(btFilterOut);
		gbc.gridx = 1;
		qfToolBar.setOpaque(false);
		panel.add(qfToolBar, gbc);
		panel.setOpaque(false);
		return panel;
	}

	/**
	 * Creates the checkboxes from their stored settings and uses the active filter icon only if it
	 * has finished loading. It also scales the field: with a scale setting of "150", faktor is 1.5
	 * and the field is fixed at 203 by 30 pixels (135 * 1.5 rounded, and 20 * 1.5).
	 */
	private void init() {

		boolean sel = false;

		// CheckBoxen und Icons
		if (AppSettings.getSetting("V_C_VIEWER_COST_JOB_FILTER_PB") != null
				&& AppSettings.getSetting("V_C_VIEWER_COST_JOB_FILTER_PB")
						.equals("1"))
			sel = true;
		else
			sel = false;
		cbPB = new SimCheckBox(AppSettings
				.getSetting("MODUL_COST_JOB_FILTER_PB"), sel);
		cbPB.addActionListener(this);

		if (AppSettings.getSetting("V_C_VIEWER_COST_JOB_FILTER_BA") != null
				&& AppSettings.getSetting("V_C_VIEWER_COST_JOB_FILTER_BA")
						.equals("1"))
			sel = true;
		else
			sel = false;
		cbBA = new SimCheckBox(AppSettings
				.getSetting("MODUL_COST_JOB_FILTER_BA"), sel);
		cbBA.addActionListener(this);

		if (SimIcon.tbFilterOutActive != null
				&& SimIcon.tbFilterOutActive.getImageLoadStatus() == MediaTracker.COMPLETE)
			this.btFilterOut = new JButton(SimIcon.tbFilterOutActive);
		else
			this.btFilterOut = new JButton(SimIcon.tbFilterOut);
		this.btFilterOut.setToolTipText(AppSettings
				.getSetting("MODUL_FIL_ACTION_SET_FILTER_OUT"));
		this.btFilterOut.setOpaque(false);
		float faktor = 1;
		this.quickfilter.setToolTipText(AppSettings
				.getSetting("MODUL_FIL_ACTION_SET_QUICKFILTER"));
		if (AppSettings.getSetting("V_C_VMODUL_SCALE") != null
				&& AppSettings.getSetting("V_C_VMODUL_SCALE") != "100")
			faktor = (float) Integer.parseInt(AppSettings
					.getSetting("V_C_VMODUL_SCALE")) / 100;
		this.quickfilter.setMinimumSize(new Dimension(Math.round(135 * faktor),
				Math.round(20 * faktor)));
		this.quickfilter.setMaximumSize(new Dimension(Math.round(135 * faktor),
				Math.round(20 * faktor)));
		this.quickfilter.setPreferredSize(new Dimension(Math
				.round(135 * faktor), Math.round(20 * faktor)));
		// Unhooks the previous instance from the shared field before this one registers, so a
		// keystroke or Enter is not handled by every panel created so far.
		if (aktListener != null) {
			quickfilter.removeActionListener(aktListener);
			quickfilter.getDocument().removeDocumentListener(aktListener);
		}
		aktListener = this;
		this.quickfilter.addActionListener(this);
		this.quickfilter.getDocument().addDocumentListener(this);
		this.btFilterOut.addActionListener(this);
	}

	@Override
	public boolean matchJob(AbSimAuDaten daten) {
		// A job passes only if each enabled criterion holds; once a check fails the later ones are
		// skipped, so the quick filter runs only for jobs that passed both checkboxes.
		boolean erfuellt = true;
		// PB
		if (erfuellt && cbPB.isSelected() && !daten.isPrimaerbedarf())
			erfuellt = false;
		// BA
		if (erfuellt && cbBA.isSelected() && !daten.getTyp().equals("BA"))
			erfuellt = false;
		// QuickFilter
		if (erfuellt && !aktQuickfilter.equals(""))
			erfuellt = SimQuickFilterDataCreator.checkQuickFilterAu(daten,
					aktQuickfilter, "job");

		return erfuellt;
	}

	@Override
	public boolean matchMachine(AbSimRSDaten daten) {
		// This panel does not filter machines or queues; both always pass.
		boolean erfuellt = true;

		return erfuellt;
	}

	@Override
	public boolean matchQueue(AbSimRSDaten daten) {
		boolean erfuellt = true;

		return erfuellt;
	}

	private void updateCostTable() {
		this.frame.showBusy();
		this.frame.updateContentPane();
		this.frame.showReady();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource().equals(cbPB)) {
			if (cbPB.isSelected())
				AppSettings.setSetting("V_C_VIEWER_COST_JOB_FILTER_PB", "1");
			else
				AppSettings.setSetting("V_C_VIEWER_COST_JOB_FILTER_PB", "0");
			updateCostTable();
		}

		if (e.getSource().equals(cbBA)) {
			if (cbBA.isSelected())
				AppSettings.setSetting("V_C_VIEWER_COST_JOB_FILTER_BA", "1");
			else
				AppSettings.setSetting("V_C_VIEWER_COST_JOB_FILTER_BA", "0");
			updateCostTable();
		}

		// Clearing the text fires removeUpdate, which empties aktQuickfilter again but leaves the
		// colour unchanged for an empty field, so black is set explicitly.
		if (e.getSource().equals(btFilterOut)) {
			aktQuickfilter = "";
			quickfilter.setText("");
			quickfilter.setForeground(Color.black);
			updateCostTable();
		}

		// On Enter, an empty field drops the filter, and red text is uncommitted, so it becomes
		// the active filter. Black non-empty text is already active, so no rebuild happens.
		if (e.getSource().equals(quickfilter)) {
			if (quickfilter.getText().equals("")) {
				aktQuickfilter = "";
				quickfilter.setForeground(Color.black);
				updateCostTable();
			} else if (quickfilter.getForeground().equals(Color.red)) {
				quickfilter.setForeground(Color.black);
				aktQuickfilter = quickfilter.getText();
				updateCostTable();
			}
			quickfilter.requestFocus();
		}
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		resetAktQuickfilter();
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		resetAktQuickfilter();
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		resetAktQuickfilter();
	}

	/**
	 * Any edit clears the committed filter and marks non-empty text red as pending; the table is
	 * not rebuilt until Enter or the clear button.
	 */
	private void resetAktQuickfilter() {
		aktQuickfilter = "";
		if (!quickfilter.getText().equals(""))
			quickfilter.setForeground(Color.red);
	}
}

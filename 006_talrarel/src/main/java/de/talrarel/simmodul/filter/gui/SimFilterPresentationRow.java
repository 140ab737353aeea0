/*
 * Builds one Swing row of a filter editor, or, with the no-argument constructor, a header row of
 * caption labels laid out on the same grid. An editable row lets the user pick a criterion, an
 * operation and a value, and writes each choice into one SimFilterEntry of a SimFilterObject.
 * Criteria are the keys of the template's datatype map, shown under their AppSettings labels, so
 * the handlers map a chosen label back to its key by scanning that map. Edits are only stored
 * after updateEntry binds an entry; until then the key handler only rebuilds the combos.
 */
package de.talrarel.simmodul.filter.gui;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.gui.SimCalendar;
import de.talrarel.simmodul.basics.gui.SimCheckBox;
import de.talrarel.simmodul.basics.gui.SimComboBox;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.gui.SimTextField;
import de.talrarel.simmodul.filter.objects.ISimFilterVorlage;
import de.talrarel.simmodul.filter.objects.SimFilterEntry;
import de.talrarel.simmodul.filter.objects.SimFilterObject;
import de.talrarel.simmodul.filter.objects.SimFilterOperation;
import de.talrarel.simmodul.filter.objects.SimFilters;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class SimFilterPresentationRow extends JPanel implements ActionListener, DocumentListener {

	private static final long serialVersionUID = 1L;

	/**
	 * Both stay null until updateEntry binds the row; handlers check filter before writing to
	 * entry.
	 */
	private SimFilterObject filter = null;
	private SimFilterEntry entry = null;

	private SimComboBox cbKey = new SimComboBox();
	private SimComboBox cbOp = new SimComboBox();
	private SimComboBox cbValue = new SimComboBox();
	private SimTextField tfValue = new SimTextField();

	/**
	 * Created anew in each updateEntry; the calendar button handler uses it without a null check.
	 */
	private SimCalendar cal = null;
	private JButton btKalendar = new JButton(SimIcon.kalenderIcon);
	private SimCheckBox chbAllOps = new SimCheckBox(AppSettings.getSetting("MODUL_LB_FIL_ALLOPS"));

	/**
	 * If still null when getCBKeys runs, it is replaced by the cached template stored under "res".
	 */
	private ISimFilterVorlage vorlage = null;
	private String modul = "";
	private String lictype = "";

	/**
	 * Criterion keys for which the all-operations checkbox is enabled, and then only when the
	 * filter's view is "job".
	 */
	private List<String> allOpsEnabledList = Arrays.asList("AG", "AGIDENT", "AGNAME", "AGSUCHWORT", "AGSTARTDIS", "AGENDEDIS", "AGSTARTSIM", "AGENDESIM", "AGMATERIAL",
			"AGAGRESSOURCEN", "BEZIEHUNGEN", "UMRUESTUNG", "RUEST", "TLZEIT", "UMLAGERUNG", "MANUELL", "FIXIERUNG", "BDE", "LAGERENTNAHME", "BESTELLVORSCHLAG", "BESTELLUNG",
			"BESTELLNUMMER", "AGNOTIZ", "AGFREETEXT", "OZEITLGRAD", "PAKETSCHL", "RESSSUCHWORT", "RESSIDENT", "RESSNAME", "PREDECESSORFINISHED");

	public SimFilterPresentationRow(ISimFilterVorlage vorlage, String modul, String lictype) {
		this.vorlage = vorlage;
		this.modul = modul;
		this.lictype = lictype;
		init();
	}

	/**
	 * Builds the header row of four caption labels; init is not called, so the combos and
	 * listeners of this instance stay unused.
	 */
	public SimFilterPresentationRow() {

		JLabel head_Key = new JLabel(AppSettings.getSetting("MODUL_FIL_LB_HEAD_KRITERIUM"));
		JLabel head_Op = new JLabel(AppSettings.getSetting("MODUL_FIL_LB_HEAD_OPERATION"));
		JLabel head_TF = new JLabel(AppSettings.getSetting("MODUL_FIL_LB_HEAD_WERT"));
		JLabel head_CB = new JLabel(AppSettings.getSetting("MODUL_FIL_LB_HEAD_WERTEVORRAT"));

		// The width grows by half the layout scale: at scale 1 it is 150 * 1.5 = 225 pixels, and
		// the height stays at 25.
		Dimension cbdim = new Dimension((int) (150f * (1f + (SimLayoutManager.scale / 2f))), 25);
		head_Key.setPreferredSize(cbdim);
		head_Op.setPreferredSize(cbdim);
		// The value header is narrowed by the calendar icon width: with a 20-pixel icon at scale
		// 1, (140 - 20) * 1.5 = 180 pixels.
		head_TF.setPreferredSize(new Dimension((int) ((140 - (SimIcon.kalenderIcon.getIconWidth())) * (1f + (SimLayoutManager.scale / 2f))), 25));
		head_CB.setPreferredSize(cbdim);

		GridBagConstraints c = new GridBagConstraints();
		setLayout(new GridBagLayout());
		c.fill = GridBagConstraints.BOTH;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.insets = new Insets(5, 5, 5, 5);

		c.gridwidth = 1;
		c.weightx = 0;
		c.gridheight = 1;
		c.weighty = 0;
		c.gridx = 0;
		c.gridy = 0;
		add(head_Key, c);

		c.gridx = 1;
		c.gridy = 0;
		c.weightx = 0;
		add(head_Op, c);

		c.gridx = 3;
		c.gridy = 0;
		c.weightx = 1;
		add(head_TF, c);

		c.gridx = 4;
		c.gridy = 0;
		c.weightx = 1;
		add(head_CB, c);

		c.gridx = 5;
		c.gridy = 0;
		c.weightx = 1;
		c.weighty = 1;
		// The trailing empty panel takes all remaining weight, which pushes the labels to the top
		// left.
		c.gridheight = GridBagConstraints.REMAINDER;
		c.gridwidth = GridBagConstraints.REMAINDER;
		add(new JPanel(), c);

	}

	private void init() {

		Dimension cbdim = new Dimension((int) (150f * (1f + (SimLayoutManager.scale / 2f))), 25);

		cbKey.setPreferredSize(cbdim);
		cbOp.setPreferredSize(cbdim);
		tfValue.setPreferredSize(cbdim);
		cbValue.setPreferredSize(cbdim);

		btKalendar.setPreferredSize(new Dimension(SimIcon.kalenderIcon.getIconWidth(), SimIcon.kalenderIcon.getIconHeight()));

		GridBagConstraints c = new GridBagConstraints();
		setLayout(new GridBagLayout());
		c.fill = GridBagConstraints.BOTH;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.insets = new Insets(5, 5, 5, 5);

		c.gridwidth = 1;
		c.weightx = 0;
		c.gridheight = 1;
		c.weighty = 0;
		c.gridx = 0;
		c.gridy = 0;
		// getCBKeys fills cbKey before the listeners are attached further down, so filling it
		// fires no handler.
		add(getCBKeys(), c);

		c.gridx = 1;
		c.gridy = 0;
		c.weightx = 0;
		add(cbOp, c);

		c.gridx = 2;
		c.gridy = 0;
		c.weightx = 1;
		add(tfValue, c);

		c.gridx = 3;
		c.gridy = 0;
		c.weightx = 0;
		JToolBar toolbar = new JToolBar();
		toolbar.setFloatable(false);
		toolbar.add(btKalendar);
		add(toolbar, c);

		c.gridx = 4;
		c.gridy = 0;
		c.weightx = 1;
		add(cbValue, c);

		c.weightx = 0;
		c.gridx = 5;
		c.gridy = 0;
		add(chbAllOps, c);

		c.weightx = 1;
		c.weighty = 1;
		c.gridx = 6;
		c.gridy = 0;
		c.gridheight = GridBagConstraints.REMAINDER;
		c.gridwidth = GridBagConstraints.REMAINDER;
		add(new JPanel(), c);

		cbKey.addActionListener(this);
		cbOp.addActionListener(this);
		cbValue.addActionListener(this);
		tfValue.getDocument().addDocumentListener(this);
		btKalendar.addActionListener(this);
		
		chbAllOps.addActionListener(this);

		if (cbKey.getItemCount() > 0)
			cbKey.setSelectedIndex(0);

		// Calls the key handler directly so the operation and value combos are filled for the
		// first criterion; with filter still null it only rebuilds them.
		actionPerformed(new ActionEvent(cbKey, 0, ""));

	}

	private SimComboBox getCBKeys() {
		cbKey.removeAllItems();
		List<String> listKeys = new ArrayList<String>();

		if (vorlage == null)
			vorlage = SimFilters.getCacheFilterVorlage().get("res");

		List<String> excludeList = new ArrayList<String>();

		// Excluded keys come from the setting V_E_<lictype>_FILTER_EXCLUDE, split at "#". For
		// example, "AG#BDE" hides AG and BDE. An empty lictype, or a missing or empty setting,
		// excludes nothing.
		if (!lictype.equals("")) {
			if (AppSettings.getSetting("V_E_" + lictype + "_FILTER_EXCLUDE") != null) {
				if (!(AppSettings.getSetting("V_E_" + lictype + "_FILTER_EXCLUDE")).equals("")) {
					for (String string : AppSettings.getSetting("V_E_" + lictype + "_FILTER_EXCLUDE").split("#")) {
						excludeList.add(string);
					}

				}
			}
		}

		// Beschriftungen der Keys sammeln, ausgeschlossene Keys überspringen
		for (String key : vorlage.getDatatypMap().keySet()) {
			// The label setting is modul_FIL_view_key; keys without a label are never offered.
			String value = AppSettings.getSetting(modul + "_FIL_" + vorlage.getView() + "_" + key);
			if (value == null)
				continue;
			// A fresh list iterator inserts at the front, so labels build up in reverse order,
			// which the sort below makes irrelevant.
			if (!(excludeList.contains(key)))
				listKeys.listIterator().add(value);
		}
		cbKey.setEditable(false);
		if (listKeys.size() > 0) {
			// Sorted by label text, so the alphabetically first label becomes the default
			// criterion.
			Collections.sort(listKeys);
			for (String key : listKeys) {
				cbKey.addItem(key.trim());
			}
		}
		if (cbKey.getItemCount() > 0)
			cbKey.setSelectedIndex(0);

		cbKey.setWide(true);
		return cbKey;
	}

	private void getCBOp() {
		// The leading blank item means each key change resets the operation display to blank.
		cbOp.removeAllItems();
		cbOp.addItem("");

		if (cbKey.getSelectedItem() != null) {
			String selKey = cbKey.getSelectedItem().toString().trim();

			// Bestimme Operationen nach gewähltem Merkmal
			for (String key : vorlage.getDatatypMap().keySet()) {
				String value = AppSettings.getSetting(modul + "_FIL_" + vorlage.getView() + "_" + key);
				// If several keys share the selected label, the operations of each are appended.
				if (selKey.equals(value)) {
					for (String string : SimFilterOperation.getOperations(vorlage.getDatatypMap().get(key))) {
						cbOp.addItem(string);
					}
				}
			}
		}
		cbOp.setEditable(false);
		cbOp.setSelectedIndex(0);
	}

	private void getCBValue() {
		cbValue.removeAllItems();
		cbValue.addItem("");
		cbValue.setEditable(false);
		if (cbKey.getSelectedItem() != null) {
			String selKey = cbKey.getSelectedItem().toString().trim();

			// Bestimme Wertevorrat nach gewähltem Merkmal
			for (String key : vorlage.getDatatypMap().keySet()) {
				String value = AppSettings.getSetting(modul + "_FIL_" + vorlage.getView() + "_" + key);
				if (selKey.equals(value)) {
					// Date-like keys get a fixed list of signed shortcuts instead of the
					// template's entries.
					switch (key) {
					case "AGSTARTSIM":
					case "AGENDESIM":
					case "AGSTARTDIS":
					case "AGENDEDIS":
					case "BEREIT":
					case "LIEFER":
					case "SIMAUENDE":
					case "SIMAUSTART":
					case "WTERM":
					case "FTERM":
					case "REFTERM": {
						cbValue.addItem("+365");
						cbValue.addItem("+30");
						cbValue.addItem("+7");
						cbValue.addItem("+1");
						cbValue.addItem(".");
						cbValue.addItem("-1");
						cbValue.addItem("-7");
						cbValue.addItem("-30");
						cbValue.addItem("-365");
						break;
					}
					default: {
						List<String> entries = vorlage.getEntries(key);
						// Sorts, in place, the list that getEntries returns.
						Collections.sort(entries);
						for (String string : entries) {
							cbValue.addItem(string);
						}
						break;
					}
					}
				}

			}
		}
		cbValue.setWide(true);
		cbValue.setSelectedIndex(0);
	}

	/**
	 * Binds the row to the entry at index in the filter's entry list and shows its state. filter
	 * and entry are set first so that any events fired by the selections below write into this
	 * entry.
	 */
	public void updateEntry(SimFilterObject filter, int index) {
		this.filter = filter;
		entry = this.filter.getEntryList().get(index);

		// An entry with an empty key takes the first criterion label, mapped back to its key and
		// datatype. The label lookup here uses the filter's view rather than the template's.
		if (entry.getKey().equals("")) {
			if (cbKey.getItemAt(0) != null) {
				String selKeyDesc = cbKey.getItemAt(0).toString();
				if (!selKeyDesc.equals("")) {
					for (String key : vorlage.getDatatypMap().keySet()) {
						String value = AppSettings.getSetting(modul + "_FIL_" + this.filter.getView() + "_" + key);
						if (selKeyDesc.equals(value)) {
							entry.setKey(key);
							entry.setDataTyp(vorlage.getDatatypMap().get(key));
						}
					}
				}
			}
		}

		for (String key : vorlage.getDatatypMap().keySet()) {
			if (key.equals(entry.getKey())) {
				String value = AppSettings.getSetting(modul + "_FIL_" + this.filter.getView() + "_" + key);
				// Selecting the label can fire the key handler, which rebuilds cbOp and resets it
				// to blank; that is why the stored operation is restored only afterwards.
				cbKey.setSelectedItem(value);
				entry.setDataTyp(vorlage.getDatatypMap().get(key));
			}
		}

		// Gespeicherte Operation übernehmen

		if (entry.getOp() != null) {
			// The operation label is MODUL_FIL_OP_ plus the enum name; if it has no label, the
			// blank item is chosen. A null operation leaves whatever getCBOp selected.
			String val = AppSettings.getSetting("MODUL_FIL_OP_" + entry.getOp().name());
			if (val != null) {
				cbOp.setSelectedItem(val);
			} else {
				cbOp.setSelectedIndex(0);
			}
		}

		cal = new SimCalendar();
		// setText triggers the document listeners, which write the trimmed text back into the
		// entry.
		tfValue.setText(entry.getValue());
		chbAllOps.setSelected(entry.isAllOps());
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		if (e.getSource().equals(cbKey)) {
			if (filter != null) {
				String selKeyDesc = cbKey.getSelectedItem().toString().trim();
				if (!selKeyDesc.equals("")) {
					for (String key : vorlage.getDatatypMap().keySet()) {
						String value = AppSettings.getSetting(modul + "_FIL_" + filter.getView() + "_" + key);
						if (selKeyDesc.equals(value)) {

							entry.setKey(key);
							entry.setDataTyp(vorlage.getDatatypMap().get(key));
						}
					}

					// The calendar button is enabled only for the datatype "Date", and the change
					// is queued onto the event thread with invokeLater.
					if (entry.getDataTyp().equals("Date")) {
						SwingUtilities.invokeLater(new Runnable() {
							@Override
							public void run() {
								btKalendar.setEnabled(true);
							}
						});
					} else {
						SwingUtilities.invokeLater(new Runnable() {
							@Override
							public void run() {
								btKalendar.setEnabled(false);
							}
						});
					}

					// The all-operations checkbox is enabled only for the "job" view with a key
					// from allOpsEnabledList.
					if (filter.getView().equals("job") && allOpsEnabledList.contains(entry.getKey())) {
						chbAllOps.setEnabled(true);
					} else {
						chbAllOps.setEnabled(false);
					}

				}
			}
			// Rebuilt even when no filter is bound, which the direct call from init relies on.
			getCBOp();
			getCBValue();
		}

		if (e.getSource().equals(cbOp)) {
			if (filter != null) {
				if (cbOp.getSelectedItem() != null) {
					String selOpDesc = cbOp.getSelectedItem().toString().trim();
					// Reverse lookup: the label is compared with the setting of each Operation
					// constant, and the last match wins. An unmatched label, such as the blank
					// item, leaves the entry's operation unchanged.
					for (int i = 0; i < SimFilterOperation.Operation.values().length; i++) {
						if (selOpDesc.equals(AppSettings.getSetting("MODUL_FIL_OP_" + SimFilterOperation.Operation.values()[i]))) {
							entry.setOp(SimFilterOperation.Operation.values()[i]);
						}
					}
				}
			}
		}

		if (e.getSource().equals(chbAllOps)) {
			if (filter != null) {
				entry.setAllOps(chbAllOps.isSelected());
			}
		}

		if (e.getSource().equals(btKalendar)) {
			// Only a dialog result of 0 replaces the text; other results leave it untouched.
			if (cal.showDialog(this) == 0) {
				String val = "";
				// Formats as day.month.year with a two-digit day and month and a four-digit year.
				// A formatting failure is logged, and the text field is then cleared.
				SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
				try {
					val = sdf.format(cal.getDate());
				} catch (Exception exception) {
					SimLoggingManager.logErrors("SimKalender ", exception);
				}
				tfValue.setText(val);
			}

		}

		if (e.getSource().equals(cbValue)) {
			if (filter != null) {
				if (cbValue.getSelectedItem() != null) {
					String selVal = cbValue.getSelectedItem().toString().trim();
					// The blank first item never overwrites typed text. A chosen item goes into
					// the text field and, through its document listener, into the entry.
					if (!selVal.equals("")) {
						tfValue.setText(selVal);
					}
				}
			}
		}

	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		// All three document callbacks do the same thing: they store the whole trimmed text once
		// an entry is bound.
		if (filter != null) {
			entry.setValue(tfValue.getText().trim());
		}

	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		if (filter != null) {
			entry.setValue(tfValue.getText().trim());
		}

	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		if (filter != null) {
			entry.setValue(tfValue.getText().trim());
		}
	}

	/**
	 * Returns null until updateEntry has bound an entry.
	 */
	public SimFilterEntry getEntry() {

		return entry;
	}

}

package de.talrarel.simmodul.admin;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.gui.SimComboBox;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.gui.SimTextField;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JToolBar;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Zeile eines Parameters im Administrationsdialog: Bezeichnung, Wert und optional eine
 * Werteliste, ein Passwortfeld oder eine Farbauswahl. Der Wert steht immer in getTfWert(); eine
 * Auswahl in der Werteliste oder der Farbauswahl wird dorthin uebernommen.
 */
public class SimAdminParamRow extends JPanel implements ActionListener, ItemListener, DocumentListener {

	private static final long serialVersionUID = 1L;

	/**
	 * Shared by every row: a change in any row sets it, and only resetSomethingChanged clears it.
	 */
	private static boolean somethingChanged = false;

	private JLabel lbKey;
	private SimTextField tfWert;
	private SimComboBox cbValues;
	private JPasswordField tfPasswort = null;
	private JButton btColor = null;
	private boolean withValues = false;

	/**
	 * Called with the context rows and the newly selected value whenever the value list selection
	 * changes, so one row can enable, disable or reset other rows.
	 */
	private BiConsumer<List<SimAdminParamRow>, String> disabler = null;
	private List<SimAdminParamRow> disablerContext = new ArrayList<SimAdminParamRow>();

	/**
	 * Zeile mit Textfeld, oder mit Auswahlliste, wenn values nicht null ist.
	 */
	public SimAdminParamRow(String key, String wert, List<String> values) {
		this(key, wert, values, false, null);
	}

	/**
	 * Zeile mit Passwortfeld, wenn password true ist.
	 */
	public SimAdminParamRow(String key, String wert, List<String> values, boolean password) {
		this(key, wert, values, password, null);
	}

	/**
	 * Zeile mit Farbauswahl; der Wert hat die Form "R#G#B".
	 */
	public SimAdminParamRow(String key, String wert, List<String> values, Color color) {
		this(key, wert, values, false, color);
	}

	private SimAdminParamRow(String key, String wert, List<String> values, boolean password, Color color) {
		lbKey = new JLabel(key);
		// A null value is shown as empty text. The tooltip carries the full value for text that is
		// cut off.
		tfWert = new SimTextField(wert == null ? "" : wert);
		tfWert.setToolTipText(tfWert.getText());

		// The list always exists, so callers may compare or query it on every row; it is shown
		// only when values are given.
		cbValues = new SimComboBox();
		if (values != null) {
			withValues = true;
			for (String s : values) {
				cbValues.addItem(s);
			}
			cbValues.setSelectedItem(wert);
		}

		if (password) {
			// Edits here stay in the password field and are not copied to tfWert, so read them
			// from getTfPasswort.
			tfPasswort = new JPasswordField(wert == null ? "" : wert);
		}

		if (color != null) {
			// A colour row can only change through the chooser.
			tfWert.setEditable(false);
			tfWert.setBackground(color);
			btColor = new JButton(SimIcon.colorIcon);
			btColor.addActionListener(this);
		}

		// Listeners come after the preselection, so building the row does not count as a change.
		tfWert.getDocument().addDocumentListener(this);
		cbValues.addItemListener(this);
		if (tfPasswort != null) {
			tfPasswort.getDocument().addDocumentListener(this);
		}

		init();
	}

	private void init() {
		lbKey.setPreferredSize(SimLayoutManager.getHalfScaledSize(250, 25));
		tfWert.setPreferredSize(SimLayoutManager.getHalfScaledSize(250, 25));
		cbValues.setPreferredSize(SimLayoutManager.getHalfScaledSize(250, 25));
		if (tfPasswort != null) {
			tfPasswort.setPreferredSize(SimLayoutManager.getHalfScaledSize(250, 25));
		}

		// The panel is cleared first, so calling init again rebuilds the row without duplicating
		// components.
		removeAll();

		GridBagConstraints gbc = new GridBagConstraints();
		setLayout(new GridBagLayout());

		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(2, 2, 2, 2);
		gbc.gridwidth = 1;
		gbc.weightx = 0.0;
		gbc.gridheight = 1;
		gbc.weighty = 0.0;

		gbc.gridx = 0;
		gbc.gridy = 0;
		add(lbKey, gbc);

		gbc.gridx = 1;
		gbc.gridy = 0;
		// Only one value component is shown: password first, then the value list, then the text
		// field.
		if (tfPasswort != null) {
			add(tfPasswort, gbc);
		} else if (withValues) {
			add(cbValues, gbc);
		} else {
			add(tfWert, gbc);
		}

		if (btColor != null) {
			gbc.gridx = 2;
			gbc.gridy = 0;
			JToolBar toolFarbe = new JToolBar();
			toolFarbe.setFloatable(false);
			toolFarbe.add(btColor);
			add(toolFarbe, gbc);
		}

		// Filler panel takes the remaining space and keeps the row packed to the left.
		gbc.gridx = 3;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		add(new JPanel(), gbc);
	}

	/**
	 * Farbauswahl: the chosen colour is shown and written as "R#G#B"; cancelling keeps the old one.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource().equals(btColor)) {
			// The chooser opens on the current colour. Cancelling returns null.
			Color newColor = JColorChooser.showDialog(this, AppSettings.getSetting("MODUL_ADMIN_LB_COLOR"), tfWert.getBackground());
			if (newColor != null) {
				tfWert.setBackground(newColor);
				// For example, 255,128,0 gives "255#128#0". setText fires the document listener,
				// which marks the row as changed.
				tfWert.setText(newColor.getRed() + "#" + newColor.getGreen() + "#" + newColor.getBlue());
			}
		}
	}

	/**
	 * A new selection in the value list becomes the row's value, then the disabler is told.
	 */
	@Override
	public void itemStateChanged(ItemEvent e) {
		// The DESELECTED event for the old item is ignored, so the disabler runs once per change.
		if (e.getStateChange() == ItemEvent.SELECTED) {
			String value = String.valueOf(e.getItem());
			// This fires the document listener, so a selection marks the text field red and sets
			// somethingChanged.
			tfWert.setText(value);
			cbValues.setForeground(Color.red);
			if (disabler != null) {
				disabler.accept(disablerContext, value);
			}
		}
	}

	/**
	 * Any edit marks the edited field red and counts as a change.
	 */
	@Override
	public void insertUpdate(DocumentEvent e) {
		if (tfPasswort != null && e.getDocument().equals(tfPasswort.getDocument())) {
			tfPasswort.setForeground(Color.red);
		} else {
			tfWert.setForeground(Color.red);
			tfWert.setToolTipText(tfWert.getText());
		}
		somethingChanged = true;
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		// A removal counts the same as an insert. setText on a filled field fires both.
		insertUpdate(e);
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		insertUpdate(e);
	}

	@Override
	public void setEnabled(boolean enabled) {
		// The value list is disabled too, even when it is not shown.
		super.setEnabled(enabled);
		lbKey.setEnabled(enabled);
		tfWert.setEnabled(enabled);
		cbValues.setEnabled(enabled);
		if (tfPasswort != null) {
			tfPasswort.setEnabled(enabled);
		}
		if (btColor != null) {
			btColor.setEnabled(enabled);
		}
	}

	public void setDisabler(BiConsumer<List<SimAdminParamRow>, String> disabler) {
		this.disabler = disabler;
	}

	/**
	 * Adds a row that the disabler receives in its list, in the order added.
	 */
	public void addObjectToDisablerContext(SimAdminParamRow row) {
		disablerContext.add(row);
	}

	public JLabel getLbKey() {
		return lbKey;
	}

	public SimTextField getTfWert() {
		return tfWert;
	}

	public SimComboBox getCbValues() {
		return cbValues;
	}

	public JPasswordField getTfPasswort() {
		return tfPasswort;
	}

	/**
	 * This clears the flag for every row at once.
	 */
	public static void resetSomethingChanged() {
		somethingChanged = false;
	}

	public static boolean isSomethingChanged() {
		return somethingChanged;
	}

}

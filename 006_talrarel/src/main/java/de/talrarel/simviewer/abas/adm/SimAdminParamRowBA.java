/*
 * Shows one editable row of business-application parameters: a name, an HTTP id, a parameter text,
 * a substitution choice, and minus/plus buttons. The constructor resolves its inputs through
 * AppSettings and fills the substitution list from settings. `init` then lays everything out in a
 * single GridBag row. Clicks on plus and minus go straight to the listener the caller passes in.
 * The row's own listener methods only mark edits: they colour the changed field red and set a flag
 * shared by every row. They react only once a caller registers the row on a field's document or on
 * the combo box.
 */
package de.talrarel.simviewer.abas.adm;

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
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 *
 * Konfigurationsoberflaeche fuer Parameter der Businessapplication (Aufbau/Darstellung einer Tabellenzeile).
 */
public class SimAdminParamRowBA extends JPanel implements ActionListener, DocumentListener {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Static, so one flag covers all rows: an edit in any row sets it, and only
	 * `resetSomethingChanged` clears it again.
	 */
	private static boolean somethingChanged = false;
	
	private SimTextField tfAppName;
	private SimTextField tfAppHttpId;
	private SimTextField tfAppParam;
	private SimComboBox cbAppParamSubst = null;
	private SimAdminPlusButton btPlus = new SimAdminPlusButton(SimIcon.addIcon);
	private JButton btMinus = new JButton(SimIcon.delIcon);
	private String id;
	
	public SimAdminParamRowBA(String id, String paraName, String httpId, String param, String paramSubst, ActionListener actionListener) {		
		this.id = id;

		// `paraName` is used as a settings key; if that key has a setting, its text is shown,
		// otherwise the key string itself appears in the field.
		if (AppSettings.getSetting(paraName) != null) {
			tfAppName = new SimTextField(AppSettings.getSetting(paraName));
		} else {
			tfAppName = new SimTextField(paraName);
		}
		tfAppHttpId = new SimTextField(httpId);
		tfAppParam = new SimTextField(param);
		cbAppParamSubst = new SimComboBox();
		
		// Collects the values, not the keys, of every setting under this prefix and sorts them
		// alphabetically, so the combo order does not depend on how the keys are enumerated.
		List<String> paramSubstList = new ArrayList<>();
		for (String s : AppSettings.getSettingsKeysWithPrefix("MODUL_ABAS_BUSINESSAPP_PARAM_")) {
			paramSubstList.add(AppSettings.getSetting(s));
		}
		Collections.sort(paramSubstList);
		
		// The empty first entry lets a row have no substitution and is also selected when
		// `paramSubst` has no setting.
		cbAppParamSubst.addItem("");
		for (String s : paramSubstList) {
			cbAppParamSubst.addItem(s);
		}
		cbAppParamSubst.setWide(true);
		// `paramSubst` is a settings key as well; the value it maps to is what gets selected.
		String substValue = AppSettings.getSetting(paramSubst);
		cbAppParamSubst.setSelectedItem(substValue != null ? substValue : "");
		
		// Plus and minus are handed to the caller's listener, not this panel, so adding and
		// removing rows is decided outside the row.
		btPlus.addActionListener(actionListener);
		btMinus.addActionListener(actionListener);
		
		init();
	}
	
	/**
	 * Tooltips start as copies of the initial texts; `removeAll` clears the panel first, so
	 * calling `init` again rebuilds the row instead of appending a second set of components.
	 */
	private void init() {
		tfAppName.setPreferredSize(SimLayoutManager.getHalfScaledSize(120, 25));
		tfAppHttpId.setPreferredSize(SimLayoutManager.getHalfScaledSize(180, 25));
		tfAppParam.setPreferredSize(SimLayoutManager.getHalfScaledSize(380, 25));
		cbAppParamSubst.setPreferredSize(SimLayoutManager.getHalfScaledSize(100, 25));
		
		tfAppName.setToolTipText(tfAppName.getText());
		tfAppHttpId.setToolTipText(tfAppHttpId.getText());
		tfAppParam.setToolTipText(tfAppParam.getText());
		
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
		add(tfAppName,gbc);

		gbc.gridx = 1;
		gbc.gridy = 0;
		add(tfAppHttpId,gbc);

		gbc.gridx = 2;
		gbc.gridy = 0;
		add(tfAppParam,gbc);

		gbc.gridx = 3;
		gbc.gridy = 0;
		add(cbAppParamSubst,gbc);
		
		gbc.gridx = 4;
		gbc.gridy = 0;
		JToolBar toolBar = new JToolBar();
		toolBar.setFloatable(false);
		toolBar.add(btMinus);
		toolBar.add(btPlus);
		// Giving the toolbar column horizontal weight pushes the extra width into it, so the four
		// editors keep their preferred sizes.
		gbc.weightx = 1.0;
		add(toolBar,gbc);
		
		// The last filler spans the remaining columns and rows and takes all vertical weight,
		// keeping the row pinned to the top left.
		gbc.gridx = 5;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		add(new JPanel(),gbc);
	}
	
	/**
	 * The field is found by comparing the event's document with each field's document; that field
	 * turns red and its tooltip follows the new text. The flag is set even when no document
	 * matches.
	 */
	@Override
	public void insertUpdate(DocumentEvent e) {
		if (e.getDocument().equals(tfAppName.getDocument())) {
			tfAppName.setForeground(Color.red);
			tfAppName.setToolTipText(tfAppName.getText());
		} else if (e.getDocument().equals(tfAppHttpId.getDocument())) {
			tfAppHttpId.setForeground(Color.red);
			tfAppHttpId.setToolTipText(tfAppHttpId.getText());
		} else if (e.getDocument().equals(tfAppParam.getDocument())) {
			tfAppParam.setForeground(Color.red);
			tfAppParam.setToolTipText(tfAppParam.getText());
		}
		somethingChanged = true;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource().equals(cbAppParamSubst)) {
			// Only a combo event is coloured; any other source still sets the shared flag.
			cbAppParamSubst.setForeground(Color.red);
		}
		somethingChanged = true;
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		// Attribute changes take the same path as insertions.
		insertUpdate(e);
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		// Removals also go through `insertUpdate`, so deleting text colours the field red just
		// like typing.
		insertUpdate(e);
	}

	public JButton getBtPlus() {
		return btPlus;
	}

	public JButton getBtMinus() {
		return btMinus;
	}

	public SimTextField getAppName() {
		return tfAppName;
	}

	public SimTextField getAppHttpId() {
		return tfAppHttpId;
	}

	public SimTextField getAppParam() {
		return tfAppParam;
	}

	public SimComboBox getAppParamSubst() {
		return cbAppParamSubst;
	}
	
	public String getId() {
		return id;
	}
	
	public static void resetSomethingChanged() {
		somethingChanged = false;
	}
	
	public static boolean isSomethingChanged() {
		return somethingChanged;
	}
	
	/**
	 * Plus button whose `setEnabled` also sets visibility, so disabling it hides it from the
	 * toolbar instead of greying it out.
	 */
	class SimAdminPlusButton extends JButton {
		private static final long serialVersionUID = 1L;

		public SimAdminPlusButton(ImageIcon icon) {
			super(icon);
		}
		
		@Override
		public void setEnabled(boolean b) {
			super.setEnabled(b);
			setVisible(b);
		}
	}

}

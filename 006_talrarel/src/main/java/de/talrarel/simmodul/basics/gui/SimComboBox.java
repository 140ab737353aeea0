package de.talrarel.simmodul.basics.gui;

import de.talrarel.settings.AppSettings;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * Combo box of the program. A wide box opens its list as wide as its longest entry. A box built
 * with a pattern and a settings key checks, once initRegexListeners has been called, every typed
 * or chosen value against the pattern: a matching value is stored under the key, any other value
 * is shown in red and not stored.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class SimComboBox extends JComboBox {

	private static final long serialVersionUID = 1L;

	private boolean wide = false;
	// This is true only inside doLayout, so that getSize then reports the real width.
	private boolean layingOut = false;
	private String regex = null;
	private String settingKey = null;

	public SimComboBox() {
		super();
	}

	public SimComboBox(String regex, String settingKey) {
		super();
		this.regex = regex;
		this.settingKey = settingKey;
	}

	public void setWide(boolean wide) {
		this.wide = wide;
	}

	/**
	 * The list popup takes its width from the box size; outside layout a wide box reports at least
	 * the width its entries need.
	 */
	@Override
	public Dimension getSize() {
		Dimension dim = super.getSize();
		// During layout the true size is kept so the children fit the box; only the popup sees the
		// wider size.
		if (wide && !layingOut) {
			dim.width = Math.max(dim.width, getUI().getPreferredSize(this).width);
		}
		return dim;
	}

	@Override
	public void doLayout() {
		try {
			layingOut = true;
			super.doLayout();
		} finally {
			layingOut = false;
		}
	}

	/**
	 * Starts checking the editor text and the selection against the pattern given at construction.
	 */
	public void initRegexListeners() {
		// This requires an editor component that is a JTextComponent, as in an editable box.
		final JTextComponent editor = (JTextComponent) getEditor().getEditorComponent();
		editor.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void insertUpdate(DocumentEvent e) {
				checkValue(editor.getText());
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				checkValue(editor.getText());
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				checkValue(editor.getText());
			}
		});
		addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				// Only the SELECTED half of a selection change is checked; the DESELECTED event is
				// ignored.
				if (e.getStateChange() == ItemEvent.SELECTED) {
					checkValue(String.valueOf(e.getItem()));
				}
			}
		});
	}

	private void checkValue(String value) {
		JTextComponent editor = (JTextComponent) getEditor().getEditorComponent();
		// Without a pattern, every value is shown red and none is stored.
		if (regex == null || value == null || !value.matches(regex)) {
			editor.setForeground(Color.red);
			return;
		}
		editor.setForeground(Color.black);
		if (settingKey != null) {
			// The "all" entry is stored as its settings key, as the admin panel stores it.
			if (value.equals(AppSettings.getSetting("MODUL_SEARCH_BT_ALL"))) {
				value = "MODUL_SEARCH_BT_ALL";
			}
			AppSettings.setSetting(settingKey, value);
		}
	}

}

/*
 * Checks that an editable combo box stores its value in AppSettings under its key only when the
 * value matches its pattern, and that a mismatch turns the editor text red.
 */
package de.talrarel.simmodul.basics.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.talrarel.settings.AppSettings;

import java.awt.Color;

import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;

class SimComboBoxTest {

	@Test
	void onlyValuesMatchingThePatternAreStoredUnderTheKey() {
		// The pattern allows 1 to 99 with no leading zero.
		SimComboBox cb = new SimComboBox("[1-9]{1}[0-9]{0,1}", "TEMP_WIDGETS_NUMBER_OF_SIMS");
		cb.addItem("2");
		cb.addItem("5");
		cb.setSelectedItem("2");
		cb.setEditable(true);
		cb.initRegexListeners();
		// Filling and preselecting happen before the listeners, so nothing is stored yet.
		assertEquals(null, AppSettings.getSetting("TEMP_WIDGETS_NUMBER_OF_SIMS"));

		cb.setSelectedItem("5");
		assertEquals("5", AppSettings.getSetting("TEMP_WIDGETS_NUMBER_OF_SIMS"));

		JTextComponent editor = (JTextComponent) cb.getEditor().getEditorComponent();
		// 0 fails the pattern: the text turns red and the stored 5 stays.
		editor.setText("0");
		assertEquals(Color.red, editor.getForeground());
		assertEquals("5", AppSettings.getSetting("TEMP_WIDGETS_NUMBER_OF_SIMS"));

		editor.setText("12");
		assertEquals(Color.black, editor.getForeground());
		assertEquals("12", AppSettings.getSetting("TEMP_WIDGETS_NUMBER_OF_SIMS"));
	}
}

/*
 * Checks SimAdminParamRow, a settings row shown as a combo box with a text field, as a plain text
 * field or as a password field. Picking or typing a value sets a class-wide change flag and paints
 * the field red; building a row does neither. The flag is static and shared by all rows, so every
 * test starts by resetting it. The last test checks the disabler, a callback that receives the
 * rows added to its context and the chosen value on each pick.
 */
package de.talrarel.simmodul.admin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SimAdminParamRowTest {

	/**
	 * Passing this list makes the row a combo box whose choice is mirrored in the text field.
	 */
	private final List<String> yesNo = Arrays.asList("Ja", "Nein");

	@BeforeEach
	void reset() {
		SimAdminParamRow.resetSomethingChanged();
	}

	@Test
	void choosingFromTheListSetsTheValueAndCountsAsChange() {
		SimAdminParamRow row = new SimAdminParamRow("Material bereit", "Nein", yesNo);
		assertEquals("Nein", row.getTfWert().getText());
		assertEquals("Nein", row.getCbValues().getSelectedItem());
		assertFalse(SimAdminParamRow.isSomethingChanged());

		// Selecting in the combo box copies the choice to the text field and counts as a change.
		row.getCbValues().setSelectedItem("Ja");
		assertEquals("Ja", row.getTfWert().getText());
		assertEquals(Color.red, row.getTfWert().getForeground());
		assertTrue(SimAdminParamRow.isSomethingChanged());

		SimAdminParamRow.resetSomethingChanged();
		assertFalse(SimAdminParamRow.isSomethingChanged());
	}

	@Test
	void typingIntoATextOrPasswordRowCountsAsChange() {
		SimAdminParamRow text = new SimAdminParamRow("Zeilenhoehe", "20", null);
		assertEquals("Zeilenhoehe", text.getLbKey().getText());
		text.getTfWert().setText("25");
		assertTrue(SimAdminParamRow.isSomethingChanged());

		SimAdminParamRow.resetSomethingChanged();
		// The fourth argument, true, makes a password row; its initial value does not count as a
		// change.
		SimAdminParamRow password = new SimAdminParamRow("Passwort", "geheim", null, true);
		assertEquals("geheim", new String(password.getTfPasswort().getPassword()));
		assertFalse(SimAdminParamRow.isSomethingChanged());
		password.getTfPasswort().setText("neu");
		assertTrue(SimAdminParamRow.isSomethingChanged());
		assertEquals(Color.red, password.getTfPasswort().getForeground());
	}

	@Test
	void disablerGetsItsContextRowsAndTheChosenValue() {
		SimAdminParamRow ready = new SimAdminParamRow("Material bereit", "Ja", yesNo);
		SimAdminParamRow shiftable = new SimAdminParamRow("Material verschiebbar", "Ja", yesNo);
		final List<String> seen = new ArrayList<String>();
		ready.setDisabler((list, value) -> {
			seen.add(value);
			SimAdminParamRow r = list.get(0);
			if (value.equals("Ja")) {
				r.setEnabled(true);
			} else {
				r.setEnabled(false);
				r.getCbValues().setSelectedItem("Nein");
			}
		});
		ready.addObjectToDisablerContext(shiftable);

		// Choosing Nein runs the disabler once. It switches off the context row and forces that
		// row to Nein; disabling a row disables both its combo box and its text field.
		ready.getCbValues().setSelectedItem("Nein");
		assertEquals(Arrays.asList("Nein"), seen);
		assertFalse(shiftable.getCbValues().isEnabled());
		assertFalse(shiftable.getTfWert().isEnabled());
		assertEquals("Nein", shiftable.getTfWert().getText());

		ready.getCbValues().setSelectedItem("Ja");
		assertEquals(Arrays.asList("Nein", "Ja"), seen);
		assertTrue(shiftable.getCbValues().isEnabled());
	}
}

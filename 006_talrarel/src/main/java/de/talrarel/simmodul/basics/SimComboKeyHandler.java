/*
 * Adds filtering autocompletion to an editable JComboBox. The constructor copies the combo's items
 * into a master list. Each typed key is handled later on the event queue, where the combo's model
 * is replaced with the entries that contain the typed text and the popup is shown. keyPressed
 * handles Enter, Right arrow and Escape and sets shouldHide, which the deferred keyTyped task
 * reads to keep the popup closed. When focus leaves the editor, focusLost checks the entry unless
 * free text is accepted. Both key methods cast the event source to JTextField, so they only work
 * when the handler listens on the combo's text editor.
 */
package de.talrarel.simmodul.basics;

import java.awt.EventQueue;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Collections;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTextField;

public class SimComboKeyHandler extends KeyAdapter implements FocusListener {

	/**
	 * Its model is swapped for a filtered one while the user types, so item counts and indexes
	 * change as the user edits.
	 */
	private final JComboBox         comboBox;

	/**
	 * When true, Enter adds any new text to the list and focusLost does no checking.
	 */
	private boolean					acceptSubstrings = false;
	/**
	 * The two-argument constructor leaves this at its default of true.
	 */
	private boolean					acceptEmptyString = true;
	/**
	 * Master list that every filtered model is built from; it keeps the combo's order until Enter
	 * adds an entry and sorts it.
	 */
	private final Vector<String>    list      = new Vector<String>();
	/**
	 * Reset on every key press and set by Enter or Escape; the deferred keyTyped task runs
	 * afterwards and then hides the popup instead of showing it.
	 */
	private boolean                 shouldHide = false;

	public SimComboKeyHandler( JComboBox comboBox, boolean acceptSubstrings, boolean acceptEmptyString ) {

		super();
		this.comboBox = comboBox;
		this.acceptSubstrings = acceptSubstrings;
		this.acceptEmptyString = acceptEmptyString;

		// Each item is cast to String, so a combo holding other item types throws
		// ClassCastException here.
		for( int i = 0; i < this.comboBox.getModel().getSize(); i++ )
			this.list.addElement( ( String )this.comboBox.getItemAt( i ) );

		this.comboBox.getEditor().getEditorComponent().addFocusListener(this);

	}

	public SimComboKeyHandler( JComboBox comboBox, boolean acceptSubstrings ) {

		super();
		this.comboBox = comboBox;
		this.acceptSubstrings = acceptSubstrings;

		for( int i = 0; i < this.comboBox.getModel().getSize(); i++ )
			this.list.addElement( ( String )this.comboBox.getItemAt( i ) );

		this.comboBox.getEditor().getEditorComponent().addFocusListener(this);

	}

	@Override
	public void keyTyped( final KeyEvent e ) {

		// Deferring lets the text field finish handling the key first, so getText() sees the
		// edited text.
		EventQueue.invokeLater( new Runnable() {
			@Override
			public void run() {

				String          text      = ( ( JTextField )e.getSource() ).getText();

				// Empty text brings back a fresh model holding the whole list.
				if( text.length() == 0 ) {
					SimComboKeyHandler.setSuggestionModel( comboBox, new DefaultComboBoxModel<String>( list ), "" );
					comboBox.hidePopup();
				} else {
					ComboBoxModel   model = getSuggestedModel( list, text );
					// Example: with the list [Alpha, Beta, Alphabet] and the text "pha", the model
					// holds Alpha and Alphabet; the text "x" matches nothing and closes the popup.
					if( model.getSize() == 0 || shouldHide ) {
						comboBox.hidePopup();
					} else {
						SimComboKeyHandler.setSuggestionModel( comboBox, model, text );
						comboBox.showPopup();
					}
				}

			}
		});
	}

	@Override
	public void keyPressed( KeyEvent event ) {
		JTextField      textField  = ( JTextField )event.getSource();
		String          text      = textField.getText();
		shouldHide=false;
		switch( event.getKeyCode() ) {
			case KeyEvent.VK_ENTER:
				// New text is added only once, because contains compares whole strings.
				if( this.acceptSubstrings==true ) {
					if( !list.contains( text ) ) {
						list.addElement( text );
						Collections.sort( list );
						SimComboKeyHandler.setSuggestionModel( comboBox, getSuggestedModel( list, text ), text);
					}
					shouldHide = true;
				} else {
					// Without free text, Enter closes the popup only on an exact match.
					if( list.contains( text ) ) {
						shouldHide = true;
					}
				}
				break;

			// Completes the text to the first entry that contains it, in list order. Example: "et"
			// in [Alpha, Beta] becomes "Beta". The return skips the break.
			case KeyEvent.VK_RIGHT:
				for( String s : list ) {
					if( s.contains( text ) ) {
						textField.setText( s );
						return;
					}
				}
				break;
			case KeyEvent.VK_ESCAPE :
				shouldHide = true;
				break;

			default :
				break;
		}
	}

	private static void setSuggestionModel( JComboBox comboBox, ComboBoxModel mdl, String str) {
		comboBox.setModel( mdl );
		// Clearing the selection can change the editor's text, so the next statement writes the
		// typed text back.
		comboBox.setSelectedIndex(-1);
		( ( JTextField )comboBox.getEditor().getEditorComponent() ).setText( str );
	}
	/**
	 * Matching is case-sensitive and keeps the list order.
	 */
	private static ComboBoxModel getSuggestedModel( Vector<String> list, String text ) {
		DefaultComboBoxModel    m    = new DefaultComboBoxModel();
		for( String s : list ) {
			if( s.contains( text ) ) {
				m.addElement( s );
			}
		}
		return m;
	}

	@Override
	public void focusGained(FocusEvent e) {


	}

	@Override
	public void focusLost(FocusEvent e) {
		// if this.acceptSubstrings == true, everything is allowed in
		// combo. Else, only content of combo which is exits in their list
		// is allowed in combo.
		boolean valuefound=false;

		// The selected item is compared with the items of the current model, which may be a
		// filtered one.
		if (this.acceptSubstrings == false ) {
			// if acceptEmptyString == false and combo is empty, combo ist not allowed
			if( this.comboBox.getSelectedItem() != null && !this.comboBox.getSelectedItem().equals( "" )) {
				for( int i = 0; i < this.comboBox.getItemCount(); i++ ) {
					if( this.comboBox.getSelectedItem().equals( this.comboBox.getItemAt( i ) ) ) {
						valuefound = true;
						break;
					}
				}
			} else {	// if combo is empty
				if (acceptEmptyString==true)
					valuefound = true;
			}
			// if value wasn't found in list of combobox, set focus on combobox and show popup
			if (valuefound==false) {
				// Focus is only pulled back to a combo that is on screen.
				if( this.comboBox.isVisible() && this.comboBox.isShowing() ) {
					this.comboBox.getEditor().getEditorComponent().requestFocus();
					this.comboBox.showPopup();
				}
			}
		}
	}
}

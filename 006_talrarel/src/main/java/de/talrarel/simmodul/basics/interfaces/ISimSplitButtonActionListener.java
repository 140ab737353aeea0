package de.talrarel.simmodul.basics.interfaces;

import java.awt.event.ActionEvent;
import java.util.EventListener;

/**
 * Listener for a split button, with separate callbacks for a click on the main button and a click
 * on its split part.
 */
public interface ISimSplitButtonActionListener extends EventListener {

		public void buttonClicked( ActionEvent actionEvent );
		public void splitButtonClicked( ActionEvent actionEvent );
		
}

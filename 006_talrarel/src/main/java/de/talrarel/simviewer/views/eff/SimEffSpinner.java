/*
 * Panel with a label and a date spinner side by side, built from millisecond values for the
 * initial date and the allowed range. The spinner is exposed through getSpinner for reading the
 * chosen date.
 */
package de.talrarel.simviewer.views.eff;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

/**
 * Talrarel Viewer
 * 
 * Spinner mit Beschreibung
 */

public class SimEffSpinner extends JPanel {

  private static final long serialVersionUID = 1L;

  private JSpinner spinner = null;
  
  /**
   * Konstruktor mit initValue und min und max, alles in Millisekunden
   * 
   * @param label String
   * @param initValue long
   * @param min long
   * @param max long
   */
  public SimEffSpinner(String label, long initValue, long min, long max) {
	
	Calendar calInitValue = Calendar.getInstance();
	calInitValue.setTimeInMillis(initValue);
	// Each millisecond value becomes a Date through a Calendar, and the instant stays the same.
	// SpinnerDateModel throws an IllegalArgumentException when the initial date lies outside
	// min..max, so initValue must be within that range.
	Date initDate = calInitValue.getTime();
		
	Calendar calStart = Calendar.getInstance();
	calStart.setTimeInMillis(min);
	Date starteDate = calStart.getTime();

	Calendar calEnd = Calendar.getInstance();
	calEnd.setTimeInMillis(max);
	Date endDate = calEnd.getTime();
	
	// Calendar.YEAR makes the arrow buttons move the date by one year at a time.
	SpinnerDateModel spinnerModel = new SpinnerDateModel(initDate, starteDate, endDate, Calendar.YEAR);
	spinner = new JSpinner(spinnerModel);
    
	// Only day, month and year are displayed; any time of day in the value is not shown.
	spinner.setEditor(new JSpinner.DateEditor(spinner, "dd.MM.yyyy"));
	
	// das Label wird links, der Spinner daneben angeheftet
    JLabel labelSpinner = new JLabel(label);
    labelSpinner.setLabelFor(spinner);

    GridBagConstraints constraints = new GridBagConstraints();
    setLayout(new GridBagLayout());

    constraints.fill = GridBagConstraints.BOTH;
    constraints.anchor = GridBagConstraints.NORTHWEST;
    constraints.insets = new Insets(5, 5, 5, 5);

    // Label
    constraints.gridwidth = 1;
    constraints.weightx = 0.0;
    constraints.gridheight = 1;
    constraints.weighty = 0.0;
    constraints.gridx = 0;
    constraints.gridy = 0;
    add(labelSpinner, constraints);

    // Spinnerfeld (Datum)
    constraints.gridx = 1;
    constraints.gridy = 0;
    add(spinner, constraints);

  	// nicht belegtes Feld
    constraints.gridx = 2;
    constraints.gridy = 0;
    // The filler in column 2 takes all spare width and height, so the label and the spinner keep
    // their natural size in the top-left corner.
    constraints.weightx = 1.0;
    constraints.weighty = 1.0;
    constraints.gridheight = GridBagConstraints.REMAINDER;
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    add(new JPanel(), constraints);
  }

  public JSpinner getSpinner() {
    return this.spinner;
  }
}

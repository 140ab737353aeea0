package de.talrarel.simmodul.basics.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

import org.jdesktop.swingx.JXMonthView;

/**
 * Date chooser shown as a dialog: a month view, and with withTime also a time field. getDate and
 * getTime give the choice after showDialog returned 0 (OK).
 */
public class SimCalendar extends JPanel {

	private static final long serialVersionUID = 1L;

	private JXMonthView monthView = new JXMonthView();
	private JSpinner timeSpinner = null;

	public SimCalendar() {
		this(false);
	}

	public SimCalendar(boolean withTime) {
		super(new BorderLayout());
		monthView.setTraversable(true);
		// Today is preselected, so getDate is not null until the user clears the selection.
		monthView.setSelectionDate(new Date());
		add(monthView, BorderLayout.CENTER);
		if (withTime) {
			timeSpinner = new JSpinner(new SpinnerDateModel());
			// The spinner holds a full Date; only hour and minute are shown and read back.
			timeSpinner.setEditor(new JSpinner.DateEditor(timeSpinner, "HH:mm"));
			add(timeSpinner, BorderLayout.SOUTH);
		}
	}

	/**
	 * Shows the chooser in a modal OK/cancel dialog over parent.
	 * 
	 * @return JOptionPane.OK_OPTION (0) when confirmed, any other value otherwise
	 */
	public int showDialog(Component parent) {
		// The dialog has an empty title. Closing the window also returns a value other than 0.
		return JOptionPane.showConfirmDialog(parent, this, "", JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
	}

	/**
	 * The chosen day (at midnight), or null if no day is selected.
	 */
	public Date getDate() {
		return monthView.getSelectionDate();
	}

	/**
	 * The chosen time as "HH:mm"; "00:00" when the chooser has no time field.
	 */
	public String getTime() {
		if (timeSpinner == null) {
			return "00:00";
		}
		// The date part of the spinner value is dropped.
		return new SimpleDateFormat("HH:mm").format((Date) timeSpinner.getValue());
	}

}

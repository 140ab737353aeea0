/*
 * Panel holding a date and time spinner for the simulation date. Both constructors start the value
 * at now plus the given days and bound it between 24 hours before now and 365 days after. The
 * first constructor puts a label left of the spinner with a filler panel, the second shows only
 * the spinner. setAutoDate sets the value from code, while changedManually is a flag that callers
 * set and read; the enabled state is forwarded to the spinner.
 */
package de.talrarel.simviewer.viewer.action.sim;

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
 * Klasse für das Setzen des Simulationsdatums
 *
 */
public class SimSimulationDateSpinner extends JPanel {

    private static final long serialVersionUID = 1L;

    /**
     * Speicher für das Datum in der SpinnerDateModel Klasse
     */
    private JSpinner spinner = null;

    /**
     * Only stored and returned here; this class never sets it by itself.
     */
    private boolean changedManually = false;

    /**
     * Konstruktor + initialisierung
     * 
     * @param title
     * @param days
     */
    public SimSimulationDateSpinner(String title, int days) {

        // Start value is now; days above zero move it ahead, so days 3 gives the same clock time
        // three days later, and 0 or a negative count keeps now.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(new Date().getTime());

        Date init = calendar.getTime();

        if (days > 0) {
            calendar.add(Calendar.DAY_OF_WEEK, days);
            init = calendar.getTime();
        }

        // Lower bound 24 hours before now keeps the start value inside the range.
        Calendar calendarFrom = Calendar.getInstance();
        calendarFrom.setTimeInMillis(new Date().getTime());
        calendarFrom.add(Calendar.HOUR, -24);
        Date from = calendarFrom.getTime();

        Calendar calendarTo = Calendar.getInstance();
        calendarTo.setTimeInMillis(new Date().getTime());
        calendarTo.add(Calendar.DAY_OF_WEEK, 365);
        Date to = calendarTo.getTime();
        // SpinnerDateModel rejects a start value outside its bounds with IllegalArgumentException,
        // so days above 365 fail here.
        SpinnerDateModel sdm = new SpinnerDateModel(init, from, to, 7);
        this.spinner = new JSpinner(sdm);
        // Editor shows and parses day, month, year, hour and minute.
        this.spinner.setEditor(new JSpinner.DateEditor(this.spinner,
                "dd.MM.yyyy HH:mm"));

        JLabel label = new JLabel(title);
        label.setLabelFor(this.spinner);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        this.setLayout(new GridBagLayout());

        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);

        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.weightx = 0.0;

        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weighty = 0.0;

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        this.add(label, gridBagConstraints);

        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        this.add(this.spinner);

        // The filler takes all remaining weight, so label and spinner keep their preferred size in
        // the top left corner.
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.gridheight = GridBagConstraints.REMAINDER;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        this.add(new JPanel(), gridBagConstraints);
    }

    /**
     * Konstruktor
     * 
     * @param days
     */
    public SimSimulationDateSpinner(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(new Date().getTime());

        Date init = calendar.getTime();

        if (days > 0) {
            calendar.add(Calendar.DAY_OF_WEEK, days);
            init = calendar.getTime();
        }

        Calendar calendarFrom = Calendar.getInstance();
        calendarFrom.setTimeInMillis(new Date().getTime());
        calendarFrom.add(Calendar.HOUR, -24);
        Date from = calendarFrom.getTime();

        Calendar calendarTo = Calendar.getInstance();
        calendarTo.setTimeInMillis(new Date().getTime());
        calendarTo.add(Calendar.DAY_OF_WEEK, 365);
        Date to = calendarTo.getTime();
        SpinnerDateModel sdm = new SpinnerDateModel(init, from, to, 7);
        this.spinner = new JSpinner(sdm);
        this.spinner.setEditor(new JSpinner.DateEditor(this.spinner,
                "dd.MM.yyyy HH:mm"));

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        this.setLayout(new GridBagLayout());

        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 0, 0);

        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.weightx = 0.0;

        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weighty = 0.0;

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        this.add(this.spinner, gridBagConstraints);
    }

    /**
     * Datum für den Spinner
     * 
     * @param date
     */
    public void setAutoDate(Date date) {
        // The model throws for null; the value is set without touching the changedManually flag.
        SpinnerDateModel sdm = (SpinnerDateModel) this.spinner.getModel();
        sdm.setValue(date);
    }

    public boolean changedManually() {
        return this.changedManually;
    }

    public void setChangedManually(boolean changedManually) {
        this.changedManually = changedManually;
    }

    public JSpinner getSpinner() {
        return this.spinner;
    }

    /**
     * Enabled state lives on the spinner only; the panel's own flag stays unchanged.
     */
    public void setEnabled(boolean enabled) {
        this.spinner.setEnabled(enabled);
    }

    public boolean isEnabled() {
        return this.spinner.isEnabled();
    }

}

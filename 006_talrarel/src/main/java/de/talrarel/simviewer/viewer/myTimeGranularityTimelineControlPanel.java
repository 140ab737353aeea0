/*
 * Extends the granularity timeline control panel so the start and end spinners accept typed dates.
 * The constructor starts from the chart's visible time span and attaches one listener to the start
 * field and one to the end field; the granularity box reuses the start listener. Each listener
 * keeps the last full text of its field. When the field reports a property whose new value is
 * true, it parses that text into a timestamp and moves its bound, pushing the other bound along so
 * start never exceeds end. Every property change and every granularity change reapplies the
 * settings.
 */
package de.talrarel.simviewer.viewer;

import com.dlsc.flexgantt.model.ITimeSpan;
import com.dlsc.flexgantt.model.TimeSpan;
import com.dlsc.flexgantt.swing.DualGanttChart;
import com.dlsc.flexgantt.swing.timeline.TimeGranularityTimelineControlPanel;
import com.dlsc.flexgantt.swing.timeline.Timeline;

import de.talrarel.simmodul.basics.objects.SimDate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JSpinner;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;

class myTimeGranularityTimelineControlPanel extends
        TimeGranularityTimelineControlPanel {

    private static final long serialVersionUID = 1L;

    public myTimeGranularityTimelineControlPanel(DualGanttChart gc,
            Timeline timeLine, boolean snapping, SimViewerPrintManager spm) {
        super(timeLine, snapping);
        
        // Copies the start and end of the primary dateline's visible span into this panel.
        this.setTimeSpan(new TimeSpan(gc.getPrimaryLayerContainer().getDateline().getVisibleTimeSpan().getStartTime(),
                     gc.getPrimaryLayerContainer().getDateline().getVisibleTimeSpan().getEndTime()));
        
        applySettings();
        
        SimTimeGranularityTimelineControlPanelListener startListener = new SimTimeGranularityTimelineControlPanelListener(true, this);
        ((JSpinner.DefaultEditor) this.getStartTimeSpinner()
                .getEditor()).getTextField().getDocument().addDocumentListener(startListener);
        
        ((JSpinner.DefaultEditor) this.getStartTimeSpinner()
                .getEditor()).getTextField().addPropertyChangeListener(startListener);
        
        SimTimeGranularityTimelineControlPanelListener endListener = new SimTimeGranularityTimelineControlPanelListener(false, this);
        
        ((JSpinner.DefaultEditor) this.getEndTimeSpinner()
                .getEditor()).getTextField().getDocument().addDocumentListener(endListener);
        
        ((JSpinner.DefaultEditor) this.getEndTimeSpinner()
                .getEditor()).getTextField().addPropertyChangeListener(endListener);
        
        this.getGranularityBox().addActionListener(startListener);
    }
    
    /**
     * start decides which bound this listener edits, and controlPanel is the panel whose span it
     * changes.
     */
    class SimTimeGranularityTimelineControlPanelListener implements DocumentListener, PropertyChangeListener, ActionListener {
        
        /**
         * Holds the full field text after the last insert. Removals do not update it.
         */
        private String lastEditValue = "";
        
        private myTimeGranularityTimelineControlPanel controlPanel = null;
        private boolean start = false;
        
        public SimTimeGranularityTimelineControlPanelListener(boolean start, myTimeGranularityTimelineControlPanel controlPanel) {
            this.start = start;
            this.controlPanel = controlPanel;
        }
        
        public void changedUpdate(DocumentEvent e) {
        }

        /**
         * Reads the whole document, not just the inserted part. On BadLocationException the old
         * value stays.
         */
        public void insertUpdate(DocumentEvent e) {
            try {
                lastEditValue = e.getDocument().getText(0, e.getDocument().getLength());
            } catch (BadLocationException ex) {
            }
        }

        public void removeUpdate(DocumentEvent e) {
        }

        public void propertyChange(PropertyChangeEvent evt) {
            // Acts only when the new value is Boolean.TRUE; the property name is not checked.
            // applySettings below runs for every property change.
            if (Boolean.TRUE.equals(evt.getNewValue())) {
                // Six characters get the current four-digit year appended, giving ten. Eight
                // characters get the first two digits of the current year inserted before the last
                // two: "12345678" in a year starting "20" becomes "1234562078".
                if(lastEditValue.length() == 6) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
                    lastEditValue += sdf.format(new Date());
                } else if(lastEditValue.length() == 8) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
                    String temp = sdf.format(new Date()).substring(0, 2);
                    lastEditValue = lastEditValue.substring(0, lastEditValue.length() - 2) + temp + lastEditValue.substring(lastEditValue.length() -2);
                }
                
                long ts = 0;
                ts = SimDate.getTimestamp(lastEditValue);
                
                // A timestamp of 0 or less leaves the span unchanged.
                if (ts > 0) {
                    // Setze neues Timespan
                    ITimeSpan timeSpan = controlPanel.getTimeSpan();
                    
                    TimeSpan newTS = null;
                    long start = timeSpan.getStartTime();
                    long ende = timeSpan.getEndTime();
                    // With a span of 100..200, a start entry of 250 raises the end too, giving
                    // 250..250. An end entry of 50 lowers the start, giving 50..50.
                    if (this.start) {
                        if (ende < ts)
                            ende = ts;
                        newTS = new TimeSpan(ts, ende);
                    } else {
                        if (start > ts)
                            start = ts;
                        newTS = new TimeSpan(start, ts);
                    }
                    
                    this.controlPanel.setTimeSpan(newTS);
                }
            }
            
            controlPanel.applySettings();
        }
        
        public void actionPerformed(ActionEvent e)
        {
            // A change of granularity only reapplies the settings and leaves the span as it is.
            controlPanel.applySettings();
        }
        

    }
    

}

/*
 * A Swing row that edits one SimFilterEntry of a SimFilterObject through a criterion label, an
 * operator combo, an editable value combo and a calendar button. The constructor fills the
 * operator list, lays out the row, preselects operator and value, and then attaches listeners.
 * After that, edits flow back into the entry in two ways: actionPerformed handles operator
 * changes, value selections and calendar picks, and the document listener on the value editor
 * writes the raw text on every change. Value choices come from the filter template cached for the
 * filter's view.
 */
package de.talrarel.simmodul.filter.gui;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimComboKeyHandler;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.gui.SimCalendar;
import de.talrarel.simmodul.basics.gui.SimComboBox;
import de.talrarel.simmodul.filter.objects.ISimFilterVorlage;
import de.talrarel.simmodul.filter.objects.SimFilterEntry;
import de.talrarel.simmodul.filter.objects.SimFilterObject;
import de.talrarel.simmodul.filter.objects.SimFilterOperation;
import de.talrarel.simmodul.filter.objects.SimFilters;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class SimFilterShortPresentationRow extends JPanel implements ActionListener, DocumentListener {

	private static final long serialVersionUID = 1L;
	
	private SimFilterObject filter = null;
	private SimFilterEntry entry = null;
	private JLabel lbKriterium = new JLabel();
	private JComboBox cbOp = new JComboBox();
	private SimComboBox cbValue = new SimComboBox();
	private SimCalendar cal = null;
	private JButton btKalendar = new JButton(SimIcon.kalenderIcon);
	private ISimFilterVorlage vorlage = null;
	
	
	/**
	 * allows editing of a entry, which is part of SimFilterObject
	 * @param filter
	 * @param entry
	 */
	public SimFilterShortPresentationRow(SimFilterObject filter, SimFilterEntry entry, String ini) {
		
		this.filter = filter;
		this.entry = entry;
		
		// The template is looked up by the filter's view; initCbValues reads it whenever the entry
		// has a key.
		this.vorlage = (ISimFilterVorlage) SimFilters.getCacheFilterVorlage().get(this.filter.getView());
		
		// init components
		initCBOp();
		// initCBOp runs before init, so its preselection of the entry's operation happens before
		// cbOp has this row as listener and is not written back.
		init();
				
		// The operator items are display texts from the setting "MODUL_FIL_OP_" plus the operation
		// name; cbOp's listener is attached by now, so this selection also runs actionPerformed,
		// which maps the text back to an Operation.
		if (this.entry.getOp() != null) {
			String s = AppSettings.getSetting("MODUL_FIL_OP_" + this.entry.getOp().name());
			if (s != null) {
				cbOp.setSelectedItem(s);
			} else {
				cbOp.setSelectedIndex(0);
			}
		}
		cal = new SimCalendar();
		
		// The label text is found under a setting key built from the ini prefix, the view and the
		// entry key, e.g. "X_FIL_V_K" for prefix X, view V and key K.
		String text = AppSettings.getSetting(ini + "_FIL_" + this.filter.getView() + "_" + this.entry.getKey());
		
		if (text != null) {
			this.lbKriterium.setText(" " + text + " ");
		}
		// initCbValues registers this row on cbValue, so the selection below fires actionPerformed
		// and stores the trimmed value in the entry.
		initCbValues();
		boolean found = false;
		for (int i = 0; i < cbValue.getItemCount(); i++) {
			if (cbValue.getItemAt(i).equals(this.entry.getValue())) {
				found = true;
				break;
			}
		}
		// A stored value that the template does not offer, such as a typed date, is appended so it
		// can still be shown as selected; a null value adds nothing.
		if (!found && this.entry.getValue() != null) {
			cbValue.addItem(this.entry.getValue());
		}
		cbValue.setWide(true);
		cbValue.setSelectedItem(this.entry.getValue());
		// The cast relies on init having made cbValue editable.
		JTextField editor = (JTextField) cbValue.getEditor().getEditorComponent();
		editor.addKeyListener(new SimComboKeyHandler(cbValue, true, true));
		editor.getDocument().addDocumentListener(this);


		
	}
	
	private void initCbValues() {
		
		this.cbValue.removeAllItems();
		// The blank first item lets index 0 stand for "no value".
		this.cbValue.addItem("");
		
		if (this.entry.getKey() != null) {
			String key = this.entry.getKey().trim();
			
			// The entry key is trimmed before it is compared, so a key with stray spaces still
			// matches its template datatype.
			for (String k : this.vorlage.getDatatypMap().keySet()) {
				if (key.equals(k)) {
					// date keys offer relative day offsets instead of the template entries
					if (k.equals("AGSTARTSIM") || k.equals("AGENDESIM") || k.equals("AGSTARTDIS") || k.equals("AGENDEDIS") || k.equals("BEREIT") || k.equals("LIEFER") || k.equals("SIMAUENDE") || k.equals("SIMAUSTART") || k.equals("WTERM") || k.equals("FTERM") || k.equals("REFTERM")) {
						// Relative day offsets from "+365" down to "-365", with "." between +1 and
						// -1.
						this.cbValue.addItem("+365");
						this.cbValue.addItem("+30");
						this.cbValue.addItem("+7");
						this.cbValue.addItem("+1");
						this.cbValue.addItem(".");						
						this.cbValue.addItem("-1");
						this.cbValue.addItem("-7");
						this.cbValue.addItem("-30");
						this.cbValue.addItem("-365");	
					} else {
						List<String> values = this.vorlage.getEntries(k);
						Collections.sort(values);
						for (String s : values) {
							this.cbValue.addItem(s);						
						}							
					}
				}
			}
			
			
		}
		this.cbValue.setWide(true);
		// Index 0 is selected before the listener is added, so this reset is not written into the
		// entry.
		this.cbValue.setSelectedIndex(0);
		this.cbValue.addActionListener(this);
	}
	
	private void init() {
		lbKriterium.setPreferredSize(new Dimension(40, 20));
		cbOp.setPreferredSize(new Dimension(40, 20));
		cbValue.setPreferredSize(new Dimension(50, 20));
		this.cbValue.setEditable(true);
		btKalendar.setPreferredSize(new Dimension(SimIcon.kalenderIcon.getIconWidth(), SimIcon.kalenderIcon.getIconHeight()));
		// The calendar button stays enabled only when the entry's datatype is exactly "Date".
		if (!this.entry.getDataTyp().equals("Date")) {
			btKalendar.setEnabled(false);
		}
			
		
		GridBagConstraints c = new GridBagConstraints();
		setLayout(new GridBagLayout());
		
		// Columns 0 to 3 hold label, operator, value and calendar toolbar; column 4 is a filler
		// panel with REMAINDER span and weighty 1 that takes up the leftover space.
		c.fill = GridBagConstraints.BOTH;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.insets = new Insets(0, 0, 0, 0);
		c.gridwidth = 1;
		c.weightx = 0.5;
		c.gridheight = 1;
		c.weighty = 0.0;
		// Westen
		c.gridx = 0;
		c.gridy = 0;
		this.add(lbKriterium, c);
		c.gridx=1;
		c.gridy=0;
		this.add(cbOp, c);
		
		c.weightx = 0.6;		
		c.gridx = 2;
		c.gridy = 0;
		c.insets = new Insets(0, 10, 0, 0);
		this.add(cbValue, c);
	
		c.gridx = 3;
		c.gridy = 0;
		c.weightx = 0;	
		JToolBar tb = new JToolBar();
		tb.setFloatable(false);
		tb.add(btKalendar);
		tb.setPreferredSize(new Dimension(SimIcon.kalenderIcon.getIconWidth()+6, SimIcon.kalenderIcon.getIconHeight()));
		c.insets = new Insets(0, 5, 0, 0);
		this.add(tb, c);	
		
		// right side
		c.gridx = 4;
		c.gridy = 0;
		c.weightx = 0;	
		c.weighty = 1.0;
		c.gridheight = GridBagConstraints.REMAINDER;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.insets = new Insets(0, 0, 0, 0);
		this.add(new JPanel(), c);
		
		cbOp.addActionListener(this);
		btKalendar.addActionListener(this);
	}
	
	private void initCBOp() {
	
		this.cbOp.removeAllItems();
		// combobox is built
		this.cbOp.addItem("");
		for (String key : SimFilterOperation.getOperations(entry.getDataTyp())) {
			this.cbOp.addItem(key);
		}
		this.cbOp.setEditable(false);
		if (this.entry != null && this.entry.getOp() != null) {
			this.cbOp.setSelectedItem(this.entry.getOp().name());
		}
	}

	@Override
	public void actionPerformed(ActionEvent event) {

		// Each Operation's display text is compared with the selected text, and the entry gets the
		// last operation that matches; when nothing matches, the entry's operation stays
		// unchanged.
		if (event.getSource().equals(cbOp)) {
			if (filter != null) {
				if (cbOp != null && cbOp.getSelectedItem() != null) {
					String s = cbOp.getSelectedItem().toString().trim();
					for (int i = 0; i < SimFilterOperation.Operation.values().length; i++) {
						if (s.equals(AppSettings.getSetting("MODUL_FIL_OP_" + SimFilterOperation.Operation.values()[i]))) {
							this.entry.setOp(SimFilterOperation.Operation.values()[i]);
						}
					}
				} 
			}
		}

		if (event.getSource().equals(btKalendar)) {
			if (cal.showDialog(this) == JOptionPane.OK_OPTION) {
				String dat = "";
				// Dates are written as two-digit day, two-digit month and four-digit year,
				// separated by dots.
				SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy");
                try {
                	dat = formatter.format(cal.getDate());
                } catch (Exception ex) {
                	SimLoggingManager.logErrors("SimKalender ", ex);
                }	
                // If formatting failed, dat is still "", which matches the blank item, so the
                // blank item is selected.
                boolean vorhanden = false;
        		for (int i = 0; i < this.cbValue.getItemCount(); i++) {
        			if (this.cbValue.getItemAt(i).equals(dat)) {
        				vorhanden = true;
        				break;
        			}
        		}
        		if (vorhanden == false) {
        			this.cbValue.addItem(dat);
        		}
        		// Selecting the date fires actionPerformed again with cbValue as source, which
        		// stores the date in the entry.
        		this.cbValue.setSelectedItem(dat);
			}
		}
		
		if (event.getSource().equals(cbValue)) {
			if (filter != null && cbValue != null && cbValue.getSelectedItem() != null) {
				// Selected values are stored trimmed, while the document listener stores the
				// editor text as typed.
				this.entry.setValue(cbValue.getSelectedItem().toString().trim());
			} 
		}
	}

	@Override
	public void changedUpdate(DocumentEvent event) {
		updateValueFromDocumentListener(event);
		
	}

	@Override
	public void insertUpdate(DocumentEvent event) {
		updateValueFromDocumentListener(event);
	}

	@Override
	public void removeUpdate(DocumentEvent event) {
		updateValueFromDocumentListener(event);
	}

	private void updateValueFromDocumentListener(DocumentEvent event) {
		try {
			// A failure to read the text is ignored, so the entry keeps its previous value.
			String text = event.getDocument().getText(0, event.getDocument().getLength());
			this.entry.setValue(text);
		} catch (Exception ex) {
			// nothing to do here
		}		
	}

	public SimFilterEntry getEntry() {
		return entry;
	}
}

/*
 * Lets the user assemble a SimpleDateFormat pattern for one AppSettings property from combo boxes,
 * preview it against the current time and store it. Six part boxes and five separator boxes are
 * read in a fixed left-to-right order and concatenated into the read-only pattern field, with an
 * example rendered beside it. On construction the stored pattern is split back into the boxes by
 * prefix matching, and only then are listeners attached. Any box change rebuilds the pattern and
 * turns both fields red. Saving, by button or saveData, validates the pattern, writes the setting,
 * pushes it to SimDate for two property names and resets the colour to black.
 */
package de.talrarel.simviewer.views.adm;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.objects.SimDate;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToolBar;


public class SimAdminParamDatumPanel extends JPanel implements ActionListener {
	
	//Serial Version UID
	private static final long serialVersionUID = 1L;
	
	//Variablen
	private String title = "";
	/**
	 * Settings key that is read to preselect the boxes and written on save; its value also decides
	 * whether SimDate is updated.
	 */
	private String property = "";
	private JButton btSave = new JButton();
	/**
	 * Date-part boxes (cbdd, cbmm, cbyy, cbHH, cbMM, cbss) each hold the full item list from
	 * initDate, and each *cut box holds separators; the field names only fix the slot position,
	 * not which part may be chosen.
	 */
	private JComboBox cbdd = new JComboBox();
	private JComboBox cbddcut = new JComboBox();
	private JComboBox cbmm = new JComboBox();
	private JComboBox cbmmcut = new JComboBox();
	private JComboBox cbyy = new JComboBox();
	private JComboBox cbyycut = new JComboBox();
	private JComboBox cbHH = new JComboBox();
	private JComboBox cbHHcut = new JComboBox();
	private JComboBox cbMM = new JComboBox();
	private JComboBox cbMMcut = new JComboBox();
	private JComboBox cbss = new JComboBox();
	private JTextField tfDateFormat = new JTextField("");
	private JTextField tfDateExample = new JTextField("");
	/**
	 * Label of the item that stands for a single space in the pattern, in both part and separator
	 * boxes.
	 */
	private String empty = "";
	
	
	/**
	 * Konstruktor
	 * 
	 * @param pPanelTitle
	 * @param pPropertyName 
	 */
	public SimAdminParamDatumPanel(String pPanelTitle, String pPropertyName) {
		super();
		// Read before init, because initDate and initCutter add this label as an item.
		this.empty = AppSettings.getSetting("MODUL_ADMIN_LB_DATE_CUT_EMPTY");
		this.title = pPanelTitle;
		this.property = pPropertyName;
		this.init();		
	}
	
	
	/**
	 * Initialisierung
	 */
	private void init() {
		//ICONS
		this.btSave.setIcon(SimIcon.btSpeichernIcon);
		
		//Nicht editierbar
		this.tfDateFormat.setEditable(false);
		this.tfDateExample.setEditable(false);
		
		//ComboBoxen laden
		this.initDate(this.cbdd);
		// Items must exist before initDateFormat, which selects them by matching text.
		this.initDate(this.cbmm);
		this.initDate(this.cbyy);
		this.initDate(this.cbHH);
		this.initDate(this.cbMM);
		this.initDate(this.cbss);
		
		//ComboBoxen laden
		this.initCutter(this.cbddcut);
		this.initCutter(this.cbmmcut);
		this.initCutter(this.cbyycut);
		this.initCutter(this.cbHHcut);
		this.initCutter(this.cbMMcut);
		
		//DateFormat
		this.initDateFormat();
				
		//ActionListener
		this.btSave.addActionListener(this);
		// Registered only after initDateFormat, so the setSelectedItem calls during preselection
		// do not trigger actionPerformed and the fields start black instead of red.
		this.cbdd.addActionListener(this);
		this.cbddcut.addActionListener(this);
		this.cbmm.addActionListener(this);
		this.cbmmcut.addActionListener(this);
		this.cbyy.addActionListener(this);
		this.cbyycut.addActionListener(this);
		this.cbHH.addActionListener(this);
		this.cbHHcut.addActionListener(this);
		this.cbMM.addActionListener(this);
		this.cbMMcut.addActionListener(this);
		this.cbss.addActionListener(this);
			
		//Panel Layout
		GridBagConstraints GBC = new GridBagConstraints();
		this.setLayout(new GridBagLayout());
				
		//Füllverhalten
		GBC.fill = GridBagConstraints.BOTH;
		//Ankerverhalten
		GBC.anchor = GridBagConstraints.NORTHWEST;
		//Insets
		GBC.insets = new Insets(2, 2, 2, 2);
		//Horizontal
		GBC.gridwidth = 1;
		GBC.weightx = 0.0;
		//Vertical
		GBC.gridheight = 1;
		GBC.weighty = 0.0;
				
		//Titel
		GBC.gridx = 0;
		GBC.gridy = 0;
		this.add(new JLabel(this.title), GBC);
		
		//Toolbar		
		JToolBar tbSave = new JToolBar();
		tbSave.setFloatable(false);
		tbSave.add(this.btSave);
		
		// The same constraints object is reused for every add, so each field set here stays in
		// force until changed again.
		GBC.gridx = 1;
		GBC.gridy = 0;		
		this.add(tbSave, GBC);
		
		// Row 1 holds the eleven boxes in columns 1 to 11, alternating part and separator in the
		// same order updateDatFormatAndExample reads them.
		GBC.gridx = 1;
		GBC.gridy = 1;
		GBC.gridwidth = 1;		
		this.add(this.cbdd, GBC);
		
		GBC.gridx = 2;
		GBC.gridy = 1;
		this.add(this.cbddcut, GBC);
		
		GBC.gridx = 3;
		GBC.gridy = 1;
		this.add(this.cbmm, GBC);
		
		GBC.gridx = 4;
		GBC.gridy = 1;
		this.add(this.cbmmcut, GBC);
		
		GBC.gridx = 5;
		GBC.gridy = 1;
		this.add(this.cbyy, GBC);
		
		GBC.gridx = 6;
		GBC.gridy = 1;
		this.add(this.cbyycut, GBC);
		
		GBC.gridx = 7;
		GBC.gridy = 1;
		this.add(this.cbHH, GBC);
		
		GBC.gridx = 8;
		GBC.gridy = 1;
		this.add(this.cbHHcut, GBC);
		
		GBC.gridx = 9;
		GBC.gridy = 1;
		this.add(this.cbMM, GBC);
		
		GBC.gridx = 10;
		GBC.gridy = 1;
		this.add(this.cbMMcut, GBC);
		
		GBC.gridx = 11;
		GBC.gridy = 1;
		this.add(this.cbss, GBC);
		
		//DateFormat
		GBC.gridx = 0;
		GBC.gridy = 2;
		this.add(new JLabel(AppSettings.getSetting("MODUL_ADMIN_LB_DATE_FORMAT")), GBC);
		
		GBC.gridx = 1;
		GBC.gridy = 2;
		// Spans the eleven box columns so the pattern field lines up with the boxes above it.
		GBC.gridwidth = 11;
		this.add(this.tfDateFormat, GBC);
		
		//Example
		GBC.gridx = 0;
		GBC.gridy = 3;
		this.add(new JLabel(AppSettings.getSetting("MODUL_ADMIN_LB_DATE_EXAMPLE")), GBC);
		
		GBC.gridx = 1;
		GBC.gridy = 3;
		GBC.gridwidth = 11;
		this.add(this.tfDateExample, GBC);
									
		//Kleber untern rechts
		GBC.gridx = 12;
		GBC.gridy = 3;
		GBC.gridheight = GridBagConstraints.REMAINDER;
		GBC.gridwidth = GridBagConstraints.REMAINDER;
		GBC.weightx = 1.0;
		GBC.weighty = 1.0;
		this.add(new JPanel(), GBC);
		
		//Border gestalten
		this.setBorder(BorderFactory.createEtchedBorder());
	}
	
	/**
	 * Initialisierung Datumsanteile
	 * 
	 * @param pComboBox
	 */
	private void initDate(JComboBox pComboBox) {
		// The first item added becomes the initial selection, so a fresh box contributes nothing
		// until the user picks a part.
		pComboBox.removeAllItems();
		pComboBox.addItem("");
		pComboBox.addItem("dd");
		pComboBox.addItem("MM");
		pComboBox.addItem("yy");
		pComboBox.addItem("yyyy");
		pComboBox.addItem("HH");
		pComboBox.addItem("mm");
		pComboBox.addItem("ss");	
		// Placed last so setBoxSelection tries the real tokens first; "yyyy" after "yy" lets the
		// longer year token win when both match.
		pComboBox.addItem(this.empty);
	}
	
	
	/**
	 * Initialisierung Cutter
	 * 
	 * @param pComboBox
	 */
	private void initCutter(JComboBox pComboBox) {
		// Same scheme as initDate: blank first, the space label last.
		pComboBox.removeAllItems();
		pComboBox.addItem("");
		pComboBox.addItem(".");
		pComboBox.addItem("/");
		pComboBox.addItem(":");
		pComboBox.addItem("-");
		pComboBox.addItem(this.empty);
	}
		
	
	/**
	 * ActionListener 
	 */
	@Override
	public void actionPerformed(ActionEvent pActionEvent) {
		// Only the save button persists; every other source is a combo box and just rebuilds the
		// preview.
		if (pActionEvent.getSource().equals(this.btSave)) {
			SimpleDateFormat dfm = null;
			String format = this.tfDateFormat.getText().trim();
			try {
				// The SimpleDateFormat constructor rejects an invalid pattern with an exception,
				// which skips the storing steps and goes to the error dialog.
				dfm = new SimpleDateFormat(format);
				// The long is boxed to a Long, which DateFormat.format accepts as a millisecond
				// time.
				this.tfDateExample.setText(dfm.format(System.currentTimeMillis()));
				AppSettings.setSetting(this.property, this.tfDateFormat.getText().trim());
				this.tfDateFormat.setForeground(Color.black);
				this.tfDateExample.setForeground(Color.black);
				
				// Only these two keys are mirrored into SimDate so the running client picks up the
				// new format at once.
				if (this.property.equals("V_C_VIEWER_DATE_FORMAT_SHORT")) {
					//Format speichern im Client
					SimDate.setShortFormat(this.tfDateFormat.getText().trim());
					
				} else if (this.property.equals("V_C_VIEWER_DATE_FORMAT_LONG")) {
					//Format speichern im Client
					SimDate.setLongFormat(this.tfDateFormat.getText().trim());
				}
				
								
			} catch (Exception e) {
				// Shows the rejected pattern as the message and the example label as the title.
				JOptionPane.showMessageDialog(this, format, AppSettings.getSetting("MODUL_ADMIN_LB_DATE_EXAMPLE"), javax.swing.JOptionPane.ERROR_MESSAGE);
			}
			
		} else {
			// The true flag paints the fields red, marking a pattern that differs from what was
			// last saved.
			this.updateDatFormatAndExample(true);
		}
	}
	
	
	/**
	 * saveData
	 */
	public void saveData() {
		// Same steps as the save button, but a failing pattern is ignored without a dialog and
		// nothing is stored.
		SimpleDateFormat dfm = null;
		String format = this.tfDateFormat.getText().trim();
		try {
			dfm = new SimpleDateFormat(format);
			this.tfDateExample.setText(dfm.format(System.currentTimeMillis()));
			AppSettings.setSetting(this.property, this.tfDateFormat.getText().trim());
			this.tfDateFormat.setForeground(Color.black);
			this.tfDateExample.setForeground(Color.black);
			
			if (this.property.equals("V_C_VIEWER_DATE_FORMAT_SHORT")) {
				//Format speichern im Client
				SimDate.setShortFormat(this.tfDateFormat.getText().trim());
				
			} else if (this.property.equals("V_C_VIEWER_DATE_FORMAT_LONG")) {
				//Format speichern im Client
				SimDate.setLongFormat(this.tfDateFormat.getText().trim());
			}							
			
		} catch (Exception e) {
		}	
	}
	
	
	/**
	 * checkSave
	 * 
	 * @return boolean
	 */
	public boolean checkSave() {
		// Only checks that the pattern builds and refreshes the example; it never writes the
		// setting.
		boolean error = false;
		SimpleDateFormat dfm = null;
		String format = this.tfDateFormat.getText().trim();
		try {
			dfm = new SimpleDateFormat(format);
			this.tfDateExample.setText(dfm.format(System.currentTimeMillis()));
		} catch (Exception e) {
			error = true;
			JOptionPane.showMessageDialog(this, format, AppSettings.getSetting("MODUL_ADMIN_LB_DATE_EXAMPLE"), javax.swing.JOptionPane.ERROR_MESSAGE);
		}
		
		// True means the pattern was rejected, the inverse of a success flag.
		return error;
	}
		
	
	/**
	 * updateDatFormatAndExample
	 */
	private void updateDatFormatAndExample(boolean pError) {
		// Concatenates the selections in slot order; for example "dd", ".", "MM", ".", "yyyy", the
		// space label, "HH", ":", "mm" yield "dd.MM.yyyy HH:mm".
		StringBuilder dateBuilder = new StringBuilder();
		//dd
		String sValue = "";
		if (this.cbdd.getSelectedItem() != null) {
			sValue = this.cbdd.getSelectedItem().toString().trim();
			dateBuilder = this.getSelectedPart(dateBuilder, sValue);
		}
		
		//Cutter		
		if (this.cbddcut.getSelectedItem() != null) {
			sValue = this.cbddcut.getSelectedItem().toString().trim();
			dateBuilder = this.getSelectedPart(dateBuilder, sValue);
		}
		
		//mm
		if (this.cbmm.getSelectedItem() != null) {
			sValue = this.cbmm.getSelectedItem().toString().trim();
			dateBuilder = this.getSelectedPart(dateBuilder, sValue);
		}
		
		//Cutter
		if (this.cbmmcut.getSelectedItem() != null) {
			sValue = this.cbmmcut.getSelectedItem().toString().trim();
			dateBuilder = this.getSelectedPart(dateBuilder, sValue);
		}
		
		//yy
		if (this.cbyy.getSelectedItem() != null) {
			sValue = this.cbyy.getSelectedItem().toString().trim();
			dateBuilder = this.getSelectedPart(dateBuilder, sValue);
		}
		
		//Cutter
		if (this.cbyycut.getSelectedItem() != null) {
			sValue = this.cbyycut.getSelectedItem().toString().trim();
			dateBuilder = this.getSelectedPart(dateBuilder, sValue);
		}
		
		//HH
		if (this.cbHH.getSelectedItem() != null) {
			sValue = this.cbHH.getSelectedItem().toString().trim();
			dateBuilder = this.getSelectedPart(dateBuilder, sValue);
		}
		
		//Cutter
		if (this.cbHHcut.getSelectedItem() != null) {
			sValue = this.cbHHcut.getSelectedItem().toString().trim();
			dateBuilder = this.getSelectedPart(dateBuilder, sValue);
		}
		
		//MM
		if (this.cbMM.getSelectedItem() != null) {
			sValue = this.cbMM.getSelectedItem().toString().trim();
			dateBuilder = this.getSelectedPart(dateBuilder, sValue);
		}
		
		//Cutter
		if (this.cbMMcut.getSelectedItem() != null) {
			sValue = this.cbMMcut.getSelectedItem().toString().trim();
			dateBuilder = this.getSelectedPart(dateBuilder, sValue);
		}
		
		//ss
		if (this.cbss.getSelectedItem() != null) {
			sValue = this.cbss.getSelectedItem().toString().trim();
			dateBuilder = this.getSelectedPart(dateBuilder, sValue);
		}				
				
		// The stored format is not touched here; only the displayed pattern and example change
		// until a save.
		this.tfDateFormat.setText(dateBuilder.toString());
		SimpleDateFormat dfm = new SimpleDateFormat(dateBuilder.toString());
		this.tfDateExample.setText("");
		try {
			this.tfDateExample.setText(dfm.format(System.currentTimeMillis()));
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, dateBuilder.toString(), AppSettings.getSetting("MODUL_ADMIN_LB_DATE_EXAMPLE"), javax.swing.JOptionPane.ERROR_MESSAGE);
		}
		
		// Called with false from initDateFormat so a freshly loaded pattern shows black.
		if (pError) {
			this.tfDateFormat.setForeground(Color.red);
			this.tfDateExample.setForeground(Color.red);
		}
	}
	
	
	/**
	 * getSelectedPart
	 * 
	 * @param pBuilder
	 * @param pValue
	 * @return StringBuilder
	 */
	private StringBuilder getSelectedPart(StringBuilder pBuilder, String pValue) {		
		// The blank item adds nothing, the space label adds one space, any other item is appended
		// as its text.
		if (!pValue.equals("")) {
			if (pValue.equals(this.empty)) {
				pBuilder.append(" ");	
			} else {
				pBuilder.append(pValue);
			}			
		}
		
		return pBuilder;
	}	
	
	
	/**
	 * initDateFormat
	 */
	private void initDateFormat() {
		//Vorselektion
		if (AppSettings.getSetting(this.property) != null) {
			// Each box consumes its token from the front of the string and passes the remainder
			// on; any text left after cbss is dropped, and the rebuilt pattern shows only what the
			// boxes took.
			String format = AppSettings.getSetting(this.property);
			//Jede Box nimmt ihren Anteil vom Anfang des Formats
			String rest = this.setBoxSelection(this.cbdd, format);
			rest = this.setBoxSelection(this.cbddcut, rest);
			rest = this.setBoxSelection(this.cbmm, rest);
			rest = this.setBoxSelection(this.cbmmcut, rest);
			rest = this.setBoxSelection(this.cbyy, rest);
			rest = this.setBoxSelection(this.cbyycut, rest);
			rest = this.setBoxSelection(this.cbHH, rest);
			rest = this.setBoxSelection(this.cbHHcut, rest);
			rest = this.setBoxSelection(this.cbMM, rest);
			rest = this.setBoxSelection(this.cbMMcut, rest);
			// The remainder after the last box is not needed.
			this.setBoxSelection(this.cbss, rest);
			// Rebuilds the pattern field from the boxes, so a stored pattern the slots cannot
			// represent appears changed.
			this.updateDatFormatAndExample(false);
		}
	}
	
	
	/**
	 * setBoxSelection
	 * 
	 * @param pCb
	 * @param pString
	 * @return String
	 */
	private String setBoxSelection(JComboBox pCb, String pString) {
		String rc = pString;
		// An empty rest leaves the box at its current selection and returns the empty string.
		if (pString.length() > 0) {
			// A leading space maps to the space label and consumes exactly one character.
			if (pString.startsWith(" ")) {
				rc = pString.substring(1);
				pCb.setSelectedItem(this.empty);
				
			} else {
				//Der letzte passende Eintrag gewinnt (z.B. "yyyy" vor "yy")
				for (int i = 0; i < pCb.getItemCount(); i++) {
					// Every item is tested and each match overwrites the previous one, so the last
					// matching item in list order is kept; the blank item matches any string but
					// consumes nothing.
					String cb = pCb.getItemAt(i).toString();
					if (pString.startsWith(cb)) {
						rc = pString.substring(cb.length());
						pCb.setSelectedItem(cb);
					}
				}
			}
		}
		
		// Returns the input unchanged when only the blank item matched.
		return rc;
	}
	
	
	/**
	 * @return the btSave
	 */
	public JButton getBtSave() {
		// Exposes the save button so other code can reach it directly.
		return this.btSave;
	}
}

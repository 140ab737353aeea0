package de.talrarel.simviewer.views.adm.eng;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.admin.SimAdminParamRow;
import de.talrarel.simviewer.views.adm.ISimAdminPanel;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Admin Engpass Parameter
 *
 */
public class SimViewerAdminEngParamAll extends JPanel implements ISimAdminPanel {

	private static final long serialVersionUID = -1;

	private List<SimAdminParamRow> rowList = new ArrayList<SimAdminParamRow>();


	public SimViewerAdminEngParamAll(){
		super();
		
		// Parameterzeilen erstellen
		createParamPanels();
		
		// Layout initalisieren
		init();
	}
	
	
	private void init(){
		// Panel mit den Datenzeilen
		GridBagConstraints gbcSimEng = new GridBagConstraints();

		this.setLayout(new GridBagLayout());
		
		gbcSimEng.fill	  = GridBagConstraints.BOTH;
		gbcSimEng.anchor  = GridBagConstraints.NORTHWEST;
		gbcSimEng.insets = new Insets(2, 2, 2, 2);
		gbcSimEng.gridwidth  	= 1;
		gbcSimEng.weightx    	= 0;
		gbcSimEng.gridheight	= 1;
		gbcSimEng.weighty		= 0;
		
		int i = 0;
		for (Iterator<SimAdminParamRow> iRow = this.rowList.iterator(); iRow.hasNext();){
			// Panel einfügen
			gbcSimEng.gridy = i;
			this.add(iRow.next(), gbcSimEng);
			i++;
		}

		// JPanel einfügen um die restliche Höhe des Panels zu belegen
		gbcSimEng.gridy = ++i;
		gbcSimEng.weightx    = 1;
		gbcSimEng.weighty    = 1;
		gbcSimEng.gridheight = GridBagConstraints.REMAINDER;
		gbcSimEng.gridwidth  = GridBagConstraints.REMAINDER;
		this.add(new JPanel(), gbcSimEng);
	}

	private void createParamPanels(){
		this.rowList.clear();
		String value = null;
		
		// Engpass  ------------------------------------------------------
		value = AppSettings.getSetting("V_C_VIEWER_ENG_THRESHOLD");
		// Without a stored threshold the row is shown with 5, which is only written to settings
		// once saveData succeeds.
		if (value == null){
			// Default Wert
			value = "5";
		}
		SimAdminParamRow parEngpass = new SimAdminParamRow(AppSettings.getSetting("MODUL_ADMIN_OVER_LB_LATENESS_THRESHOLD"), value, null);
		this.rowList.add(parEngpass);
	}
	
	
	@Override
	public void saveData() {
		// Die gesamten Werte werden untereinander einsortiert wieder 
		// gespeichert
		String suchWert = "";
		for (Iterator<SimAdminParamRow> iRow = this.rowList.iterator(); iRow.hasNext();){
			SimAdminParamRow row = iRow.next();
			
			// Wenn es eine Editierung für Split oder Normal View ist,
			// dann muss der Speicherplatz bestimmt werden
			if (row.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_SPLITVIEW"))){
				// Es wird den Namen in den Settings gesucht, die mit diesem Wert belegt sind
				List<String> keyList = AppSettings.getKeyOfSetting(row.getTfWert().getText());

				// Durch den Suchlauf wird der Wert des ToggleButtons bekommen
				suchWert = "";
				// If several matching keys exist, the last one in iteration order wins.
				for (Iterator<String> iStrings = keyList.iterator(); iStrings.hasNext();){
					String value = iStrings.next();
					if (value.startsWith("V_BT_") && value.endsWith("_TT")){
						suchWert = value;
					}
				}
				
				if (!suchWert.equals("")){
					// Für die Anwendung wird nun nur noch der Wert selber ohne den Präfix und 
					// das Postfix benötigt
					AppSettings.setSetting("V_C_VMODUL_ENG_SPLITVIEW", suchWert.substring(5, suchWert.length()-3).toLowerCase(Locale.ENGLISH));
				}
				
				// Es gab keine Änderungen in der Datenprüfung
				row.getTfWert().setForeground(Color.BLACK);
			}
			
			// Plausibilitätsprüfung für verspätete Aufträge
			if (row.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_OVER_LB_LATENESS_THRESHOLD"))){
				// Es muss sich hier um eine Zahl handeln
				try{
					// schluckt Zahl, wenn es sich um eine Zahl handelt, 
					// andernfalls wird eine Exception geworfen
					String integer = String.valueOf(Integer.parseInt(row.getTfWert().getText()));
					
					// Schreiben des Schwellwerts
					AppSettings.setSetting("V_C_VIEWER_ENG_THRESHOLD", integer);
					
					// Es gab keine Änderungen in der Datenprüfung
					row.getTfWert().setForeground(Color.BLACK);
				} catch (Exception e){
				}
			}
		}
	}

	@Override
	public boolean checkDataInconsistency() {
		// Alle Zeilen prüfen
		for (Iterator<SimAdminParamRow> iRow = this.rowList.iterator(); iRow.hasNext();){
			SimAdminParamRow row = iRow.next();
			

			// Prüfung für verspätete Aufträge
			if (row.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_OVER_LB_LATENESS_THRESHOLD"))){
				// Es muss sich um eine Zahl handeln
				try{
					// Only integers pass; blank text, decimals or values beyond int range fail and
					// block saving.
					Integer.parseInt(row.getTfWert().getText());
				} catch (Exception e){
					// Andernfalls wurden Daten falsch ausgefüllt
					
					// Meldung ausgeben
					JOptionPane.showMessageDialog(this, 
							AppSettings.getSetting("MODUL_FIL_LB_VALUE_ERROR"), 
							AppSettings.getSetting("MODUL_LB_ERROR"), 
							JOptionPane.ERROR_MESSAGE);
					
					row.getTfWert().requestFocus();
					
					// Returning true on the first bad row stops checking, leaving focus on that
					// field after the error dialog.
					return true;
				}
			}
		}
		
		return false;
	}
	
	@Override
	public void restoreData() {}
}

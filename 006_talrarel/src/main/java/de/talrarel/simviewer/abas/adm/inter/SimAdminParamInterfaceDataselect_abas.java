/*
 * Builds an admin panel of parameter rows for the standalone viewer and writes the chosen values
 * back into AppSettings; each row pairs a label with a value picked from a list. The constructor
 * first fills rowList from the current settings and the disponent data, then lays the rows out
 * from top to bottom. saveData and checkDataInconsistency find each row again by comparing its
 * label text with the localized label settings. checkDataInconsistency rejects an unparsable
 * ANFANGSTERMINBIS value with a dialog, whereas saveData skips such a value without storing or
 * reporting it.
 */
package de.talrarel.simviewer.abas.adm.inter;

import de.talrarel.settings.AppSettings;
import de.talrarel.simdatapool.datasource.abas.DatasourceConnector_abas;
import de.talrarel.simmodul.admin.SimAdminParamRow;
import de.talrarel.simmodul.data.AbSimDisponent;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.views.adm.ISimAdminPanel;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class SimAdminParamInterfaceDataselect_abas extends JPanel implements ISimAdminPanel
{
	private static final long			serialVersionUID	= -1;
	/**
	 * Rows in display order; only createParamPanels fills it, and init, saveData and
	 * checkDataInconsistency read it.
	 */
	private List<SimAdminParamRow>				rowList									= new ArrayList<SimAdminParamRow>();
	
	/**
	 * createParamPanels must run before init, because init adds to the panel only the rows already
	 * in rowList.
	 */
	public SimAdminParamInterfaceDataselect_abas()
	{
		super();
		createParamPanels();
		init();
		
	}
	
	private void init()
	{
		GridBagConstraints	constraints				= new GridBagConstraints();
		this.setLayout(new GridBagLayout());
		constraints.fill = GridBagConstraints.BOTH;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.insets = new Insets(2, 2, 2, 2);
		constraints.gridwidth = 1;
		constraints.weightx = 0;
		constraints.gridheight = 1;
		constraints.weighty = 0;
		
		// Each row goes into column 0 at its own gridy, with zero weights so that it keeps its
		// preferred size.
		int				rows					= 0;
		for (SimAdminParamRow srow : this.rowList)
		{
			constraints.gridy = rows;
			this.add(srow, constraints);
			rows++;
		}
		// The extra increment leaves one gridy empty: with six rows at gridy 0 to 5, the filler
		// lands at gridy 7.
		rows++;
		constraints.gridy = rows;
		constraints.weightx = 1;
		constraints.weighty = 1;
		constraints.gridheight = GridBagConstraints.REMAINDER;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		// The filler panel takes all the leftover weight, so the rows stay packed at the top left
		// when the panel grows.
		this.add(new JPanel(), constraints);
	}
	
	private void createParamPanels()
	{
		// Clearing first keeps a repeated call from appending the rows a second time.
		this.rowList.clear();
		
		SimAdminParamRow		row						= null;
		List<String>				lbValues				= new ArrayList<String>();
		lbValues.add(AppSettings.getSetting("MODUL_ADMIN_LB_TRUE"));
		lbValues.add(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"));
		String		fv_vorg					= AppSettings.getSetting("V_C_VIEWER_STANDALONE_MITFV");
		// Only a stored "0" shows as the false label; null or any other stored value shows as the
		// true label.
		if (fv_vorg == null || !fv_vorg.equals("0"))
		{
			fv_vorg = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
		}
		else
		{
			fv_vorg = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
		}
		// param anlegen
		row = new SimAdminParamRow(AppSettings.getSetting("MODUL_ADMIN_LB_STANDALONE_MITFV"), fv_vorg,
				lbValues);
		// merken
		this.rowList.add(row);
		
		lbValues = new ArrayList<String>();
		lbValues.add(AppSettings.getSetting("MODUL_ADMIN_LB_TRUE"));
		lbValues.add(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"));
		String		ba_vorg					= AppSettings.getSetting("V_C_VIEWER_STANDALONE_MITBA");
		// Same mapping as for the row above: only "0" selects the false label.
		if (ba_vorg == null || !ba_vorg.equals("0"))
		{
			ba_vorg = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
		}
		else
		{
			ba_vorg = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
		}
		// param anlegen
		row = new SimAdminParamRow(AppSettings.getSetting("MODUL_ADMIN_LB_STANDALONE_MITBA"), ba_vorg,
				lbValues);
		// merken
		this.rowList.add(row);
		
		lbValues = new ArrayList<String>();
		lbValues.add(AppSettings.getSetting("MODUL_ADMIN_LB_TRUE"));
		lbValues.add(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"));
		String		fm_vorg					= AppSettings.getSetting("V_C_VIEWER_STANDALONE_MITFM");
		if (fm_vorg == null || !fm_vorg.equals("0"))
		{
			fm_vorg = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
		}
		else
		{
			fm_vorg = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
		}
		// param anlegen
		row = new SimAdminParamRow(AppSettings.getSetting("MODUL_ADMIN_LB_STANDALONE_MITFM"), fm_vorg,
				lbValues);
		// merken
		this.rowList.add(row);
		
		// Fixed day offsets offered for ANFANGSTERMINBIS, followed by the localized label for all.
		lbValues = new ArrayList<String>();
		lbValues.add("0");
		lbValues.add("+10");
		lbValues.add("+30");
		lbValues.add("+60");
		lbValues.add("+100");
		lbValues.add("+180");
		lbValues.add("+365");
		lbValues.add(AppSettings.getSetting("MODUL_SEARCH_BT_ALL"));
		// nun wert auslesen
		String		anfang_termin_bis		= AppSettings.getSetting("V_C_VIEWER_STANDALONE_ANFANGSTERMINBIS");
		// A missing or empty setting, or the literal key string MODUL_SEARCH_BT_ALL that saveData
		// writes for all, is shown as the localized all label; any other stored text is shown as
		// it stands.
		if (anfang_termin_bis == null || anfang_termin_bis.equals("")
				|| anfang_termin_bis.equals("MODUL_SEARCH_BT_ALL"))
		{
			anfang_termin_bis = AppSettings.getSetting("MODUL_SEARCH_BT_ALL");
		}
		row = new SimAdminParamRow(AppSettings.getSetting("MODUL_ADMIN_LB_STANDALONE_ANFANGSTERMINBIS"),
				anfang_termin_bis, lbValues);
		// merken
		this.rowList.add(row);
		
		String		dispo					= AppSettings.getSetting("V_C_VIEWER_STANDALONE_DISPONENT");
		if (dispo == null)
		{
			dispo = "";
		}
		lbValues = new ArrayList<String>();
		// The empty entry allows the disponent to be left unset, and it sorts to the front.
		lbValues.add("");
		for (AbSimDisponent disp : AbSimDisponent.getCache().values())
		{
			lbValues.add(disp.getIdentnummer());
		}
		// falls setting nicht vorhanden, hinzufügen, damit die anzeige nun stimmt
		if (!lbValues.contains(dispo))
		{
			// Adding the stored value keeps the current selection among the choices even when no
			// cached disponent has that identnummer.
			lbValues.add(dispo);
		}
		Collections.sort(lbValues);
		// falls disponenten ermittelt wurden, dann diese darstellen
		boolean		editableRow				= false;
		// jetzt tatsächlich vorhandene disponenten beschaffen und der combobox hinzufügen
		List<String>	actualDisponentenList	= (List<String>) ((DatasourceConnector_abas) SimV.getDatapool()
				.getDatasourceConnector()).getActualDisponentenList();
		// A non-null list from the datasource connector is used instead of the cached one, after
		// the same empty entry and stored value are added to it; a null list leaves editableRow
		// false and the cached list is used.
		if (actualDisponentenList != null)
		{
			editableRow = true;
			if (!actualDisponentenList.contains(""))
			{
				// Inserting at index 0 and the later sort both put the empty entry first, since
				// the empty string sorts before any other string.
				actualDisponentenList.add(0, "");
			}
			if (!actualDisponentenList.contains(dispo))
			{
				actualDisponentenList.add(dispo);
			}
			// sortieren
			Collections.sort(actualDisponentenList);
		}
		// jetzt tabellen anlegen, kommt darauf an, ob editierbare auswahlen moeglich sein sollen
		if (editableRow == false)
		{
			// Only this branch makes the combobox editable, so a disponent can be typed in when
			// the connector supplied no list.
			row = new SimAdminParamRow(AppSettings.getSetting("MODUL_ADMIN_LB_STANDALONE_DISPONENT"), dispo,
					lbValues);
			// Combobox editierbar machen
			row.getCbValues().setEditable(true);
		}
		else
		{
			row = new SimAdminParamRow(AppSettings.getSetting("MODUL_ADMIN_LB_STANDALONE_DISPONENT"), dispo,
					actualDisponentenList);
		}
		this.rowList.add(row);
		
		// fcgvorg
		lbValues = new ArrayList<String>();
		lbValues.add(AppSettings.getSetting("MODUL_ADMIN_LB_TRUE"));
		lbValues.add(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"));
		String		fcg_vorg				= AppSettings.getSetting("V_C_VIEWER_STANDALONE_MITPROJECT");
		// Unlike the three flags above, this one defaults to false: only a stored "1" selects the
		// true label, so null shows as false.
		if (fcg_vorg == null || !fcg_vorg.equals("1"))
		{
			fcg_vorg = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
		}
		else
		{
			fcg_vorg = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
		}
		// param anlegen
		row = new SimAdminParamRow(AppSettings.getSetting("MODUL_ADMIN_LB_STANDALONE_MITPROJECT"),
				fcg_vorg, lbValues);
		// merken
		this.rowList.add(row);
	}
	
	@Override
	public void saveData()
	{
		// Rows are matched by label text, so each label setting must differ from the others for
		// the right key to be written.
		for (SimAdminParamRow srow : this.rowList)
		{
			// FV
			if (srow.getLbKey().getText()
					.equals(AppSettings.getSetting("MODUL_ADMIN_LB_STANDALONE_MITFV")))
			{
				// The false label stores "0" and any other text stores "1", mirroring the read
				// mapping in createParamPanels.
				if (srow.getTfWert().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE")))
				{
					AppSettings.setSetting("V_C_VIEWER_STANDALONE_MITFV", "0");
				}
				else
				{
					AppSettings.setSetting("V_C_VIEWER_STANDALONE_MITFV", "1");
				}
				// The text colour is set back to black once the value has been written.
				srow.getTfWert().setForeground(Color.black);
			}
			// BA
			if (srow.getLbKey().getText()
					.equals(AppSettings.getSetting("MODUL_ADMIN_LB_STANDALONE_MITBA")))
			{
				if (srow.getTfWert().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE")))
				{
					AppSettings.setSetting("V_C_VIEWER_STANDALONE_MITBA", "0");
				}
				else
				{
					AppSettings.setSetting("V_C_VIEWER_STANDALONE_MITBA", "1");
				}
				srow.getTfWert().setForeground(Color.black);
			}
			// FM
			if (srow.getLbKey().getText()
					.equals(AppSettings.getSetting("MODUL_ADMIN_LB_STANDALONE_MITFM")))
			{
				if (srow.getTfWert().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE")))
				{
					AppSettings.setSetting("V_C_VIEWER_STANDALONE_MITFM", "0");
				}
				else
				{
					AppSettings.setSetting("V_C_VIEWER_STANDALONE_MITFM", "1");
				}
				srow.getTfWert().setForeground(Color.black);
			}
			// ANFANGSTERMINBIS
			if (srow.getLbKey().getText()
					.equals(AppSettings.getSetting("MODUL_ADMIN_LB_STANDALONE_ANFANGSTERMINBIS")))
			{
				try
				{
					// Example: "+30" is stripped to "30", parsed as 30 and stored as "+30"; "+007"
					// is stored as "+7" and "12" as "12", so leading zeros are dropped and the
					// sign is kept only when it was typed.
					String		text					= srow.getTfWert().getText();
					if (!text.equals(AppSettings.getSetting("MODUL_SEARCH_BT_ALL")))
					{
						boolean	positiv					= false;
						if (text.startsWith("+"))
						{
							text = text.substring(1);
							positiv = true;
						}
						int tage = Integer.parseInt(text);
						// folgende zeile in settings hinzufügen
						String tageNeu = "";
						if (positiv)
						{
							tageNeu = "+" + String.valueOf(tage);
						}
						else
						{
							tageNeu = String.valueOf(tage);
						}
						AppSettings.setSetting("V_C_VIEWER_STANDALONE_ANFANGSTERMINBIS", tageNeu);
					}
					else
					{
						// The key name itself is stored, not the localized label;
						// createParamPanels maps it back to the label when reading.
						AppSettings.setSetting("V_C_VIEWER_STANDALONE_ANFANGSTERMINBIS",
								"MODUL_SEARCH_BT_ALL");
					}
					// Reached only when parsing succeeded; a value that fails to parse is neither
					// stored nor recoloured.
					srow.getTfWert().setForeground(Color.black);
				}
				catch (Exception e)
				{}
			}
			// MITPROJECT
			if (srow.getLbKey().getText()
					.equals(AppSettings.getSetting("MODUL_ADMIN_LB_STANDALONE_MITPROJECT")))
			{
				if (srow.getTfWert().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE")))
				{
					AppSettings.setSetting("V_C_VIEWER_STANDALONE_MITPROJECT", "0");
				}
				else
				{
					AppSettings.setSetting("V_C_VIEWER_STANDALONE_MITPROJECT", "1");
				}
				srow.getTfWert().setForeground(Color.black);
			}
			// DISPONENT
			if (srow.getLbKey().getText()
					.equals(AppSettings.getSetting("MODUL_ADMIN_LB_STANDALONE_DISPONENT")))
			{
				// Surrounding blanks are trimmed, so a value made only of spaces is stored as the
				// empty disponent.
				AppSettings.setSetting("V_C_VIEWER_STANDALONE_DISPONENT", srow.getTfWert().getText()
						.trim());
				srow.getTfWert().setForeground(Color.black);
			}
		}
	}
	
	@Override
	public void restoreData()
	{
	}
	
	@Override
	public boolean checkDataInconsistency()
	{
		boolean		dataInconv				= false;
		// Only the ANFANGSTERMINBIS row is validated, using the same plus stripping and integer
		// parse as saveData.
		for (SimAdminParamRow srow : this.rowList)
		{
			// ANFANGSTERMINBIS
			if (srow.getLbKey().getText()
					.equals(AppSettings.getSetting("MODUL_ADMIN_LB_STANDALONE_ANFANGSTERMINBIS")))
			{
				try
				{
					String		text					= srow.getTfWert().getText();
					if (!text.equals(AppSettings.getSetting("MODUL_SEARCH_BT_ALL")))
					{
						if (text.startsWith("+"))
						{
							text = text.substring(1);
						}
						// folgende zeile wirft exception, wenn eingabe nicht ok
						Integer.parseInt(text);
					}
				}
				catch (Exception e)
				{
					dataInconv = true;
					// The first invalid value shows an error dialog and moves focus to its field;
					// the method then returns true without checking further rows.
					JOptionPane.showMessageDialog(this,
							AppSettings.getSetting("MODUL_FIL_LB_VALUE_ERROR"),
							AppSettings.getSetting("MODUL_LB_ERROR"), JOptionPane.ERROR_MESSAGE);
					srow.getTfWert().requestFocus();
					return dataInconv;
				}
			}
		}
		return dataInconv;
	}
}

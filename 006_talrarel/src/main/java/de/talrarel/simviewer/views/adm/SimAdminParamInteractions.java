/*
 * Builds the admin panel of viewer interaction switches. The constructor fills a shared static
 * list of SimAdminParamRow choice rows from AppSettings, translating each stored code such as "0"
 * or "1" into a localized label, then stacks the rows top to bottom in a GridBagLayout. saveData
 * walks the same list, recognizes each row by its label text and writes the chosen label back as a
 * code. Two rows are linked through disabler callbacks: material availability decides whether
 * material dates may be moved, and turning on moving asks for confirmation before it switches on
 * write flags in the datasource command panels.
 */
package de.talrarel.simviewer.views.adm;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.admin.SimAdminParamRow;
import de.talrarel.simviewer.abas.adm.SimAdminParam_DatasourceLtermCommandPanel_abas;
import de.talrarel.simviewer.abas.adm.SimAdminParam_DatasourceProdplanCommandPanel_abas;
import de.talrarel.simviewer.abas.adm.SimAdminParam_DatasourceReleaseCommandPanel_abas;
import de.talrarel.simviewer.init.SimV;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class SimAdminParamInteractions extends JPanel implements ISimAdminPanel {
	private static final long serialVersionUID = -1L;
	/**
	 * Static, so every instance shares it. Each constructor clears and refills it, and saveData
	 * and getRowList then see only the rows of the panel built last.
	 */
	private static List<SimAdminParamRow> rowList = new ArrayList<SimAdminParamRow>();

	public SimAdminParamInteractions() {
		// The rows must exist before init, because init only places whatever rowList holds at that
		// moment.
		createParamPanels();
		init();
	}
	
	private void init() {
		GridBagConstraints gbc = new GridBagConstraints();
		setLayout(new GridBagLayout());
		
		gbc.fill=GridBagConstraints.BOTH;
		gbc.anchor=GridBagConstraints.NORTHWEST;
		gbc.insets=new Insets(2,2,2,2);
		gbc.gridwidth=1;
		gbc.weightx=0;
		gbc.gridheight=1;
		gbc.weighty=0;

		int i = 0;
		// Rows get gridy 0, 1, 2, … in the order createParamPanels added them.
		for (SimAdminParamRow row : rowList) {
			gbc.gridy=i;
			add(row,gbc);
			i++;
		}
		
		// The extra step leaves one empty grid row. For example, with 7 rows the loop ends at i =
		// 7 and the filler lands at gridy 8.
		i++;
		gbc.gridy=i;
		gbc.weightx=1;
		gbc.weighty=1;
		gbc.gridheight=GridBagConstraints.REMAINDER;
		gbc.gridwidth=GridBagConstraints.REMAINDER;
		// The filler takes all spare weight in both directions, so the rows stay packed at the top
		// left instead of spreading over the panel.
		add(new JPanel(), gbc);
	}
	
	private void createParamPanels() {
		// Clearing keeps a second construction from appending a duplicate set of rows to the
		// shared list.
		rowList.clear();

		//Material bereit ?
		SimAdminParamRow row;
		SimAdminParamRow rowMaterialReady = null;
		SimAdminParamRow rowVerschiebbar = null;
		// This row offers three choices, unlike the Yes/No rows below, so a stored value other
		// than "0" or "1" can be shown and saved back unchanged.
		List<String> lValues = new ArrayList<String>();
		lValues.add(AppSettings.getSetting("MODUL_ADMIN_LB_TRUE"));
		lValues.add(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"));
		lValues.add(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE_WARNING"));
		
		// Only "0" and "1" map to No and Yes; any other stored value shows the warning choice. A
		// missing value (null) also shows the warning choice.
		String defWert = AppSettings.getSetting("V_C_VIEWER_JOB_MATERIAL_BEREIT");
		if ("0".equals(defWert)) {
			defWert = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
		} else if ("1".equals(defWert)) {
			defWert = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
		} else {
			defWert = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE_WARNING");					
		}
		// Kept aside because defWert is reused for the later rows, while the starting enabled
		// state of the movable row depends on this value.
		String defWertMaterialReady = defWert;
		
		row = new SimAdminParamRow(AppSettings.getSetting("MODUL_ADMIN_LB_MATERIAL_BEREIT"),
				defWert, lValues);
		rowList.add(row);
		rowMaterialReady = row;
		// The callback receives the context rows and the newly chosen value; its first row is the
		// movable row registered below. Yes enables that row, while No or the warning choice
		// disables it and forces it to No.
		row.setDisabler((list, value) -> {										
			// Until the movable row is added to the context, the list is empty and the callback
			// does nothing.
			if (list.size() > 0) {
				SimAdminParamRow r = list.get(0);
				if (value.equals(AppSettings.getSetting("MODUL_ADMIN_LB_TRUE"))) {
					r.setEnabled(true);
				} else {
					r.setEnabled(false);
					r.getCbValues().setSelectedItem(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"));
				}
			}
		});

		//Materialtermine verschiebbar ?
		List<String> lValues2 = new ArrayList<String>();
		lValues2.add(AppSettings.getSetting("MODUL_ADMIN_LB_TRUE"));
		lValues2.add(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"));
		defWert = AppSettings.getSetting("V_C_VIEWER_JOB_MATERIAL_VERSCHIEB");
		// null or "0" gives No; any other stored value, for example "1" or "x", gives Yes. This
		// matches saveData, which writes only "0" or "1" for this row.
		if (defWert == null || defWert.equals("0")) {
			defWert = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
		} else {
			defWert = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");					
		}
		row = new SimAdminParamRow(AppSettings.getSetting("MODUL_ADMIN_LB_MATERIAL_VERSCHIEBBAR"),
				defWert,
				lValues2);
		rowList.add(row);
		rowVerschiebbar = row;
		rowMaterialReady.addObjectToDisablerContext(rowVerschiebbar); //Ist die Materialverfügbarkeit nicht aktiv, wird "Materialtermine verschiebbar" zwangsläufig auf Nein gesetzt.
		
		//Deaktivieren oder akzeptieren ?
		if (!defWertMaterialReady.equals(AppSettings.getSetting("MODUL_ADMIN_LB_TRUE")) ) {
			rowVerschiebbar.setEnabled(false);
		}
		
		//Sichtkontrolle Schreibzugriff
		rowVerschiebbar.setDisabler((list, value) -> {										
			if (value.equals(AppSettings.getSetting("MODUL_ADMIN_LB_TRUE"))) {
				String sMessage;
				
				sMessage = AppSettings.getSetting("MODUL_ADMIN_LB_MATERIAL_VERSCHIEBBAR_DIALOG_1");
				
				sMessage = sMessage + "\n" +
						AppSettings.getSetting("V_MENU_OPTIONEN") + " > " + AppSettings.getSetting("V_BT_ADMIN_TT") + " > " +
						AppSettings.getSetting("V_C_VMODUL_ERPSYSTEM") + " > " + AppSettings.getSetting("MODUL_ADMIN_LB_CONNECTION_TITLE") + " > " + 
						AppSettings.getSetting("MODUL_LB_EDIT_FIELDS_DSO_PRODPLAN") + " ";
				
				sMessage = sMessage + AppSettings.getSetting("MODUL_ADMIN_LB_MATERIAL_VERSCHIEBBAR_DIALOG_2");
				
				sMessage = sMessage + AppSettings.getSetting("MODUL_LB_ADMIN_WRITEMATERIALDATES");
				
				sMessage = sMessage + AppSettings.getSetting("MODUL_ADMIN_LB_MATERIAL_VERSCHIEBBAR_DIALOG_3");
				
				// OK returns the same value as YES_OPTION (0). Cancel or closing the dialog
				// returns a different value and takes the else branch.
				if (JOptionPane.showConfirmDialog(SimV.getFrame(),
						sMessage, "", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
					// Confirming switches on material-date writing in the release, Lterm and
					// Prodplan datasource panels through their static setters, for both FV and BA
					// where both exist.
					SimAdminParam_DatasourceReleaseCommandPanel_abas.setWritematerialdates(true);
					SimAdminParam_DatasourceLtermCommandPanel_abas.setWritematerialdatesFV(true);
					SimAdminParam_DatasourceLtermCommandPanel_abas.setWritematerialdatesBA(true);
					SimAdminParam_DatasourceProdplanCommandPanel_abas.setWritematerialdatesFV(true);
					SimAdminParam_DatasourceProdplanCommandPanel_abas.setWritematerialdatesBA(true);
				} else {
					// Rejecting puts the row back to No, so the unconfirmed Yes is not kept.
					list.get(0).getCbValues().setSelectedItem(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"));
				}
			}
		});
		rowVerschiebbar.addObjectToDisablerContext(rowVerschiebbar); //Die Zeile selbst wird benötigt, um sie bei Ablehnung des Dialogs aus der Disabling-Routine zurücksetzen zu können.
		
		//Dragging fit ?
		lValues = new ArrayList<String>();
		lValues.add(AppSettings.getSetting("MODUL_ADMIN_LB_TRUE"));
		lValues.add(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"));
		defWert = AppSettings.getSetting("V_C_VIEWER_DRAGGING_FIT");
		if (defWert == null || defWert.equals("0")) {
			defWert = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
		} else {
			defWert = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");					
		}
		row = new SimAdminParamRow(AppSettings.getSetting("MODUL_ADMIN_LB_DRAGGING_FIT"),
				defWert,
				lValues);
		rowList.add(row);

		//Dragging fine fit ?
		lValues = new ArrayList<String>();
		lValues.add(AppSettings.getSetting("MODUL_ADMIN_LB_TRUE"));
		lValues.add(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"));
		defWert = AppSettings.getSetting("V_C_VIEWER_DRAGGING_FIT_FEINPLAN");
		if (defWert == null || defWert.equals("0")) {
			defWert = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
		} else {
			defWert = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");					
		}
		row = new SimAdminParamRow(AppSettings.getSetting("MODUL_ADMIN_LB_DRAGGING_FIT_FEINPLAN"),
				defWert,
				lValues);
		rowList.add(row);
		
		//Dragging fit Operationsansicht ?
		if (!SimV.getLicenseType().equals(SimV.LicenseType.BASIC)) {
			lValues = new ArrayList<String>();
			lValues.add(AppSettings.getSetting("MODUL_ADMIN_LB_DRAGGING_TABLE_OPERATIONSVIEW_END"));
			lValues.add(AppSettings.getSetting("MODUL_ADMIN_LB_DRAGGING_TABLE_OPERATIONSVIEW_START"));
			defWert = AppSettings.getSetting("V_C_VIEWER_DRAGGING_TABLE_OPERATIONSVIEW");
			// null or "END" shows the end choice; any other stored value, for example "START",
			// shows the start choice.
			if (defWert != null && !defWert.equals("END") ) {
				defWert = AppSettings.getSetting("MODUL_ADMIN_LB_DRAGGING_TABLE_OPERATIONSVIEW_START");
			} else {
				defWert = AppSettings.getSetting("MODUL_ADMIN_LB_DRAGGING_TABLE_OPERATIONSVIEW_END");					
			}
			row = new SimAdminParamRow(AppSettings.getSetting("MODUL_ADMIN_LB_DRAGGING_TABLE_OPERATIONSVIEW"),
					defWert,
					lValues);
			rowList.add(row);
		}
		
		//Dragging batch
		lValues = new ArrayList<String>();
		lValues.add(AppSettings.getSetting("MODUL_ADMIN_LB_TRUE"));
		lValues.add(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"));
		defWert = AppSettings.getSetting("V_C_VIEWER_DRAGGING_BATCH");
		if (defWert == null || defWert.equals("0")) {
			defWert = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
		} else {
			defWert = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");					
		}
		
		row = new SimAdminParamRow(AppSettings.getSetting("MODUL_ADMIN_LB_DRAGGING_BATCH"),
				defWert,
				lValues);
		rowList.add(row);
		
		//Dragging Feinplan
		lValues = new ArrayList<String>();
		lValues.add(AppSettings.getSetting("MODUL_ADMIN_LB_TRUE"));
		lValues.add(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"));
		defWert = AppSettings.getSetting("V_C_VIEWER_DRAGGING_FEINPLAN");
		// Unlike the other Yes/No rows, a missing setting defaults to Yes here: only an explicit
		// "0" shows No.
		if (defWert != null && defWert.equals("0")) {
			defWert = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
		} else {
			defWert = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");					
		}
		row = new SimAdminParamRow(AppSettings.getSetting("MODUL_ADMIN_LB_DRAGGING_FEINPLAN"),
				defWert,
				lValues);
		rowList.add(row);
	}
	
	/**
	 * Rows are matched by their visible label text against the same label settings used to build
	 * them. The displayed value text is then mapped back to a code; for the Yes/No rows only the
	 * No label gives "0" and any other text gives "1".
	 */
	@Override
	public void saveData() {
		for (SimAdminParamRow row : rowList) {
			if (row.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_MATERIAL_BEREIT"))) {
				if (row.getTfWert().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"))) {
					AppSettings.setSetting("V_C_VIEWER_JOB_MATERIAL_BEREIT","0");
				} else if (row.getTfWert().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_TRUE"))) {
					AppSettings.setSetting("V_C_VIEWER_JOB_MATERIAL_BEREIT","1");
				} else {
					// The warning choice is stored as "WARNING". On the next load that is neither
					// "0" nor "1", so the warning choice is shown again.
					AppSettings.setSetting("V_C_VIEWER_JOB_MATERIAL_BEREIT","WARNING");
				}
			}
			if (row.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_MATERIAL_VERSCHIEBBAR"))) {
				if (row.getTfWert().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"))) {
					AppSettings.setSetting("V_C_VIEWER_JOB_MATERIAL_VERSCHIEB","0");
				} else { //Bis auf den false-Wert, wird immer "true" gesetzt
					AppSettings.setSetting("V_C_VIEWER_JOB_MATERIAL_VERSCHIEB","1");
				}
			}
			if (row.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_DRAGGING_FIT"))) {
				if (row.getTfWert().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"))) {
					AppSettings.setSetting("V_C_VIEWER_DRAGGING_FIT","0");
				} else {
					AppSettings.setSetting("V_C_VIEWER_DRAGGING_FIT","1");
				}
			}
			if (row.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_DRAGGING_FIT_FEINPLAN"))) {
				if (row.getTfWert().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"))) {
					AppSettings.setSetting("V_C_VIEWER_DRAGGING_FIT_FEINPLAN","0");
				} else {
					AppSettings.setSetting("V_C_VIEWER_DRAGGING_FIT_FEINPLAN","1");
				}
			}
			if (row.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_DRAGGING_TABLE_OPERATIONSVIEW"))) {
				// Only the end label gives "END"; every other text gives "START".
				if (row.getTfWert().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_DRAGGING_TABLE_OPERATIONSVIEW_END"))) {
					AppSettings.setSetting("V_C_VIEWER_DRAGGING_TABLE_OPERATIONSVIEW","END");
				} else {
					AppSettings.setSetting("V_C_VIEWER_DRAGGING_TABLE_OPERATIONSVIEW","START");
				}
			}
			if (row.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_DRAGGING_BATCH"))) {
				if (row.getTfWert().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"))) {
					AppSettings.setSetting("V_C_VIEWER_DRAGGING_BATCH","0");
				} else {
					AppSettings.setSetting("V_C_VIEWER_DRAGGING_BATCH","1");
				}
			}
			if (row.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_DRAGGING_FEINPLAN"))) {
				if (row.getTfWert().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"))) {
					AppSettings.setSetting("V_C_VIEWER_DRAGGING_FEINPLAN","0");
				} else {
					AppSettings.setSetting("V_C_VIEWER_DRAGGING_FEINPLAN","1");
				}
			}
			row.getTfWert().setForeground(Color.black);
		}
	}
	
	/**
	 * Returns the shared static list itself, so callers see and change the same rows that saveData
	 * reads.
	 */
	public static List<SimAdminParamRow> getRowList() {
		return rowList;
	}
	
	/**
	 * Always returns false; this panel performs no consistency check.
	 */
	@Override
	public boolean checkDataInconsistency() {
		return false;
	}
	@Override
	public void restoreData() {
	}
}

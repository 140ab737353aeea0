/*
 * Shows a column of workflow switches, each a row pairing a label with one of two choice texts,
 * and writes the choices back to AppSettings as "0" or "1". The constructor fills rowList from the
 * stored settings in createParamPanels and only then lays the rows out in init, so the list must
 * be complete before layout. Fifteen of the twenty-one rows appear only under a PROFESSIONAL
 * license, and the other six always appear. saveData finds each row again by comparing its label
 * text with the label settings; restoreData does nothing, and checkDataInconsistency reports no
 * inconsistency.
 */
package de.talrarel.simviewer.abas.adm;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.admin.SimAdminParamRow;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.views.adm.ISimAdminPanel;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * Settings are read only in the constructor and restoreData reloads nothing, so values changed
 * elsewhere after construction are not shown by this instance.
 */
public class SimAdminParamWorkflow_abas    extends JPanel implements ISimAdminPanel {
	private static final long serialVersionUID = -1L;


	/**
	 * Rows in display order. createParamPanels fills it, init places it, and saveData scans it, so
	 * the instances shown on screen are the ones read when saving. It holds 21 rows with a
	 * PROFESSIONAL license and 6 otherwise.
	 */
	private java.util.List<SimAdminParamRow> rowList = new ArrayList<SimAdminParamRow>();


	/**
	 * createParamPanels must run before init. init adds only the rows already in rowList, so
	 * reversing the two calls would leave a panel holding just the filler.
	 */
	public SimAdminParamWorkflow_abas() {
		super();
		
		createParamPanels();
		
		init();
	}


	
	private void init() {
		// One constraints object is reused for every add. GridBagLayout stores a copy per
		// component, so changing gridy and the weights afterwards does not move rows that were
		// already added.
		GridBagConstraints gbc = new GridBagConstraints();
		int row = 0;

		// Replaces the default JPanel FlowLayout, because the rows need a grid to stack in a
		// single column.
		setLayout(new GridBagLayout());
		
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(2, 2, 2, 2);	
		gbc.gridwidth = 1;
		// Zero weights keep each row at its preferred size, so only the filler added below takes
		// spare space.
		gbc.weightx = 0.0;
		gbc.gridheight = 1;
		gbc.weighty = 0.0;
		
		// Rows go to gridy 0, 1, 2 and so on, in list order, one row per grid line.
		for (SimAdminParamRow rowItem:rowList) {
			gbc.gridy = row;
			add(rowItem, gbc);
			row ++;
		}

		// The extra increment leaves one grid index empty before the filler. With 6 rows at gridy
		// 0 to 5, row is 6 after the loop and becomes 7 here. A grid index with no component gets
		// no height, so no visible gap appears.
		row ++;
		gbc.gridy = row;
		// Weight 1.0 in both directions and REMAINDER spans make this empty panel take all the
		// spare room. That pins the rows to the top-left, where an all-zero-weight grid would
		// centre them.
		gbc.weightx = 1.0;		
		gbc.weighty = 1.0;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		add(new JPanel(), gbc);

	}
	
	
	/**
	 * Rebuilds rowList from AppSettings, and the clear first means a repeated call would not
	 * duplicate rows. The order of the blocks below is the display order. Every row receives the
	 * same values list instance holding the true and false labels.
	 */
	private void createParamPanels() {
		rowList.clear();
		SimAdminParamRow row = null;
		String param = null;
		List<String> values = new ArrayList<String>();
		
		// True label first, false label second. Both come from settings, so the displayed choice
		// texts are the same strings that saveData later compares against.
		values.add(AppSettings.getSetting("MODUL_ADMIN_LB_TRUE"));
		values.add(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"));

		// MODUL_LB_WORKFLOW_AG_START
		if (SimV.getLicenseType().equals(SimV.LicenseType.PROFESSIONAL)) {
			// Each block reads the stored flag under its V_C_VIEWER_WORKFLOW_ key and turns it
			// into a display text. Without a PROFESSIONAL license the whole block is skipped, so
			// no row exists for it and saveData never writes this key.
			param = AppSettings.getSetting("V_C_VIEWER_WORKFLOW_AG_START");
			
			// Only the exact string "0" maps to the false label. A null, "1" or any other text
			// such as "2" maps to the true label, so a missing setting shows as on.
			if (param != null && param.equals("0")) {
				param = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
			} else {
				param = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
			}

			// The row label is the localized text looked up for the label key, not the key itself.
			// saveData relies on this exact text to tie the row back to its setting key.
			row = new SimAdminParamRow(AppSettings.getSetting("MODUL_LB_WORKFLOW_AG_START"), param, values);
			rowList.add(row);
		}


		// MODUL_LB_WORKFLOW_ALTERNATIVE
		if (SimV.getLicenseType().equals(SimV.LicenseType.PROFESSIONAL)) {
			// Same conversion as the block above. Each block reassigns both param and row, so
			// neither carries over between blocks.
			param = AppSettings.getSetting("V_C_VIEWER_WORKFLOW_ALTERNATIVE");

			if (param != null && param.equals("0")) {
				param = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
			} else {
				param = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
			}

			row = new SimAdminParamRow(AppSettings.getSetting("MODUL_LB_WORKFLOW_ALTERNATIVE"), param, values);
			rowList.add(row);
		
		}


		// MODUL_LB_WORKFLOW_PRODPLAN
		param = AppSettings.getSetting("V_C_VIEWER_WORKFLOW_PRODPLAN");

		// This flag, and every other row whose key contains neither AG_START nor ALTERNATIVE, is
		// built for any license type. These give the six rows that a non-professional panel shows.
		if (param != null && param.equals("0")) {
			param = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
		} else {
			param = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
		}

		row = new SimAdminParamRow(AppSettings.getSetting("MODUL_LB_WORKFLOW_PRODPLAN"), param, values);
		rowList.add(row);
		
		
		// MODUL_LB_WORKFLOW_LTERM
		param = AppSettings.getSetting("V_C_VIEWER_WORKFLOW_LTERM");

		if (param != null && param.equals("0")) {
			param = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
		} else {
			param = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
		}

		// LTERM, like PRODPLAN and RELEASEBA, has an unconditional row, so it can be switched
		// without a PROFESSIONAL license.
		row = new SimAdminParamRow(AppSettings.getSetting("MODUL_LB_WORKFLOW_LTERM"), param, values);
		rowList.add(row);
		
		
		// MODUL_LB_WORKFLOW_RELEASEBA
		param = AppSettings.getSetting("V_C_VIEWER_WORKFLOW_RELEASEBA");

		if (param != null && param.equals("0")) {
			param = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
		} else {
			param = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
		}

		row = new SimAdminParamRow(AppSettings.getSetting("MODUL_LB_WORKFLOW_RELEASEBA"), param, values);
		rowList.add(row);
		
		
		// MODUL_LB_WORKFLOW_AG_START&ALTERNATIVE
		if (SimV.getLicenseType().equals(SimV.LicenseType.PROFESSIONAL)) {
			// Keys joined with & are read as single literal setting names. They are not split or
			// derived from the single flags, so each combination is stored and shown on its own,
			// apart from AG_START and ALTERNATIVE alone.
			param = AppSettings.getSetting("V_C_VIEWER_WORKFLOW_AG_START&ALTERNATIVE");

			if (param != null && param.equals("0")) {
				param = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
			} else {
				param = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
			}

			// The label key and the setting key share the text after MODUL_LB_ and V_C_VIEWER_,
			// and saveData repeats this pairing when it writes back.
			row = new SimAdminParamRow(AppSettings.getSetting("MODUL_LB_WORKFLOW_AG_START&ALTERNATIVE"), param, values);
			rowList.add(row);

		}


		// MODUL_LB_WORKFLOW_AG_START&PRODPLAN
		if (SimV.getLicenseType().equals(SimV.LicenseType.PROFESSIONAL)) {
			param = AppSettings.getSetting("V_C_VIEWER_WORKFLOW_AG_START&PRODPLAN");

			if (param != null && param.equals("0")) {
				param = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
			} else {
				param = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
			}

			row = new SimAdminParamRow(AppSettings.getSetting("MODUL_LB_WORKFLOW_AG_START&PRODPLAN"), param, values);
			rowList.add(row);
		}


		// MODUL_LB_WORKFLOW_AG_START&RELEASEBA
		if (SimV.getLicenseType().equals(SimV.LicenseType.PROFESSIONAL)) {
			param = AppSettings.getSetting("V_C_VIEWER_WORKFLOW_AG_START&RELEASEBA");

			if (param != null && param.equals("0")) {
				param = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
			} else {
				param = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
			}

			row = new SimAdminParamRow(AppSettings.getSetting("MODUL_LB_WORKFLOW_AG_START&RELEASEBA"), param, values);
			rowList.add(row);
		}


		// MODUL_LB_WORKFLOW_ALTERNATIVE&PRODPLAN
		if (SimV.getLicenseType().equals(SimV.LicenseType.PROFESSIONAL)) {
			param = AppSettings.getSetting("V_C_VIEWER_WORKFLOW_ALTERNATIVE&PRODPLAN");

			if (param != null && param.equals("0")) {
				param = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
			} else {
				param = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
			}

			row = new SimAdminParamRow(AppSettings.getSetting("MODUL_LB_WORKFLOW_ALTERNATIVE&PRODPLAN"), param, values);
			rowList.add(row);	
		}


		// MODUL_LB_WORKFLOW_ALTERNATIVE&RELEASEBA
		if (SimV.getLicenseType().equals(SimV.LicenseType.PROFESSIONAL)) {
			param = AppSettings.getSetting("V_C_VIEWER_WORKFLOW_ALTERNATIVE&RELEASEBA");

			if (param != null && param.equals("0")) {
				param = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
			} else {
				param = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
			}

			row = new SimAdminParamRow(AppSettings.getSetting("MODUL_LB_WORKFLOW_ALTERNATIVE&RELEASEBA"), param, values);
			rowList.add(row);	
		}


		// MODUL_LB_WORKFLOW_PRODPLAN&LTERM
		param = AppSettings.getSetting("V_C_VIEWER_WORKFLOW_PRODPLAN&LTERM");

		if (param != null && param.equals("0")) {
			param = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
		} else {
			param = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
		}

		row = new SimAdminParamRow(AppSettings.getSetting("MODUL_LB_WORKFLOW_PRODPLAN&LTERM"), param, values);
		rowList.add(row);
		

		// MODUL_LB_WORKFLOW_RELEASEBA&PRODPLAN
		param = AppSettings.getSetting("V_C_VIEWER_WORKFLOW_RELEASEBA&PRODPLAN");

		if (param != null && param.equals("0")) {
			param = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
		} else {
			param = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
		}

		row = new SimAdminParamRow(AppSettings.getSetting("MODUL_LB_WORKFLOW_RELEASEBA&PRODPLAN"), param, values);
		rowList.add(row);

		
		// MODUL_LB_WORKFLOW_AG_START&PRODPLAN&LTERM
		if (SimV.getLicenseType().equals(SimV.LicenseType.PROFESSIONAL)) {
			param = AppSettings.getSetting("V_C_VIEWER_WORKFLOW_AG_START&PRODPLAN&LTERM");

			if (param != null && param.equals("0")) {
				param = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
			} else {
				param = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
			}

			row = new SimAdminParamRow(AppSettings.getSetting("MODUL_LB_WORKFLOW_AG_START&PRODPLAN&LTERM"), param, values);
			rowList.add(row);
		}


		// MODUL_LB_WORKFLOW_AG_START&PRODPLAN&RELEASEBA
		if (SimV.getLicenseType().equals(SimV.LicenseType.PROFESSIONAL)) {
			param = AppSettings.getSetting("V_C_VIEWER_WORKFLOW_AG_START&PRODPLAN&RELEASEBA");

			if (param != null && param.equals("0")) {
				param = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
			} else {
				param = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
			}

			row = new SimAdminParamRow(AppSettings.getSetting("MODUL_LB_WORKFLOW_AG_START&PRODPLAN&RELEASEBA"), param, values);
			rowList.add(row);
		}


		// MODUL_LB_WORKFLOW_ALTERNATIVE&PRODPLAN&LTERM
		if (SimV.getLicenseType().equals(SimV.LicenseType.PROFESSIONAL)) {
			param = AppSettings.getSetting("V_C_VIEWER_WORKFLOW_ALTERNATIVE&PRODPLAN&LTERM");

			if (param != null && param.equals("0")) {
				param = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
			} else {
				param = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
			}

			row = new SimAdminParamRow(AppSettings.getSetting("MODUL_LB_WORKFLOW_ALTERNATIVE&PRODPLAN&LTERM"), param, values);
			rowList.add(row);	
			
		}


		// MODUL_LB_WORKFLOW_ALTERNATIVE&RELEASEBA&PRODPLAN
		if (SimV.getLicenseType().equals(SimV.LicenseType.PROFESSIONAL)) {
			param = AppSettings.getSetting("V_C_VIEWER_WORKFLOW_ALTERNATIVE&RELEASEBA&PRODPLAN");

			if (param != null && param.equals("0")) {
				param = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
			} else {
				param = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
			}

			row = new SimAdminParamRow(AppSettings.getSetting("MODUL_LB_WORKFLOW_ALTERNATIVE&RELEASEBA&PRODPLAN"), param, values);
			rowList.add(row);	
		}


		// MODUL_LB_WORKFLOW_RELEASEBA&PRODPLAN&LTERM
		param = AppSettings.getSetting("V_C_VIEWER_WORKFLOW_RELEASEBA&PRODPLAN&LTERM");

		if (param != null && param.equals("0")) {
			param = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
		} else {
			param = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
		}

		row = new SimAdminParamRow(AppSettings.getSetting("MODUL_LB_WORKFLOW_RELEASEBA&PRODPLAN&LTERM"), param, values);
		rowList.add(row);
		
		
		// MODUL_LB_WORKFLOW_ALTERNATIVE&RELEASEBA&PRODPLAN&LTERM
		if (SimV.getLicenseType().equals(SimV.LicenseType.PROFESSIONAL)) {
			// All three four-part combinations are license-gated, since each contains ALTERNATIVE
			// or AG_START.
			param = AppSettings.getSetting("V_C_VIEWER_WORKFLOW_ALTERNATIVE&RELEASEBA&PRODPLAN&LTERM");

			if (param != null && param.equals("0")) {
				param = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
			} else {
				param = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
			}

			row = new SimAdminParamRow(AppSettings.getSetting("MODUL_LB_WORKFLOW_ALTERNATIVE&RELEASEBA&PRODPLAN&LTERM"), param, values);
			rowList.add(row);
		}


		// MODUL_LB_WORKFLOW_AG_START&RELEASEBA&PRODPLAN&LTERM
		if (SimV.getLicenseType().equals(SimV.LicenseType.PROFESSIONAL)) {
			param = AppSettings.getSetting("V_C_VIEWER_WORKFLOW_AG_START&RELEASEBA&PRODPLAN&LTERM");

			if (param != null && param.equals("0")) {
				param = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
			} else {
				param = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
			}

			row = new SimAdminParamRow(AppSettings.getSetting("MODUL_LB_WORKFLOW_AG_START&RELEASEBA&PRODPLAN&LTERM"), param, values);
			rowList.add(row);	
		}


		// MODUL_LB_WORKFLOW_AG_START&ALTERNATIVE&PRODPLAN&LTERM
		if (SimV.getLicenseType().equals(SimV.LicenseType.PROFESSIONAL)) {
			param = AppSettings.getSetting("V_C_VIEWER_WORKFLOW_AG_START&ALTERNATIVE&PRODPLAN&LTERM");

			if (param != null && param.equals("0")) {
				param = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
			} else {
				param = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
			}

			row = new SimAdminParamRow(AppSettings.getSetting("MODUL_LB_WORKFLOW_AG_START&ALTERNATIVE&PRODPLAN&LTERM"), param, values);
			rowList.add(row);
			
		}


		// MODUL_LB_WORKFLOW_AG_START&ALTERNATIVE&RELEASEBA&PRODPLAN&LTERM
		if (SimV.getLicenseType().equals(SimV.LicenseType.PROFESSIONAL)) {
			// This is the last row and the only five-part combination. It is also license-gated,
			// so for other licenses the list ends with the RELEASEBA&PRODPLAN&LTERM row.
			param = AppSettings.getSetting("V_C_VIEWER_WORKFLOW_AG_START&ALTERNATIVE&RELEASEBA&PRODPLAN&LTERM");

			if (param != null && param.equals("0")) {
				param = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
			} else {
				param = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
			}

			row = new SimAdminParamRow(AppSettings.getSetting("MODUL_LB_WORKFLOW_AG_START&ALTERNATIVE&RELEASEBA&PRODPLAN&LTERM"), param, values);
			rowList.add(row);
		}
		
	}

	
	
	/**
	 * Modifizierte Daten speichern
	 */
	@Override
	public void saveData() {
		
	  	// Each row's label text is compared with all twenty-one label settings in turn, with no
	  	// early exit, so a row whose text equals several label settings writes each matching key.
	  	// When a label setting is null, equals returns false and its key is skipped. Keys of rows
	  	// that do not exist, such as the fifteen license-gated ones, stay unchanged in
	  	// AppSettings.
	  	for (SimAdminParamRow item:rowList) {
	  		
	  		// MODUL_LB_WORKFLOW_AG_START
	  		if (item.getLbKey().getText().equals(AppSettings.getSetting("MODUL_LB_WORKFLOW_AG_START"))) {
	  			// Reverses the load rule: exactly the false label stores "0", and any other text
	  			// stores "1". A stored "2" therefore loads as the true label and saves back as
	  			// "1".
	  			if (item.getTfWert().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"))) {
					AppSettings.setSetting("V_C_VIEWER_WORKFLOW_AG_START", "0");
				} else {
					AppSettings.setSetting("V_C_VIEWER_WORKFLOW_AG_START", "1");
				}
				// Sets the value field back to black for every matched row, after its setting is
				// written, whether or not the value changed.
				item.getTfWert().setForeground(Color.black);
	  		}


	  		// MODUL_LB_WORKFLOW_ALTERNATIVE
	  		if (item.getLbKey().getText().equals(AppSettings.getSetting("MODUL_LB_WORKFLOW_ALTERNATIVE"))) {
	  			if (item.getTfWert().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"))) {
					AppSettings.setSetting("V_C_VIEWER_WORKFLOW_ALTERNATIVE", "0");
				} else {
					AppSettings.setSetting("V_C_VIEWER_WORKFLOW_ALTERNATIVE", "1");
				}
				item.getTfWert().setForeground(Color.black);
	  		}


	  		// MODUL_LB_WORKFLOW_PRODPLAN
	  		if (item.getLbKey().getText().equals(AppSettings.getSetting("MODUL_LB_WORKFLOW_PRODPLAN"))) {
	  			if (item.getTfWert().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"))) {
					AppSettings.setSetting("V_C_VIEWER_WORKFLOW_PRODPLAN", "0");
				} else {
					AppSettings.setSetting("V_C_VIEWER_WORKFLOW_PRODPLAN", "1");
				}
				item.getTfWert().setForeground(Color.black);
	  		}


	  		// MODUL_LB_WORKFLOW_LTERM
	  		if (item.getLbKey().getText().equals(AppSettings.getSetting("MODUL_LB_WORKFLOW_LTERM"))) {
	  			if (item.getTfWert().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"))) {
					AppSettings.setSetting("V_C_VIEWER_WORKFLOW_LTERM", "0");
				} else {
					AppSettings.setSetting("V_C_VIEWER_WORKFLOW_LTERM", "1");
				}
				item.getTfWert().setForeground(Color.black);
	  		}


	  		// MODUL_LB_WORKFLOW_RELEASEBA
	  		if (item.getLbKey().getText().equals(AppSettings.getSetting("MODUL_LB_WORKFLOW_RELEASEBA"))) {
	  			if (item.getTfWert().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"))) {
					AppSettings.setSetting("V_C_VIEWER_WORKFLOW_RELEASEBA", "0");
				} else {
					AppSettings.setSetting("V_C_VIEWER_WORKFLOW_RELEASEBA", "1");
				}
				item.getTfWert().setForeground(Color.black);
	  		}


	  		// MODUL_LB_WORKFLOW_AG_START&ALTERNATIVE
	  		if (item.getLbKey().getText().equals(AppSettings.getSetting("MODUL_LB_WORKFLOW_AG_START&ALTERNATIVE"))) {
	  			if (item.getTfWert().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"))) {
					// The combination key is written under the same literal & name that
					// createParamPanels reads, which keeps load and save on one setting.
					AppSettings.setSetting("V_C_VIEWER_WORKFLOW_AG_START&ALTERNATIVE", "0");
				} else {
					AppSettings.setSetting("V_C_VIEWER_WORKFLOW_AG_START&ALTERNATIVE", "1");
				}
				item.getTfWert().setForeground(Color.black);
	  		}


	  		// MODUL_LB_WORKFLOW_AG_START&PRODPLAN
	  		if (item.getLbKey().getText().equals(AppSettings.getSetting("MODUL_LB_WORKFLOW_AG_START&PRODPLAN"))) {
	  			if (item.getTfWert().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"))) {
					AppSettings.setSetting("V_C_VIEWER_WORKFLOW_AG_START&PRODPLAN", "0");
				} else {
					AppSettings.setSetting("V_C_VIEWER_WORKFLOW_AG_START&PRODPLAN", "1");
				}
				item.getTfWert().setForeground(Color.black);
	  		}


	  		// MODUL_LB_WORKFLOW_AG_START&RELEASEBA
	  		if (item.getLbKey().getText().equals(AppSettings.getSetting("MODUL_LB_WORKFLOW_AG_START&RELEASEBA"))) {
	  			if (item.getTfWert().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"))) {
					AppSettings.setSetting("V_C_VIEWER_WORKFLOW_AG_START&RELEASEBA", "0");
				} else {
					AppSettings.setSetting("V_C_VIEWER_WORKFLOW_AG_START&RELEASEBA", "1");
				}
				item.getTfWert().setForeground(Color.black);
	  		}


	  		// MODUL_LB_WORKFLOW_ALTERNATIVE&PRODPLAN
	  		if (item.getLbKey().getText().equals(AppSettings.getSetting("MODUL_LB_WORKFLOW_ALTERNATIVE&PRODPLAN"))) {
	  			if (item.getTfWert().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"))) {
					AppSettings.setSetting("V_C_VIEWER_WORKFLOW_ALTERNATIVE&PRODPLAN", "0");
				} else {
					AppSettings.setSetting("V_C_VIEWER_WORKFLOW_ALTERNATIVE&PRODPLAN", "1");
				}
				item.getTfWert().setForeground(Color.black);
	  		}


	  		// MODUL_LB_WORKFLOW_ALTERNATIVE&RELEASEBA
	  		if (item.getLbKey().getText().equals(AppSettings.getSetting("MODUL_LB_WORKFLOW_ALTERNATIVE&RELEASEBA"))) {
	  			if (item.getTfWert().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"))) {
					AppSettings.setSetting("V_C_VIEWER_WORKFLOW_ALTERNATIVE&RELEASEBA", "0");
				} else {
					AppSettings.setSetting("V_C_VIEWER_WORKFLOW_ALTERNATIVE&RELEASEBA", "1");
				}
				item.getTfWert().setForeground(Color.black);
	  		}


	  		// MODUL_LB_WORKFLOW_PRODPLAN&LTERM
	  		if (item.getLbKey().getText().equals(AppSettings.getSetting("MODUL_LB_WORKFLOW_PRODPLAN&LTERM"))) {
	  			if (item.getTfWert().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"))) {
					AppSettings.setSetting("V_C_VIEWER_WORKFLOW_PRODPLAN&LTERM", "0");
				} else {
					AppSettings.setSetting("V_C_VIEWER_WORKFLOW_PRODPLAN&LTERM", "1");
				}
				item.getTfWert().setForeground(Color.black);
	  		}


	  		// MODUL_LB_WORKFLOW_RELEASEBA&PRODPLAN
	  		if (item.getLbKey().getText().equals(AppSettings.getSetting("MODUL_LB_WORKFLOW_RELEASEBA&PRODPLAN"))) {
	  			if (item.getTfWert().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"))) {
					AppSettings.setSetting("V_C_VIEWER_WORKFLOW_RELEASEBA&PRODPLAN", "0");
				} else {
					AppSettings.setSetting("V_C_VIEWER_WORKFLOW_RELEASEBA&PRODPLAN", "1");
				}
				item.getTfWert().setForeground(Color.black);
	  		}


	  		// MODUL_LB_WORKFLOW_AG_START&PRODPLAN&LTERM
	  		if (item.getLbKey().getText().equals(AppSettings.getSetting("MODUL_LB_WORKFLOW_AG_START&PRODPLAN&LTERM"))) {
	  			if (item.getTfWert().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"))) {
					AppSettings.setSetting("V_C_VIEWER_WORKFLOW_AG_START&PRODPLAN&LTERM", "0");
				} else {
					AppSettings.setSetting("V_C_VIEWER_WORKFLOW_AG_START&PRODPLAN&LTERM", "1");
				}
				item.getTfWert().setForeground(Color.black);
	  		}


	  		// MODUL_LB_WORKFLOW_AG_START&PRODPLAN&RELEASEBA
	  		if (item.getLbKey().getText().equals(AppSettings.getSetting("MODUL_LB_WORKFLOW_AG_START&PRODPLAN&RELEASEBA"))) {
	  			if (item.getTfWert().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"))) {
					AppSettings.setSetting("V_C_VIEWER_WORKFLOW_AG_START&PRODPLAN&RELEASEBA", "0");
				} else {
					AppSettings.setSetting("V_C_VIEWER_WORKFLOW_AG_START&PRODPLAN&RELEASEBA", "1");
				}
				item.getTfWert().setForeground(Color.black);
	  		}


	  		// MODUL_LB_WORKFLOW_ALTERNATIVE&PRODPLAN&LTERM
	  		if (item.getLbKey().getText().equals(AppSettings.getSetting("MODUL_LB_WORKFLOW_ALTERNATIVE&PRODPLAN&LTERM"))) {
	  			if (item.getTfWert().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"))) {
					AppSettings.setSetting("V_C_VIEWER_WORKFLOW_ALTERNATIVE&PRODPLAN&LTERM", "0");
				} else {
					AppSettings.setSetting("V_C_VIEWER_WORKFLOW_ALTERNATIVE&PRODPLAN&LTERM", "1");
				}
				item.getTfWert().setForeground(Color.black);
	  		}


	  		// MODUL_LB_WORKFLOW_ALTERNATIVE&RELEASEBA&PRODPLAN
	  		if (item.getLbKey().getText().equals(AppSettings.getSetting("MODUL_LB_WORKFLOW_ALTERNATIVE&RELEASEBA&PRODPLAN"))) {
	  			if (item.getTfWert().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"))) {
					AppSettings.setSetting("V_C_VIEWER_WORKFLOW_ALTERNATIVE&RELEASEBA&PRODPLAN", "0");
				} else {
					AppSettings.setSetting("V_C_VIEWER_WORKFLOW_ALTERNATIVE&RELEASEBA&PRODPLAN", "1");
				}
				item.getTfWert().setForeground(Color.black);
	  		}


	  		// MODUL_LB_WORKFLOW_RELEASEBA&PRODPLAN&LTERM
	  		if (item.getLbKey().getText().equals(AppSettings.getSetting("MODUL_LB_WORKFLOW_RELEASEBA&PRODPLAN&LTERM"))) {
	  			if (item.getTfWert().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"))) {
					AppSettings.setSetting("V_C_VIEWER_WORKFLOW_RELEASEBA&PRODPLAN&LTERM", "0");
				} else {
					AppSettings.setSetting("V_C_VIEWER_WORKFLOW_RELEASEBA&PRODPLAN&LTERM", "1");
				}
				item.getTfWert().setForeground(Color.black);
	  		}


	  		// MODUL_LB_WORKFLOW_ALTERNATIVE&RELEASEBA&PRODPLAN&LTERM
	  		if (item.getLbKey().getText().equals(AppSettings.getSetting("MODUL_LB_WORKFLOW_ALTERNATIVE&RELEASEBA&PRODPLAN&LTERM"))) {
	  			if (item.getTfWert().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"))) {
					AppSettings.setSetting("V_C_VIEWER_WORKFLOW_ALTERNATIVE&RELEASEBA&PRODPLAN&LTERM", "0");
				} else {
					AppSettings.setSetting("V_C_VIEWER_WORKFLOW_ALTERNATIVE&RELEASEBA&PRODPLAN&LTERM", "1");
				}
				item.getTfWert().setForeground(Color.black);
	  		}


	  		// MODUL_LB_WORKFLOW_AG_START&RELEASEBA&PRODPLAN&LTERM
	  		if (item.getLbKey().getText().equals(AppSettings.getSetting("MODUL_LB_WORKFLOW_AG_START&RELEASEBA&PRODPLAN&LTERM"))) {
	  			if (item.getTfWert().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"))) {
					AppSettings.setSetting("V_C_VIEWER_WORKFLOW_AG_START&RELEASEBA&PRODPLAN&LTERM", "0");
				} else {
					AppSettings.setSetting("V_C_VIEWER_WORKFLOW_AG_START&RELEASEBA&PRODPLAN&LTERM", "1");
				}
				item.getTfWert().setForeground(Color.black);
	  		}


	  		// MODUL_LB_WORKFLOW_AG_START&ALTERNATIVE&PRODPLAN&LTERM
	  		if (item.getLbKey().getText().equals(AppSettings.getSetting("MODUL_LB_WORKFLOW_AG_START&ALTERNATIVE&PRODPLAN&LTERM"))) {
	  			if (item.getTfWert().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"))) {
					AppSettings.setSetting("V_C_VIEWER_WORKFLOW_AG_START&ALTERNATIVE&PRODPLAN&LTERM", "0");
				} else {
					AppSettings.setSetting("V_C_VIEWER_WORKFLOW_AG_START&ALTERNATIVE&PRODPLAN&LTERM", "1");
				}
				item.getTfWert().setForeground(Color.black);
	  		}


	  		// MODUL_LB_WORKFLOW_AG_START&ALTERNATIVE&RELEASEBA&PRODPLAN&LTERM
	  		if (item.getLbKey().getText().equals(AppSettings.getSetting("MODUL_LB_WORKFLOW_AG_START&ALTERNATIVE&RELEASEBA&PRODPLAN&LTERM"))) {
	  			if (item.getTfWert().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"))) {
					// The last check in the loop. Its key matches the five-part row read at the
					// end of createParamPanels, so it only takes effect when that license-gated
					// row exists.
					AppSettings.setSetting("V_C_VIEWER_WORKFLOW_AG_START&ALTERNATIVE&RELEASEBA&PRODPLAN&LTERM", "0");
				} else {
					AppSettings.setSetting("V_C_VIEWER_WORKFLOW_AG_START&ALTERNATIVE&RELEASEBA&PRODPLAN&LTERM", "1");
				}
				item.getTfWert().setForeground(Color.black);
	  		}

	  		
	  	}
		
	}


	/**
	 * Nothing is reloaded here, so the rows keep whatever text they show. Stored values are read
	 * only when createParamPanels runs in the constructor.
	 */
	@Override
	public void restoreData() {
		// muss nicht ausgeführt werden	
	}

	
	@Override
	public boolean checkDataInconsistency() {
		// Never set to true, so this panel always returns false.
		boolean rueckgabe = false;

		
		
		
		return rueckgabe;
	}

	
}

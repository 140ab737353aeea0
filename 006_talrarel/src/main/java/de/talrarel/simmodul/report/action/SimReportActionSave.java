/*
 * Saves the first actual report whose time filters pass validation under a user-entered name, with
 * the same name prompt and time-filter checks as renaming. If the report already has a name, the
 * version returned by getOldReport is first put back into the report map and the SimReport cache
 * under its own name. A save under a different name therefore leaves that previous version
 * registered beside the edited report. A name already in the map is taken only after an explicit
 * Yes, which replaces the existing entry; no stored settings are deleted.
 */
package de.talrarel.simmodul.report.action;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.report.ISimReportAction;
import de.talrarel.simmodul.report.designer.SimReportDesigner;
import de.talrarel.simmodul.report.elements.SimReport;

import java.awt.Dimension;
import java.awt.MediaTracker;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

public class SimReportActionSave extends JButton implements ISimReportAction {
	private static final long serialVersionUID = 1L;

	/**
	 * Map keyed by report name, written to directly when saving.
	 */
	private Map<String, SimReport> reportMap = null;
	private String modul = "";

	/**
	 * Takes the map before the module name and keeps no owner component, unlike the print and
	 * rename actions.
	 */
	public SimReportActionSave(Map<String, SimReport> reportMap, String modul) {
		super();
		this.reportMap = reportMap;
		this.modul = modul;
		this.setIcon(SimIcon.tbReportSave);
		// The active icon is used for the selected, rollover and pressed states only if it exists
		// and has finished loading.
		if (SimIcon.tbReportSaveActive != null) {
			if (SimIcon.tbReportSaveActive.getImageLoadStatus() == MediaTracker.COMPLETE) {
				this.setSelectedIcon(SimIcon.tbReportSaveActive);
				this.setRolloverIcon(SimIcon.tbReportSaveActive);
				this.setPressedIcon(SimIcon.tbReportSaveActive);
			}
		}
		this.setFocusable(false);
		this.setFocusPainted(false);
		this.setToolTipText(AppSettings.getSetting("MODUL_REPORT_ACTION_SAVE"));
		this.setOpaque(false);
		// All three sizes are the split icon width plus 14 in both directions, e.g. 16 gives a
		// fixed 30 x 30 square.
		int SPLITT_WIDTH = SimIcon.tbSouthSplit.getIconWidth();
		this.setPreferredSize(new Dimension(SPLITT_WIDTH + 14, SPLITT_WIDTH + 14));
		this.setMaximumSize(new Dimension(SPLITT_WIDTH + 14, SPLITT_WIDTH + 14));
		this.setMinimumSize(new Dimension(SPLITT_WIDTH + 14, SPLITT_WIDTH + 14));
		
	}

	/**
	 * An actual report that fails the time check shows its error and the search continues; if none
	 * passes, nothing is saved.
	 */
	public void actionPerformedReport() {
		SimReport report = null;
		Iterator<String> it = this.reportMap.keySet().iterator();
		while (it.hasNext()) {
			String key = (String) it.next();
			SimReport aktReport = (SimReport) this.reportMap.get(key);
			if (aktReport.isActualReport()) {
				if (this.verifyTimeConstraints(aktReport)) {
					report = aktReport;
					break;
				}
			}
		}
		if (report != null) {
			this.createReportName(report);
		}
	}

	private void createReportName(SimReport report) {
		String result = null;
		String name = report.getReportName().trim();
		if (name.equals("")) {
			// An unnamed report is offered its entry point, an underscore and the short date
			// string as the default.
			name = report.getReportEntryPoint() + "_" + SimDate.getDateAsStringShort(System.currentTimeMillis());
		}
		// Fetched before the prompt and used only when the report already has a non-blank name.
		SimReport oldReport = report.getOldReport();
		List<String> illegalChars = new ArrayList<String>();
		illegalChars.add("#");
		illegalChars.add("/");
		illegalChars.add("\\");
		illegalChars.add(":");
		illegalChars.add("*");
		illegalChars.add("?");
		illegalChars.add("\"");
		illegalChars.add("'");
		illegalChars.add("<");
		illegalChars.add(">");
		illegalChars.add("|");
		illegalChars.add("=");
		boolean again = true;
		// Repeats while illegal characters were found or the trimmed input is blank, and ends on
		// Cancel, when the dialog returns null. The last input becomes the next default.
		while (again || (result!=null && result.trim().equals(""))) {
			again = false;
			result = (String) JOptionPane.showInputDialog(AppSettings.getSetting("MODUL_REPORT_SAVE_AS"), name);
			name = result;
			if (result != null) {
				if (this.stringHasSpecialCharacters(result, illegalChars)) {
					String illegals = AppSettings.getSetting("MODUL_LB_ERROR_SONDERZEICHEN") + "\r\n";
					for (String illegal : illegalChars) {
						illegals = illegals + illegal + " ";
					} // for
					JOptionPane.showMessageDialog(report.getReportDesigner(), illegals, AppSettings.getSetting("MODUL_LB_ERROR"), JOptionPane.ERROR_MESSAGE);
					again = true;
				}
			} // if
		} // while
		// Only if the dialog was not cancelled
		if (result != null) {
			result = result.trim();
			SimReport saveReport = null;
			// This restore runs before the clash check. If the old version carries the typed name,
			// the lookup below finds it and the overwrite prompt appears. Answering No then leaves
			// the old version registered and stores nothing new.
			if (!report.getReportName().trim().equals("")) {
				this.reportMap.put(oldReport.getReportName(), oldReport);
				SimReport.getCacheReport().put(oldReport.getReportName(), oldReport);
			}
			// A free name is taken without asking: the report is renamed, put into the map and
			// cache, and marked saved.
			if (this.reportMap.get(result) == null) {
				saveReport = report;
				saveReport.setReportName(result);
				this.reportMap.put(saveReport.getReportName(), saveReport);
				SimReport.getCacheReport().put(saveReport.getReportName(), saveReport);
				saveReport.setSaved(true);
			} else {
				// UIManager.put changes the default Yes/No labels for all later option panes, not
				// only this one.
				UIManager.put("OptionPane.yesButtonText", AppSettings.getSetting("MODUL_ADMIN_LB_TRUE"));
				UIManager.put("OptionPane.noButtonText", AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"));
				int answer = JOptionPane.showConfirmDialog(report.getReportDesigner(), AppSettings.getSetting("MODUL_REPORT_LB_SAVE_REPORTNAME"),
						AppSettings.getSetting("MODUL_REPORT_NAME"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
				// Yes replaces whatever the map and cache held under that name with this report;
				// No or closing the dialog stores nothing.
				if (answer == JOptionPane.YES_OPTION) {
					// MAP
					saveReport = report;
					saveReport.setReportName(result);
					this.reportMap.put(saveReport.getReportName(), saveReport);
					SimReport.getCacheReport().put(saveReport.getReportName(), saveReport);
					saveReport.setSaved(true);
					// If the chosen name also appears in this report's printer collection, it is
					// removed and the remaining entries are written under the new name's
					// PRINTERCOLLECTION key.
					if (report.getReportPrinterCollection().contains(result)) {
						report.getReportPrinterCollection().remove(result); 
						//SETTINGS - Details
						this.writeReportDetailsPrinterCollection(this.modul + "_C_" + this.modul + "REPORT_#" + saveReport.getReportName() + "#PRINTERCOLLECTION",
								report.getReportPrinterCollection());
					}
				}
			}
		}
	}

	/**
	 * Appends "#" after each entry, so ["A","B"] is stored as "A#B#" and an empty list as "".
	 */
	private void writeReportDetailsPrinterCollection(String key, List<String> reportPrinterCollection) {
		String keyValue = "";
		Iterator<String> iterator = reportPrinterCollection.iterator();
		while (iterator.hasNext()) {
			String aktPrinter = (String) iterator.next();
			keyValue = keyValue + aktPrinter + "#";
		}
		AppSettings.setSetting(key, keyValue);
	}

	/**
	 * A filter is checked once any of its key, operator or value is non-empty, and then needs a
	 * key, an operator and a valid value. Filter 2 is checked only after filter 1 passes, so at
	 * most one error dialog appears.
	 */
	private boolean verifyTimeConstraints(SimReport report) {
		SimReportDesigner reportDesigner = report.getReportDesigner();
		boolean constraintsOk = true;
		// Zeitfilter 1
		if (!report.getTimeConstraintKey1().equals("") || !report.getTimeConstraintOp1().equals("") || !report.getTimeConstraintValue1().equals("")) {
			// Check Keys
			if ((report.getTimeConstraintKey1().equals("")) || (report.getTimeConstraintOp1().equals(""))) {
				JOptionPane.showMessageDialog(reportDesigner, AppSettings.getSetting("MODUL_FIL_LB_KEY_EMPTY"), AppSettings.getSetting("MODUL_LB_ERROR"),
						JOptionPane.ERROR_MESSAGE);
				constraintsOk = false;
			} else {
				// Validate the range
				if (!this.dateIsValidReportDate(report.getTimeConstraintOp1(), report.getTimeConstraintValue1())) {
					JOptionPane.showMessageDialog(reportDesigner, AppSettings.getSetting("MODUL_FIL_LB_VALUE_ERROR"), AppSettings.getSetting("MODUL_LB_ERROR"),
							JOptionPane.ERROR_MESSAGE);
					constraintsOk = false;
				}
			}
		}
		// Zeitfilter 2
		if (constraintsOk) {
			if (!report.getTimeConstraintKey2().equals("") || !report.getTimeConstraintOp2().equals("") || !report.getTimeConstraintValue2().equals("")) {
				// Check Keys
				if ((report.getTimeConstraintKey2().equals("")) || (report.getTimeConstraintOp2().equals(""))) {
					JOptionPane.showMessageDialog(reportDesigner, AppSettings.getSetting("MODUL_FIL_LB_KEY_EMPTY"), AppSettings.getSetting("MODUL_LB_ERROR"),
							JOptionPane.ERROR_MESSAGE);
					constraintsOk = false;
				} else {
					// Validate the range
					if (!this.dateIsValidReportDate(report.getTimeConstraintOp2(), report.getTimeConstraintValue2())) {
						JOptionPane.showMessageDialog(reportDesigner, AppSettings.getSetting("MODUL_FIL_LB_VALUE_ERROR"),
								AppSettings.getSetting("MODUL_LB_ERROR"), JOptionPane.ERROR_MESSAGE);
						constraintsOk = false;
					}
				}
			}
		}
		return constraintsOk;
	}

	/**
	 * If the last "_"-separated part of op is LEER or NICHTLEER, d is not checked. Otherwise ""
	 * fails, while "." and values with a non-zero SimDate.getTimestamp pass. Any other value needs
	 * a sign and an integer: "-30" passes, "-" and "30" fail.
	 */
	private boolean dateIsValidReportDate(String op, String d) {
		boolean result = true;
		// Wenn Operator = nicht leer / leer, dann ist auch kein Datum zulaessig
		if (!op.split("_")[op.split("_").length - 1].equals("LEER") && !op.split("_")[op.split("_").length - 1].equals("NICHTLEER")) {

			if (d.equals("")) {
				result = false;
			} else {
				if ((SimDate.getTimestamp(d) == 0) && (!d.equals("."))) {
					if ((!d.substring(0, 1).equals("+")) && (!d.substring(0, 1).equals("-"))) {
						result = false;
					} else {
						if ((d.length() > 1) && (this.stringIsInteger(d.substring(1)))) {
							result = true;
						} else {
							result = false;
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * Integer.parseInt rejects values outside the int range, so "+9999999999" fails the
	 * sign-and-integer check.
	 */
	private boolean stringIsInteger(String s) {
		try {
			Integer.parseInt(s);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * Stops at the first listed character found in the string; an empty list never matches.
	 */
	private boolean stringHasSpecialCharacters(String string, List<String> specialCharacters) {
		boolean result = false;
		Iterator<String> iterator = specialCharacters.iterator();
		while (iterator.hasNext()) {
			String aktSpecialChar = (String) iterator.next();
			if (string.contains(aktSpecialChar)) {
				result = true;
				break;
			}
		}
		return result;
	}

}

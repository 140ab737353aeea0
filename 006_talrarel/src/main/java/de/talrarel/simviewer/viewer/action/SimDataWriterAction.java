package de.talrarel.simviewer.viewer.action;

import de.talrarel.settings.AppSettings;
import de.talrarel.simdatapool.datasource.DatasourceConnector_Commands;
import de.talrarel.simdatapool.datasource.DatasourceConnector_Commands.Commands;
import de.talrarel.simdatapool.datasource.DatasourceProgressProvider;
import de.talrarel.simdatapool.datasource.DatasourceProgressWindow;
import de.talrarel.simdatapool.datasource.IDatasourceConnector;
import de.talrarel.simdatapool.datasource.IDatasourceObject;
import de.talrarel.simmodul.basics.SimBasic;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.interfaces.ISimBusinessObject;
import de.talrarel.simmodul.basics.objects.SimDataSet;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimAuDaten;
import de.talrarel.simmodul.data.AbSimKdAuPosDaten;
import de.talrarel.simviewer.abas.action.SimWriteWorkflowAction;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.viewer.SimTreeTable;
import de.talrarel.simviewer.viewer.SimViewerClose;
import de.talrarel.simviewer.viewer.SimViewerClosingWorker;

import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * Schreibt die geaenderten Objekte (SimViewerClose.getModifiedObject) und, auf Anforderung, den
 * Produktionsplan oder die Liefertermine an die Datenquelle zurueck.
 *
 * Beim Schliessen (closing) wird gefragt, ob gespeichert werden soll. Antworten unter 2 lassen
 * SimViewerClose sofort weiter schliessen (nichts zu schreiben oder "Nein"); bei "Ja" laeuft das
 * Schreiben im Hintergrund mit Fortschrittsfenster, SimViewerClose bricht das Schliessen vorerst
 * ab und diese Aktion startet den Closing-Worker, sobald das Schreiben fertig und nicht
 * abgebrochen ist. Ohne closing werden nur die Kommandos der uebergebenen Datenquellen-Objekte
 * geschrieben.
 */
public class SimDataWriterAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	/** Antwort "Ja, schreiben": das Schliessen uebernimmt diese Aktion nach dem Schreiben. */
	private static final int ANSWER_WRITE = 3;

	private boolean closing = false;
	private List<IDatasourceObject> dsoList = null;
	private SimViewerClosingWorker closingWorker = null;
	private DatasourceProgressWindow win = null;

	private int answer = 0;
	private boolean alive = false;
	private boolean closingAborted = false;

	public SimDataWriterAction(boolean closing, List<IDatasourceObject> dsoList) {
		super();
		this.closing = closing;
		this.dsoList = dsoList;
	}

	public void setClosingWorker(SimViewerClosingWorker closingWorker) {
		this.closingWorker = closingWorker;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The answer is reset, so a return before the dialog (no connector, nothing to write)
		// reports 0 and closing goes on.
		answer = 0;
		final IDatasourceConnector connector = SimV.getDatapool().getDatasourceConnector();
		if (connector == null) {
			return;
		}

		final Map<Commands, List<Object>> writeMap = createWriteMap(connector);
		int objCount = 0;
		for (List<Object> list : writeMap.values()) {
			objCount += list.size();
		}
		// With nothing to write there is no dialog and no thread.
		if (objCount == 0) {
			return;
		}

		if (closing) {
			int option = JOptionPane.showConfirmDialog(SimV.getFrame().getFrame(), AppSettings.getSetting("V_ACTION_WRITE_PASSES_DATA"), "",
					JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
			if (option == JOptionPane.NO_OPTION) {
				answer = 1;
				return;
			} else if (option != JOptionPane.YES_OPTION) {
				answer = 2;
				return;
			}
			answer = ANSWER_WRITE;
		}

		// alive is set before the thread starts, so a caller that polls isAlive right after
		// actionPerformed already sees true.
		alive = true;
		win = new DatasourceProgressWindow(connector, objCount, SimLayoutManager.getDefaultPanelBackgroundColor(),
				SimLayoutManager.getDefaultPanelBackgroundColor(), false, SimV.getFrame().getScreenNumber());

		// Saving runs off the event thread so the progress window can update.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// write's own finally has already set closingAborted from the connector. An
					// exception then forces it to true, so a failed write always keeps the program
					// open.
					write(connector, writeMap);
				} catch (Exception ex) {
					SimLoggingManager.logErrors("SimDataWriterAction write", ex);
					closingAborted = true;
				} finally {
					win.endProcess();
					// The thread stays alive until the user closes the progress window.
					while (win.isVisible()) {
						try {
							Thread.sleep(100);
						} catch (InterruptedException ie) {
						}
					}
					alive = false;
					// finishClosing runs only after the progress window has been closed and alive
					// is false.
					finishClosing();
				}
			}
		}).start();
	}

	/**
	 * Commands in the order of the sorted parameter list, then the data list; each with the
	 * objects to write. Only commands whose datasource object is selected take part: on closing
	 * every selected one not switched off by V_C_VIEWER_CLOSE_DSO_<command> = 0, otherwise the
	 * ones handed to the constructor.
	 */
	private Map<Commands, List<Object>> createWriteMap(IDatasourceConnector connector) {
		List<Commands> commands = new ArrayList<Commands>();
		// Parameter commands come before data commands. The LinkedHashMap keeps this order for
		// writing.
		commands.addAll(DatasourceConnector_Commands.getSortedParameterComandList());
		commands.addAll(DatasourceConnector_Commands.getSortedDataComandList());

		Map<Commands, List<Object>> writeMap = new LinkedHashMap<Commands, List<Object>>();
		for (Commands cmd : commands) {
			IDatasourceObject dso = connector.getdatasourceObjects().get(cmd.name());
			if (dso == null || !dso.isConnSelected()) {
				continue;
			}
			if (closing) {
				String setting = AppSettings.getSetting("V_C_VIEWER_CLOSE_DSO_" + cmd.name());
				// Only the exact value "0" switches a command off on closing. A missing setting or
				// any other value leaves it on.
				if (setting != null && setting.equals("0")) {
					continue;
				}
			} else if (!containsCommand(cmd)) {
				continue;
			}

			List<Object> objects = new ArrayList<Object>();
			// Outside closing, PRODPLAN and LTERM are built from the whole order caches. On
			// closing they take only the modified objects, like every other command.
			if (!closing && cmd == Commands.PRODPLAN) {
				List<AbSimAuDaten> auList = new ArrayList<AbSimAuDaten>(AbSimAuDaten.getCache().values());
				objects.addAll(SimWriteWorkflowAction.createProdplanFvList(auList));
				objects.addAll(SimWriteWorkflowAction.createProdplanVkposList(auList));
			} else if (!closing && cmd == Commands.LTERM) {
				List<AbSimAuDaten> auList = new ArrayList<AbSimAuDaten>(AbSimAuDaten.getCache().values());
				objects.addAll(SimWriteWorkflowAction.createLtermFvList(auList));
				objects.addAll(SimWriteWorkflowAction.createLtermVkposList(new ArrayList<AbSimKdAuPosDaten>(AbSimKdAuPosDaten.getCache().values())));
			} else {
				for (Map.Entry<ISimBusinessObject, List<Commands>> entry : SimViewerClose.getModifiedObject().entrySet()) {
					if (entry.getValue().contains(cmd)) {
						objects.add(entry.getKey());
					}
				}
			}
			// Commands without objects are left out, so an empty map means there is nothing to
			// write.
			if (objects.size() > 0) {
				writeMap.put(cmd, objects);
			}
		}
		return writeMap;
	}

	private boolean containsCommand(Commands cmd) {
		if (dsoList != null) {
			for (IDatasourceObject dso : dsoList) {
				if (dso != null && dso.getConnCommand().equals(cmd.name())) {
					return true;
				}
			}
		}
		return false;
	}

	private void write(IDatasourceConnector connector, Map<Commands, List<Object>> writeMap) {
		connector.startSavingObjects();
		try {
			for (Map.Entry<Commands, List<Object>> entry : writeMap.entrySet()) {
				// Abort is checked before and after each command. The objects of an aborted
				// command stay pending in the modified list.
				if (connector.isAbortSavingObjects()) {
					break;
				}
				Commands cmd = entry.getKey();
				List<Object> objects = entry.getValue();
				connector.saveObjects("V", cmd, SimV.getOrigPpid(), objects, new DatasourceProgressProvider(cmd, objects.size(), win),
						SimV.getLicenseType().equals(SimV.LicenseType.PROFESSIONAL), this);

				if (connector.isAbortSavingObjects()) {
					break;
				}
				// Written commands are no longer pending.
				Iterator<Map.Entry<ISimBusinessObject, List<Commands>>> it = SimViewerClose.getModifiedObject().entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry<ISimBusinessObject, List<Commands>> modified = it.next();
					if (objects.contains(modified.getKey())) {
						modified.getValue().remove(cmd);
						if (modified.getValue().isEmpty()) {
							it.remove();
						}
					}
				}
				SimTreeTable.refresh(objects, "");
				if (cmd == Commands.PRODPLAN) {
					updateDataFiles(objects);
				}
			}
		} finally {
			// Set in finally, so the abort state is recorded even when saving throws.
			closingAborted = connector.isAbortSavingObjects();
			connector.endSavingObjects();
		}
	}

	/**
	 * After a write on closing, the closing worker runs now; an aborted write leaves the program
	 * open.
	 */
	private void finishClosing() {
		// The closing worker runs only after a "Yes" on closing, a write that was not aborted, and
		// a worker that has been set.
		if (closing && answer == ANSWER_WRITE && !closingAborted && closingWorker != null) {
			closingWorker.execute();
		}
	}

	/**
	 * Nach dem Schreiben des Produktionsplans stehen die geplanten Termine der Arbeitsgaenge in der
	 * Datenquelle; die Datei AGDATEN.<ppid>.DIS des aktuellen Datensatzes erhaelt sie als Start
	 * und Ende, damit ein erneutes Laden dieselben Termine zeigt. Die Felder liegen wie beim
	 * Freigabe-Abgleich (SimWriteWorkflowAction): Start nach dem 11., Ende nach dem 22. '#'.
	 */
	public static void updateDataFiles(List<Object> prodplanList) {
		SimDataSet dataset = SimBasic.getActualDataset("V");
		// Without a current data set, or later without a matching file, the method returns
		// quietly.
		if (dataset == null) {
			return;
		}
		Map<String, AbSimAgDaten> agMap = new HashMap<String, AbSimAgDaten>();
		for (Object o : prodplanList) {
			if (o instanceof AbSimAuDaten) {
				for (AbSimAgDaten agDaten : ((AbSimAuDaten) o).getAgMap().values()) {
					agMap.put(agDaten.getId(), agDaten);
				}
			} else if (o instanceof AbSimAgDaten) {
				agMap.put(((AbSimAgDaten) o).getId(), (AbSimAgDaten) o);
			}
		}
		if (agMap.isEmpty()) {
			return;
		}

		String fileName = dataset.getPfad() + "AGDATEN." + dataset.getId() + ".DIS";
		File file = new File(fileName);
		if (!file.exists()) {
			return;
		}
		// The new content goes to a temp file beside the original (name plus a millisecond suffix)
		// and replaces the original only when complete.
		File tmpFile = new File(fileName + "." + System.currentTimeMillis());
		try {
			BufferedReader reader = new BufferedReader(new FileReader(file));
			BufferedWriter writer = new BufferedWriter(new FileWriter(tmpFile));
			String line = reader.readLine();
			while (line != null) {
				// The record key is the text before the first '#'.
				String agId = line.split("#")[0];
				AbSimAgDaten agDaten = agMap.get(agId);
				if (agDaten != null) {
					String von = "";
					if (agDaten.getGesamtStart() > 0) von = SimDate.getFormatedDateAsString("yyyyMMddHHmmss", agDaten.getGesamtStart());
					String bis = "";
					if (agDaten.getGesamtEnde() > 0) bis = SimDate.getFormatedDateAsString("yyyyMMddHHmmss", agDaten.getGesamtEnde());
					// The start field lies between the 11th and 12th '#' and becomes empty when
					// the time is not > 0. The inserted value contains no '#', so counting the
					// 22nd '#' on the changed line still finds the end field.
					int fromStart = nthIndexOf(line, '#', 11) + 1;
					int toStart = nthIndexOf(line, '#', 12);
					if (fromStart > 0 && toStart > -1) {
						line = line.substring(0, fromStart) + von + line.substring(toStart);
					}
					// Lines without a 22nd '#' have no end time field; the end is then not written.
					int fromEnde = nthIndexOf(line, '#', 22) + 1;
					if (fromEnde > 0) {
						int toEnde = nthIndexOf(line, '#', 23);
						line = line.substring(0, fromEnde) + bis + (toEnde > -1 ? line.substring(toEnde) : "");
					}
				}
				writer.write(line);
				writer.newLine();
				line = reader.readLine();
			}
			// The reader must be closed before file.delete(), because an open file cannot be
			// deleted on every platform.
			reader.close();
			writer.flush();
			writer.close();
			// File.renameTo does not replace an existing file on every platform.
			if (file.delete()) {
				tmpFile.renameTo(file);
			}
		} catch (Exception ex) {
			SimLoggingManager.logErrors("SimDataWriterAction updateDataFiles " + fileName, ex);
			tmpFile.delete();
		}
	}

	/** Position of the n-th occurrence (from 1) of key in text, -1 when there are fewer. */
	private static int nthIndexOf(String text, char key, int n) {
		// Example: "a#b#c" with n = 2 gives 3, and with n = 3 gives -1. For n <= 0 the result is
		// -1.
		int pos = -1;
		for (int i = 0; i < n; i++) {
			pos = text.indexOf(key, pos + 1);
			if (pos < 0) {
				return -1;
			}
		}
		return pos;
	}

	/**
	 * Read after actionPerformed returns: 0 means nothing was asked or written, 1 is "No", 2 is
	 * cancel, 3 is write. With 3, isAlive stays true until the progress window is closed.
	 */
	public int getAnswer() {
		return answer;
	}

	public boolean isAlive() {
		return alive;
	}

	public boolean isClosingAborted() {
		return closingAborted;
	}
}

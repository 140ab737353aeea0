/*
 * Splits a list of orders among at most four worker threads. Each worker has its own cloned
 * session and takes orders one at a time from a shared queue. For each order it writes one record:
 * head fields come from nodeStruct and the order's dates, and the table gets one row per resource
 * of each operation that was not split. Successes are reported per operation and failures per
 * order, through the progress provider. The caller calls start and then polls isFinished; the
 * queue and the running count are shared under the instance lock through start, next and done.
 */
package de.talrarel.simdatapool.datasource.abas;

import de.abas.ceks.jedp.EDPEditor;
import de.abas.ceks.jedp.EDPSession;
import de.talrarel.settings.AppSettings;
import de.talrarel.simdatapool.datasource.DatasourceProgressProvider;
import de.talrarel.simmodul.basics.SimBasic;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimAuDaten;
import de.talrarel.simmodul.data.AbSimRSDaten;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Writes the model dates of many orders (one record of termineDb:termineGroup per order, one row
 * per operation and resource) with several threads, each on its own clone of the session. The
 * records are written as DatasourceConnector_abasEDP.updateNewModellFvTermine writes them one by
 * one for fewer orders. The threads stop taking orders once the connector's saving is aborted.
 */
public class DataSourceConnectorModelThreadPool_abas
{
	/**
	 * Upper limit on workers; fewer run when cloning the session fails.
	 */
	private static final int THREADS = 4;

	private DatasourceConnector_abas connector = null;
	private DatasourceProgressProvider progressProvider = null;
	private EDPSession session = null;
	private String termineDb = "";
	private String termineGroup = "";
	private Map<AbSimAuDaten, List<AbSimAgDaten>> auAgMap = null;
	/**
	 * Orders not yet taken. It is a copy of auProcessIds, so polling it leaves the caller's list
	 * as it was.
	 */
	private LinkedList<AbSimAuDaten> queue = null;
	private DatasourceConnector_abasEDP.SimModellObjectHeadData nodeStruct = null;
	private String objectId = "";
	private String pid = "";

	/**
	 * Workers started and not yet done. It is zero before start as well as after the last worker
	 * ends, so isFinished is only meaningful after start.
	 */
	private int running = 0;

	public DataSourceConnectorModelThreadPool_abas(DatasourceConnector_abas connector, DatasourceProgressProvider progressProvider, EDPSession session,
			String termineDb, String termineGroup, Map<AbSimAuDaten, List<AbSimAgDaten>> auAgMap, List<AbSimAuDaten> auProcessIds,
			DatasourceConnector_abasEDP.SimModellObjectHeadData nodeStruct, String objectId, String pid)
	{
		this.connector = connector;
		this.progressProvider = progressProvider;
		this.session = session;
		this.termineDb = termineDb;
		this.termineGroup = termineGroup;
		this.auAgMap = auAgMap;
		this.queue = new LinkedList<AbSimAuDaten>(auProcessIds);
		this.nodeStruct = nodeStruct;
		this.objectId = objectId;
		this.pid = pid;
	}

	public synchronized void start()
	{
		// Each worker gets its own cloned session and ends it itself. A clone that fails is logged
		// and skipped; if all four fail, no thread runs and isFinished is true at once.
		for (int i = 0; i < THREADS; i++) {
			final EDPSession threadSession;
			try {
				threadSession = session.clone();
			} catch (Exception e) {
				SimLoggingManager.logErrors("DataSourceConnectorModelThreadPool_abas start", e);
				continue;
			}
			// The count rises before the thread starts and while start holds the lock. done is
			// synchronized too, so a worker that finishes at once cannot drive the count to zero
			// before all workers are counted.
			running++;
			new Thread(() -> work(threadSession), "ModelThreadPool-" + i).start();
		}
	}

	public synchronized boolean isFinished()
	{
		return running == 0;
	}

	/**
	 * Returns null once saving is aborted or the queue is empty; either one ends the calling
	 * worker's loop.
	 */
	private synchronized AbSimAuDaten next()
	{
		if (connector.isAbortSavingObjects())
			return null;
		return queue.poll();
	}

	private synchronized void done()
	{
		running--;
	}

	private void work(EDPSession threadSession)
	{
		// SimpleDateFormat is not thread-safe, so each worker builds its own and passes it down to
		// writeTermine and freitext.
		SimpleDateFormat formatDateAndTime = new SimpleDateFormat("dd.MM.yyyy HH:mm");
		try {
			EDPEditor editor = threadSession.createEditor();
			AbSimAuDaten refAu;
			while ((refAu = next()) != null) {
				try {
					writeTermine(editor, refAu, formatDateAndTime);
					// Counts one success per operation of the order, not per written row: an order
					// with three operations adds three, even if one of them was split and wrote no
					// rows.
					for (int i = 0; i < auAgMap.get(refAu).size(); i++)
						progressProvider.incrSuccess();
				} catch (Exception e) {
					// A failure counts once per order, with the order id as both text and link.
					// The open record is then cancelled so the editor can begin the next order;
					// errors while cancelling are ignored.
					progressProvider.incrError(refAu.getId() + " " + e.getMessage(), true, refAu.getId());
					try {
						if (editor.isActive())
							editor.endEditCancel();
					} catch (Exception ex) {
					}
				}
			}
		} finally {
			// This runs even when createEditor throws, so each started worker ends its session and
			// lowers the running count exactly once.
			threadSession.endSession();
			done();
		}
	}

	private void writeTermine(EDPEditor editor, AbSimAuDaten refAu, SimpleDateFormat formatDateAndTime) throws Exception
	{
		editor.beginEditNew(termineDb, termineGroup);
		// The dates are epoch milliseconds; a value of zero or less means unset and is handled
		// below.
		long startZielMillis = refAu.getAuStart();
		long endZielMillis = refAu.getAuEndeNotStopped();
		long endLTMillis = refAu.getSimRefEnde();
		editor.setFieldVal("such", nodeStruct.getSuch());
		editor.setFieldVal("ytmodell", objectId);
		editor.setFieldVal("ytfv", refAu.getId());
		// Year, month and day strings of the nodeStruct date are joined with no separator; yzeit
		// gets hours and minutes joined by a colon.
		editor.setFieldVal("yerfdat", SimDate.getYyyy(nodeStruct.getDate()) + SimDate.getMm(nodeStruct.getDate()) + SimDate.getDd(nodeStruct.getDate()));
		editor.setFieldVal("ybzeich", nodeStruct.getYbzeich());
		editor.setFieldVal("yzeit", SimDate.getHours(nodeStruct.getDate()) + ":" + SimDate.getMinutes(nodeStruct.getDate()));
		editor.setFieldVal("ypid", pid);
		editor.setFieldVal("ysad", nodeStruct.getYsadid());
		editor.setFieldVal("ysimu", "FP");
		// Only when module V has a current dataset. The path is built from the parent folder of
		// the dataset path: a dataset path /data/set1 with pid 42 gives /data/Allsim/termin.dat.42
		// where the separator is /.
		if (SimBasic.getActualDataset("V") != null) {
			String parentPath = (new File(SimBasic.getActualDataset("V").getPfad())).getParent() + System.getProperty("file.separator") + "Allsim" + System.getProperty("file.separator");
			String termPathFile = parentPath + "termin.dat." + pid;
			editor.setFieldVal("name", termPathFile);
			editor.setFieldVal("sucherw", termPathFile);
		}
		// An unset start or end is written as an empty string, while an unset delivery date below
		// leaves ydlterm untouched.
		editor.setFieldVal("ydstart", startZielMillis > 0 ? formatDateAndTime.format(new Date(startZielMillis)) : "");
		editor.setFieldVal("ydende", endZielMillis > 0 ? formatDateAndTime.format(new Date(endZielMillis)) : "");
		if (endLTMillis > 0)
			editor.setFieldVal("ydlterm", formatDateAndTime.format(new Date(endLTMillis)));
		editor.setFieldVal("yiprio", String.valueOf(refAu.getSimprio()));
		// The optional setting has the form "field#format": the first part names the head field
		// that gets the order's free text, and freitext uses the second part if there is one.
		String terminFeldOrtText = AppSettings.getSetting("V_E_VIEWER_PRODPLAN_WRITECUSTOMFIELDS_AUFREITEXT_MODELLAGTERMINE");
		if (terminFeldOrtText != null && !terminFeldOrtText.trim().equals(""))
			editor.setFieldVal(terminFeldOrtText.split("#")[0], freitext(refAu.getFreitext(), terminFeldOrtText, formatDateAndTime));

		String agTerminFeldOrtText = AppSettings.getSetting("V_E_VIEWER_PRODPLAN_WRITECUSTOMFIELDS_AGFREITEXT_MODELLAGTERMINE");
		// Rows start at 1, since row is raised before insertRow, and they run on across all
		// operations of the order.
		int row = 0;
		// auAgMap needs an entry for every queued order; a missing entry throws here and is
		// reported as an error of that order.
		for (AbSimAgDaten refAg : auAgMap.get(refAu)) {
			for (Object[] line : getModellLines(refAg)) {
				AbSimAgDaten ag = (AbSimAgDaten) line[0];
				int rsIdx = (Integer) line[1];
				row++;
				editor.insertRow(row);
				editor.setFieldVal(row, "ytpid", pid);
				editor.setFieldVal(row, "yfv", refAu.getId());
				// The original operation id is preferred; the operation's own id is used only when
				// getIdOrig is empty.
				editor.setFieldVal(row, "yresid", refAg.getIdOrig().equals("") ? refAg.getId() : refAg.getIdOrig());
				if (rsIdx < ag.getRessList().size())
					editor.setFieldVal(row, "yressource", ((AbSimRSDaten) ag.getRessList().get(rsIdx)).getId());
				// Start and end come from the line's operation and are written in the worker's
				// date format.
				editor.setFieldVal(row, "ystart", formatDateAndTime.format(new Date(ag.getGesamtStart())));
				editor.setFieldVal(row, "yende", formatDateAndTime.format(new Date(ag.getGesamtEndeOhneTL())));
				if (!refAg.getIdArbeitsschein().equals(""))
					editor.setFieldVal(row, "yasid", refAg.getIdArbeitsschein());
				// This is always 1 for rows from getModellLines.
				editor.setFieldVal(row, "ylfdnr", String.valueOf(line[2]));
				editor.setFieldVal(row, "ysplitmge", String.valueOf(refAg.getOffeneMenge()));
				editor.setFieldVal(row, "ymge", "1");
				// The same "field#format" scheme as for the head, applied per row to the
				// operation's free text.
				if (agTerminFeldOrtText != null && !agTerminFeldOrtText.trim().equals(""))
					editor.setFieldVal(row, agTerminFeldOrtText.split("#")[0], freitext(refAg.getFreitext(), agTerminFeldOrtText, formatDateAndTime));
			}
		}
		// If saving throws, the caller cancels the edit, provided the editor is still active.
		editor.endEditSave();
	}

	/**
	 * The free text, turned into the date format of the connector when the setting names the
	 * format it is written in ("field#format").
	 */
	private static String freitext(String text, String setting, SimpleDateFormat formatDateAndTime) throws Exception
	{
		// Converts only when the text is not empty and the setting has a format part. For example,
		// with "yfeld#yyyyMMdd" the text is parsed as yyyyMMdd and returned as dd.MM.yyyy HH:mm. A
		// text that does not parse throws, so the whole order fails.
		if (!text.equals("") && setting.split("#").length > 1)
			return formatDateAndTime.format(new SimpleDateFormat(setting.split("#")[1]).parse(text));
		return text;
	}

	/**
	 * The rows of one operation: {operation, resource index, 1} for each of its resources. An
	 * operation that was split gets no rows of its own; its parts, which are operations of the
	 * order too, get theirs (as getNextSimModellLine of the EDP connector gives them).
	 */
	private static List<Object[]> getModellLines(AbSimAgDaten refAg)
	{
		List<Object[]> lines = new ArrayList<Object[]>();
		// A split operation appears as a key in the parent-to-child map and yields an empty list.
		if (AbSimAgDaten.getParentToChildAgSplitMap().get(refAg.getId()) != null)
			return lines;
		// One row per resource, so an operation with no resources yields no rows.
		for (int rs = 0; rs < refAg.getRessList().size(); rs++)
			lines.add(new Object[] {refAg, rs, 1});
		return lines;
	}
}

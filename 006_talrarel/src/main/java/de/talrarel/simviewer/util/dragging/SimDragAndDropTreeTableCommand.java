/*
 * Reschedules an Ag after its row is dragged to a new position among its parent's rows in the tree
 * table, by moving its TLOs step by step toward a target time and cascading the move to
 * predecessors or successors. executeCommand takes the target from a neighbouring row, then loops
 * moveTLO or moveTLOBackward together with moveSuccessorsToRight or movePredecessorsToLeft. A
 * shared isStopped flag ends the loop when an Ag with a fix start, BDE start or frozen flag, the
 * start horizon or a FruehStartZeit is hit, and rollBack then pushes the affected chain the other
 * way. Each move entry point called with isCalled false first expands to the Ag's batch or
 * detaches the Ag from it, then recurses with isCalled true. addAsChanged collects every touched
 * object in simboList and movedAgs, which drive the final refresh, the optional material warning
 * and the updateAg calls.
 */
package de.talrarel.simviewer.util.dragging;

import com.dlsc.flexgantt.command.IProgressMonitor;
import com.dlsc.flexgantt.command.treetable.DefaultNodeDragAndDropCommand;
import com.dlsc.flexgantt.model.gantt.DefaultGanttChartModel;
import com.dlsc.flexgantt.model.gantt.DefaultGanttChartNode;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimBasic;
import de.talrarel.simmodul.basics.comparator.SimAgComparatorEnde;
import de.talrarel.simmodul.basics.comparator.SimAgComparatorStart;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.basics.objects.SimTimestamp;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimAgDatenSplit;
import de.talrarel.simmodul.data.AbSimBeschaffDaten;
import de.talrarel.simmodul.data.AbSimRSDaten;
import de.talrarel.simmodul.data.AbSimZeitplan;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.viewer.SimTreeTable;
import de.talrarel.simviewer.views.bde.SimBdeNode;
import de.talrarel.simviewer.views.bde.SimBdeNodeAg;
import de.talrarel.simviewer.views.job.SimAgDaten;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

/**
 * Drag-and-Drop-Command für die BDE
 */
public class SimDragAndDropTreeTableCommand extends DefaultNodeDragAndDropCommand {

	private SimBdeNode newParent;

	/**
	 * Parent of the dragged row; its children supply the reference times, and its SimBO is the
	 * resource on which equal starts are shifted at the end.
	 */
	private SimBdeNode oldParent;

	/**
	 * Dragged row; the id of its SimBO keys the Ag cache lookup in executeCommand.
	 */
	private SimBdeNodeAg draggedObjectNode;

	/**
	 * Row positions before and after the drop; newChildIndex 0 selects the move-up branch, and
	 * comparing the two picks which neighbour row gives the target time.
	 */
	private int oldChildIndex = 0;

	private int newChildIndex = 0;

	/**
	 * Ag being rescheduled, loaded in executeCommand; every cascade starts from it.
	 */
	private AbSimAgDaten simag = null;

	/**
	 * Shared by all recursive move methods: once true, loops end, later TLO calls re-create slots
	 * at the current start instead of the requested one, and the rollback helpers take over.
	 */
	private boolean isStopped = false;

	/**
	 * Ags, resources and AgAuftrag objects touched during the command, each added once by
	 * addAsChanged and handed to the tree-table refresh.
	 */
	private List<Object> simboList = new ArrayList<Object>();

	/**
	 * Earliest allowed start for left moves: the current wall-clock time, or the dataset's start
	 * horizon when it is a simulation.
	 */
	private long startHorizont = 0l;

	/**
	 * Cache views of every moved Ag, used by the material warning and the final updateAg calls.
	 */
	private List<SimAgDaten> movedAgs = new ArrayList<SimAgDaten>();

	/**
	 * Read from V_C_VIEWER_DRAGGING_BATCH on each execution; when true, moves apply to all Ags of
	 * a batch, otherwise the moved Ag is first removed from its batch.
	 */
	private boolean batchActivated = false;

	/**
	 * Step bounds for the approach loops, in milliseconds: 86,400,000 is one day and 300,000
	 * (minStepLength) five minutes.
	 */
	private long maxStepLength = 86400000l;

	private long minStepLength = 300000l;

	public SimDragAndDropTreeTableCommand(DefaultGanttChartNode draggedNode,
			DefaultGanttChartNode oldParentNode,
			DefaultGanttChartModel oldModel, int oldChildIndex,
			DefaultGanttChartNode newParentNode,
			DefaultGanttChartModel newModel, int newChildIndex, int type) {
		super(draggedNode, oldParentNode, oldModel, oldChildIndex,
				newParentNode, newModel, newChildIndex, type);
		// These casts require SimBdeNode parents and a SimBdeNodeAg row; any other node type
		// throws ClassCastException here.
		newParent = (SimBdeNode) newParentNode;
		oldParent = (SimBdeNode) oldParentNode;
		draggedObjectNode = (SimBdeNodeAg) draggedNode;
		this.oldChildIndex = oldChildIndex;
		this.newChildIndex = newChildIndex;
	}

	/**
	 * beim Drag und Drop wird die Methode aufgerufen.
	 */
	public void executeCommand(IProgressMonitor monitor) {
		// Resolves the dragged row to the cached Ag with the same id; all following moves act on
		// that object.
		this.simag = (AbSimAgDaten) AbSimAgDaten.getCache().get(
				this.draggedObjectNode.getSimBO().getId());
		this.startHorizont = System.currentTimeMillis();
		if (SimBasic.getActualDataset("V").isSimulation())
			this.startHorizont = SimBasic.getActualDataset("V")
					.getStartHorizont(null);
		if (AppSettings.getSetting("V_C_VIEWER_DRAGGING_BATCH") != null
				&& AppSettings.getSetting("V_C_VIEWER_DRAGGING_BATCH").equals(
						"1"))
			this.batchActivated = true;
		else
			this.batchActivated = false;
		// Reset per execution so a reused command starts unstopped with an empty refresh list; the
		// manual start is set to 0 before rescheduling.
		this.isStopped = false;
		this.simboList.clear();
		this.simag.setManStart(0l);

		boolean preserve = false;
		// case move up
		if (this.newChildIndex == 0) {
			if (((SimBdeNodeAg) this.oldParent.getChildAt(0))
					.equals(this.draggedObjectNode))
				return;
			long refStart = ((SimBdeNodeAg) this.oldParent.getChildAt(0))
					.getSimBO().getGesamtStart();
			long actualDate = this.simag.getGesamtEndeOhneTL();
			// schrittweise nach vorne: backward TLO, Vorgänger nach links, bis gestoppt
			while (! this.isStopped && actualDate > refStart) {
				// Step = max(min(distance / 10, one day), five minutes). Example: 36,000,000 ms
				// left gives a 3,600,000 ms step; 1,000,000 ms left gives 100,000, raised to
				// 300,000; the clamp below keeps the last step from overshooting.
				actualDate = actualDate
						- Math.max(
								Math.min((actualDate - refStart) / 10,
										this.maxStepLength), this.minStepLength);
				if (actualDate < refStart)
					actualDate = refStart;
				// With material readiness set to 1, the loop stops once the Ag's start has reached
				// or passed its FruehStartZeit.
				if (AppSettings.getSetting("V_C_VIEWER_JOB_MATERIAL_BEREIT")
						.equals("1")) {
					long fruehStart = this.simag.getFruehStartZeit();
					if (fruehStart > 0l && this.simag.getGesamtStart() <= fruehStart)
						this.isStopped = true;
				}
				if (!this.isStopped) {
					// crStart 0 makes moveTLOBackward schedule the Ag backward to end at
					// actualDate; the predecessors are then pushed left and may set the stop flag.
					this.moveTLOBackward(this.simag, 0l, actualDate, false);
					this.isStopped = this.movePredecessorsToLeft(this.simag,
							false);
				}
			}
		} else {
			// Target from a neighbour row: the row at newChildIndex - 1 when newChildIndex is not
			// beyond oldChildIndex, otherwise the row at newChildIndex. Under the operations-view
			// setting it is that row's start plus 1000 ms and preserve enables the equal-start
			// shift later; by default it is that row's end without TL.
			long stayId = 0;
			// check der Operationssicht
			if (AppSettings.getSetting("V_C_VIEWER_DRAGGING_TABLE_OPERATIONSVIEW") != null && 
					!AppSettings.getSetting("V_C_VIEWER_DRAGGING_TABLE_OPERATIONSVIEW").equals("END")) {
				preserve = true;
				if (this.newChildIndex <= this.oldChildIndex)
					stayId = ((SimBdeNodeAg) this.oldParent
						.getChildAt(this.newChildIndex -1)).getSimBO().getGesamtStart() + 1000l;
				else 
					stayId = ((SimBdeNodeAg) this.oldParent
						.getChildAt(this.newChildIndex)).getSimBO().getGesamtStart() + 1000l;
			} else { // standard: Ende Parallelisation						
				if (this.newChildIndex <= this.oldChildIndex)
					stayId = ((SimBdeNodeAg) this.oldParent
						.getChildAt(this.newChildIndex -1)).getSimBO().getGesamtEndeOhneTL();
				else 
					stayId = ((SimBdeNodeAg) this.oldParent
						.getChildAt(this.newChildIndex)).getSimBO().getGesamtEndeOhneTL();			
			}

			long actualDate = this.simag.getGesamtStart();
			// case check backwards
			if (actualDate > stayId) {
				while (! this.isStopped && actualDate > stayId) {
					actualDate = actualDate
							- Math.max(Math.min((actualDate - stayId) / 10,
									this.maxStepLength), this.minStepLength);
					if (actualDate < stayId)
						actualDate = stayId;
					// nur TLO verschieben
					this.moveTLOBackward(this.simag, actualDate,
							0l, false);
					this.isStopped = this.movePredecessorsToLeft(this.simag,
							false);
				}
			}
			// case check forward
			else {
				// Target after the current start: the start steps up the same way and successors
				// are pushed right.
				while (! this.isStopped && actualDate < stayId) {
					actualDate = actualDate
							+
							Math.max(
									Math.min((stayId - actualDate) / 10,
											this.maxStepLength),
									this.minStepLength);
					if (actualDate > stayId)
						actualDate = stayId;
					// nur TLO verschieben
					this.moveTLO(this.simag, actualDate, false);
					this.isStopped = this.moveSuccessorsToRight(this.simag,
							false);
				}
			}
		}
		// Re-creates the slots at the reached start, which also registers the Ag as changed and
		// applies the batch rule once more.
		this.moveTLO(this.simag, this.simag.getGesamtStart(), false);
		// Feinplan pulling runs unless the setting is present and differs from 1.
		if ((AppSettings.getSetting("V_C_VIEWER_DRAGGING_FEINPLAN") == null || AppSettings
				.getSetting("V_C_VIEWER_DRAGGING_FEINPLAN").equals("1"))
				&& this.simag != null) {
			this.pullFeinplan();
		}
		///// material Check
		if (AppSettings.getSetting("V_C_VIEWER_JOB_MATERIAL_BEREIT").equals(
				"WARNING")) {
			Map<AbSimAgDaten, List<AbSimBeschaffDaten>> aglist = new HashMap<AbSimAgDaten, List<AbSimBeschaffDaten>>();
			for (SimAgDaten simAg : this.movedAgs)
				if (simAg.getBO().getFruehStartZeit() > 0l
						&& simAg.getBO().getGesamtStart() < simAg.getBO()
								.getFruehStartZeit()) {
					List<AbSimBeschaffDaten> agbeschlist = new ArrayList<AbSimBeschaffDaten>();
					for (AbSimBeschaffDaten aBeschaff : simAg.getBO()
							.getBeschaffungen().keySet())
						if (!aBeschaff.getTyp().equals(
								AbSimBeschaffDaten.BeschaffTyp.LAGERENTNAHME)
								&& simAg.getBO().getGesamtStart() < aBeschaff
										.getLiefertermin())
							agbeschlist.add(aBeschaff);
					if (agbeschlist.size() > 0)
						aglist.put(simAg.getBO(), agbeschlist);
				}
			if (aglist.size() > 0) {
				// One header line plus, per Ag, one line and one per procurement. Example: two Ags
				// with 2 and 1 procurements give 1 + 3 + 2 = 6 lines.
				int anzmessage = 1;
				for (AbSimAgDaten aAg : aglist.keySet()) {
					anzmessage = anzmessage + 1 + aglist.get(aAg).size();
				}
				String title = AppSettings
						.getSetting("MODUL_LB_MATERIAL_VOILATED_TITLE");
				String message[] = new String[anzmessage];
				message[0] = AppSettings
						.getSetting("MODUL_LB_MATERIAL_VOILATED_TEXT");
				int z = 1;
				// Builds a comma-separated line from whichever of article, BA number and Ag master
				// data are present, ending with the Ag start.
				for (AbSimAgDaten aAg : aglist.keySet()) {
					String text = "";
					if (aAg.getAgAuftrag().getAuArtikel() != null) {
						if (!text.equals(""))
							text += ", ";
						text += AppSettings
								.getSetting("MODUL_ABSIMAUDATEN_ARTIKEL")
								+ " "
								+ aAg.getAgAuftrag().getAuArtikel()
										.getIdentnummer();
					}
					if (!aAg.getAgAuftrag().getNrBA().equals("")) {
						if (!text.equals(""))
							text += ", ";
						text += AppSettings
								.getSetting("MODUL_ABSIMAUDATEN_BA")
								+ " " + aAg.getAgAuftrag().getNrBA();
					}
					if (aAg.getAgStamm() != null) {
						if (!text.equals(""))
							text += ", ";
						text += AppSettings
								.getSetting("MODUL_ABSIMAGDATEN_ARBEITSGANG")
								+ " "
								+ aAg.getAgStamm().getAgIdentNummer()
								+ " "
								+ aAg.getAgStamm().getAgstammName();
					}
					if (!text.equals(""))
						text += ", ";
					text += AppSettings
							.getSetting("MODUL_ABSIMTEXT_AGDATEN_AGSTART")
							+ " "
							+ SimDate.getDateAsStringLong(aAg
									.getGesamtStart());
					message[z] = text;
					z++;
					// Procurement lines show the order number for BESTELLUNG, otherwise the
					// article ident, each followed by the delivery date.
					for (AbSimBeschaffDaten beschaff : aglist.get(aAg)) {
						text = "    --> ";
						if (beschaff.getTyp().equals(
								AbSimBeschaffDaten.BeschaffTyp.BESTELLUNG)) {
							text += AppSettings
									.getSetting("MODUL_ABSIMKDDATEN_SHORT_BESTELLUNG")
									+ " ";
							text += beschaff.getBestellnummer();
						} else {
							text += AppSettings
									.getSetting("MODUL_ABSIMKDDATEN_SHORT_BESTELLVORSCHLAG")
									+ " ";
							if (beschaff.getArtikel() != null)
								text += beschaff.getArtikel()
										.getIdentnummer();
						}
						text += ", ";
						text += AppSettings
								.getSetting("MODUL_ABSIMKDAUDATEN_TTERM")
								+ " "
								+ SimDate.getDateAsStringLong(beschaff
										.getLiefertermin());
						message[z] = text;
						z++;
					}
				}
				// Passing a String array as message makes the dialog show one line per element.
				JOptionPane.showMessageDialog(SimV.getFrame(), message, title,
						JOptionPane.WARNING_MESSAGE);
			}
		}

		this.simag.setChanged(true);
		// Only in operations-view mode: Ags on the old parent's resource that now start at the
		// same instant as the dragged Ag are pushed back by 1000 ms.
		if (preserve)
			shiftAgsWithSameStart(this.oldParent.getSimBO(), this.simag.getGesamtStart(), Arrays.asList(this.simag));
		// The refresh runs after all moves so every collected object is redrawn; the dragged Ag is
		// updated with true, every other moved Ag with false.
		SimTreeTable.refresh(this.simboList, "DRAG");
		for (SimAgDaten aAg : this.movedAgs)
			if (aAg.getBO().equals(this.simag))
				aAg.updateAg(true);
			else
				aAg.updateAg(false);
	}

	/**
	 * Moves each Ag on aRess starting exactly at minStart, except those in except, to minStart +
	 * 1000 ms and re-creates its slots, then repeats at the new time excluding the Ags just moved.
	 * Example: dragged Ag at T, X at T and Y at T + 1000: X goes to T + 1000, the second round
	 * moves Y to T + 2000, and the third finds nothing and ends.
	 */
	private void shiftAgsWithSameStart(AbSimRSDaten aRess, long minStart, List<AbSimAgDaten> except) {
		// recursiv, damit auch Startgleichheit in Folge compensiert wird
		List<AbSimAgDaten> changed = new ArrayList<AbSimAgDaten>();
		for (AbSimAgDaten aAg : aRess.getAgMap().keySet())
			if (aAg.getGesamtStart() == minStart
					&& !except.contains(aAg)) {
				aAg.setGesamtStart(minStart + 1000l);
				((SimAgDaten) SimAgDaten.getCache().get(aAg.getId())).createTlos(aAg.getGesamtStart(), false);
				changed.add(aAg);
			}
		if (changed.size() > 0)
			shiftAgsWithSameStart(aRess, minStart + 1000l, changed);
	}

	/**
	 * Pulls the rest of the dragged Ag's AgAuftrag along: predecessors end where the next one
	 * starts, successors start no earlier than their constraints. The stop flag is cleared for the
	 * duration so moveTLO and moveTLOBackward really move, and set again at the end.
	 */
	private void pullFeinplan() {
		boolean isSchnelllStopped = this.isStopped;
		if (isSchnelllStopped) // vorsichtshalber, da sonst die Vor- und Nachfolger nicht verschoben werden
			this.isStopped = false;
		List<AbSimAgDaten> vorliste = this
				.getAllPredecessorsOnlyThisJob(this.simag);
		List<AbSimAgDaten> nachliste = this
				.getAllSuccessorsOnlyThisJob(this.simag);
		boolean isCheckOk = true;
		boolean isCheckNachOk = true;
		// nur der erste nicht fixierte Ag wird auf feinzuplanende MGR-Ressourcen geprueft
		for (AbSimAgDaten aAg : vorliste) {
			if (aAg.getFixStart() <= 0l && !aAg.isFrozenAg()
					&& aAg.getBdeStart() <= 0l) {
				for (AbSimRSDaten aRess : aAg.getRessList())
					if (aRess.getArt().equals("MGR") && aRess.isFeinplanen()) {
						isCheckOk = false;
						break;
					}
				break;
			}
			isCheckOk = false;
		}
		// Same rule for the nearest successor.
		for (AbSimAgDaten aAg : nachliste) {
			if (aAg.getFixStart() <= 0l && !aAg.isFrozenAg()
					&& aAg.getBdeStart() <= 0l) {
				for (AbSimRSDaten aRess : aAg.getRessList())
					if (aRess.getArt().equals("MGR") && aRess.isFeinplanen()) {
						isCheckNachOk = false;
						break;
					}
				break;
			}
			isCheckNachOk = false;
		}

		AbSimAgDaten aktAg = this.simag;
		if (isCheckOk) {
			// Walks outward from the dragged Ag, aligning each predecessor to aktAg. With UeKennz
			// A it starts its TL time before aktAg's start, through the TLA calendar when
			// TlZeitEinheit is A, and if its slots land later it is rescheduled backward to end at
			// its own end minus 1 ms; otherwise it ends at aktAg's start.
			for (AbSimAgDaten aAg : vorliste) {
				if (aAg.getUeKennz().equals("A")) {
					this.moveTLOBackward(
							aAg,
							addOrRemoveTlZeit(aktAg.getGesamtStart(),
									aAg.getTlZeit() * 1000l, false, aAg
											.getTlZeitEinheit().equals("A")),
							0l, false);
					if (aAg.getGesamtStart() > addOrRemoveTlZeit(
							aktAg.getGesamtStart(), aAg.getTlZeit() * 1000l,
							false, aAg.getTlZeitEinheit().equals("A")))
						this.moveTLOBackward(aAg, 0l, aAg.getGesamtEnde() - 1,
								false);
				} else
					this.moveTLOBackward(aAg, 0l, aktAg.getGesamtStart(), false);
				// Re-lays the slots forward from the start just reached.
				this.moveTLO(aAg, aAg.getGesamtStart(), false);
				aktAg = aAg;
			}
		}
		aktAg = this.simag;
		if (isCheckNachOk) {
			for (AbSimAgDaten aAg : nachliste) {
				// The successor may start no earlier than the preceding operation's end, or the overlap end for
				// code "A", the material-ready time, and the latest end of its other predecessors.
				long maxNachEnde = aktAg.getGesamtEnde();
				if (aktAg.getUeKennz().equals("A"))
					maxNachEnde = addOrRemoveTlZeit(aktAg.getGesamtStart(),
							aktAg.getTlZeit() * 1000l, true, aktAg
									.getTlZeitEinheit().equals("A"));
				// bei AusgangsNOK erhöht sich der Liefertermin der Nachfolger-AgAudaten entsprechend
				if (AppSettings.getSetting("V_C_VIEWER_JOB_MATERIAL_BEREIT")
						.equals("1")) {
					long fruehStart = aAg.getFruehStartZeit();
					if (fruehStart > 0l && fruehStart > maxNachEnde)
						maxNachEnde = fruehStart;
				}
				for (AbSimAgDaten vor : aAg.getVorgaengerAgList())
					if (vor.getGesamtEnde() > maxNachEnde)
						maxNachEnde = vor.getGesamtEnde();
				// moveTLO lays the successor forward from that earliest allowed time.
				this.moveTLO(aAg, maxNachEnde, false);
				aktAg = aAg;
			}
		}
		if (isSchnelllStopped)
			this.isStopped = true;
	}

	/**
	 * sicherheitshalber synchronisiert
	 * 
	 * @param ag
	 */
	private synchronized List<AbSimAgDaten> getAllSuccessorsOnlyThisJob(
			AbSimAgDaten ag) {
		List<AbSimAgDaten> result = new ArrayList<AbSimAgDaten>();
		int agIndex = 0;
		// Finds ag's key in its AgAuftrag's map by identity, then returns the Ags of all larger
		// keys in getSortedAgs order. Example: keys 10, 20, 30, 40 with ag at 30 give [40].
		List<Integer> nsortedAgs = ag.getAgAuftrag().getSortedAgs();
		for (int i : nsortedAgs)
			if (ag.getAgAuftrag().getAgMap().get(i) == ag) {
				agIndex = i;
				break;
			}
		for (int i : nsortedAgs)
			if (i > agIndex)
				result.listIterator(result.size()).add(
						ag.getAgAuftrag().getAgMap().get(i));
		return result;
	}

	/**
	 * sicherheitshalber synchronisiert
	 * 
	 * @param ag
	 */
	private synchronized List<AbSimAgDaten> getAllPredecessorsOnlyThisJob(
			AbSimAgDaten ag) {
		List<AbSimAgDaten> result = new ArrayList<AbSimAgDaten>();
		int agIndex = 0;
		List<Integer> nsortedAgs = ag.getAgAuftrag().getSortedAgs();
		// rückwärts drehen
		Collections.sort(nsortedAgs, Collections.reverseOrder());
		for (int i : nsortedAgs)
			if (ag.getAgAuftrag().getAgMap().get(i) == ag) {
				agIndex = i;
				break;
			}
		for (int i : nsortedAgs)
			if (i < agIndex)
				result.listIterator(result.size()).add(
						ag.getAgAuftrag().getAgMap().get(i));
		return result;
	}

	/**
	 * Sums, per resource of the dragged Ag, the capacity use of Ags whose span from start to end
	 * without TL contains the dragged Ag's start, the dragged Ag included. A resource over
	 * capacity counts if V_C_VIEWER_DRAGGING_FIT_FEINPLAN is 1 or it is marked Feinplanen. Among
	 * the other overlapping Ags on those resources the smallest end without TL is kept, and the
	 * dragged Ag is laid to start there with its successors pushed right. Example: overlapping
	 * ends of 14:00 and 12:00 yield 12:00.
	 */
	private void fitTLO() {
		List<AbSimRSDaten> problemRess = new ArrayList<AbSimRSDaten>();
		for (AbSimRSDaten aRess : this.simag.getRessList()) {
			int aKap = aRess.getKapazitaet();
			int aktKap = 0;
			for (AbSimAgDaten work : aRess.getAgMap().keySet()) {
				if (work.getGesamtStart() > this.simag.getGesamtStart())
					continue;
				if (work.getGesamtEndeOhneTL() <= this.simag.getGesamtStart())
					continue;
				aktKap += (Integer) aRess.getAgMap().get(work);
			}
			if (aktKap > aKap) {
				if (AppSettings.getSetting("V_C_VIEWER_DRAGGING_FIT_FEINPLAN") != null
						&& AppSettings.getSetting(
								"V_C_VIEWER_DRAGGING_FIT_FEINPLAN").equals("1"))
					problemRess.add(aRess);
				else {
					if (aRess.isFeinplanen())
						problemRess.add(aRess);
				}
			}
		}
		if (problemRess.size() > 0) {
			long maxLastEnd = 0l;
			for (AbSimRSDaten aRess : problemRess)
				for (AbSimAgDaten wOp : aRess.getAgMap().keySet()) {
					if (wOp.getId().equals(this.simag.getId()))
						continue;
					if (wOp.getGesamtStart() > this.simag.getGesamtStart())
						continue;
					if (wOp.getGesamtEndeOhneTL() <= this.simag.getGesamtStart())
						continue;
					if (maxLastEnd != 0l && maxLastEnd <= wOp.getGesamtEndeOhneTL())
						continue;
					maxLastEnd = wOp.getGesamtEndeOhneTL();
				}

			if (maxLastEnd > 0l) {
				this.moveTLO(this.simag, maxLastEnd, false);
				this.moveSuccessorsToRight(this.simag, false);
			}
		}
	}

	/**
	 * Marks ag changed and records its cache view in movedAgs, and ag, its resources and its
	 * AgAuftrag in simboList, each only once. If ag has a split with Lfdnr 1, the split map is
	 * reduced to that split alone, with start set to ag's start, end to 0 and its capacity kept;
	 * without such a split the map is left unchanged.
	 */
	private void addAsChanged(AbSimAgDaten ag) {
		ag.setChanged(true);
		if (!this.movedAgs.contains(SimAgDaten.getCache().get(ag.getId())))
			this.movedAgs.add((SimAgDaten) SimAgDaten.getCache().get(
					ag.getId()));
		Map<AbSimAgDatenSplit, Integer> agSplitMap = ag.getAgSplitMap();
		AbSimAgDatenSplit aSplit = null;
		int kapa = 0;
		for (AbSimAgDatenSplit split : agSplitMap.keySet()) {
			if (split != null && split.getLfdnr() == 1) {
				aSplit = split;
				kapa = (Integer) agSplitMap.get(split);
				aSplit.setStart(ag.getGesamtStart());
				aSplit.setEnde(0l);
			}
		}
		if (aSplit != null) {
			ag.getAgSplitMap().clear();
			ag.getAgSplitMap().put(aSplit, kapa);
		}
		if (!this.simboList.contains(ag))
			this.simboList.listIterator(this.simboList.size()).add(ag);
		for (AbSimRSDaten aRess : ag.getRessList())
			if (!this.simboList.contains(aRess))
				this.simboList.listIterator(this.simboList.size()).add(aRess);
		if (!this.simboList.contains(ag.getAgAuftrag()))
			this.simboList.listIterator(this.simboList.size()).add(
					ag.getAgAuftrag());
	}

	/**
	 * With isCalled false, applies the move to every Ag of ag's batch when batching is on, or
	 * removes ag from its batch when it is off, then calls itself with isCalled true. The inner
	 * call registers the change and lays the slots forward from crStart, or, once isStopped is
	 * set, re-creates them at ag's current start so it stays put.
	 */
	private synchronized void moveTLO(AbSimAgDaten ag, long crStart,
			boolean isCalled) {
		if (isCalled) {
			this.addAsChanged(ag);
			if (!this.isStopped)
				((SimAgDaten) SimAgDaten.getCache().get(ag.getId())).createTlos(
						crStart, false);
			else
				((SimAgDaten) SimAgDaten.getCache().get(ag.getId())).createTlos(
						ag.getGesamtStart(), false);
		} else {
			if (this.batchActivated)
				if (ag.getBatch() != null) {
					for (AbSimAgDaten batchAg : ag.getBatch().getBatchAgList())
						this.moveTLO(batchAg, crStart, true);
				} else
					this.moveTLO(ag, crStart, true);
			else {
				if (ag.getBatch() != null)
					ag.getBatch().removeAg(ag);
				this.moveTLO(ag, crStart, true);
			}
		}
	}

	/**
	 * Same batch dispatch as moveTLO. A positive crStart lays the slots forward from crStart;
	 * crStart 0 schedules them backward to end at ursStart. With material readiness 1, landing
	 * before the FruehStartZeit sets isStopped and rolls back in mode 0 with ag's own end; after a
	 * stop the slots are only re-created at the current start.
	 */
	private synchronized void moveTLOBackward(AbSimAgDaten ag, long crStart,
			long ursStart, boolean isCalled) {
		if (isCalled) {
			this.addAsChanged(ag);
			if (!this.isStopped) {
				if (crStart > 0l)
					((SimAgDaten) SimAgDaten.getCache().get(ag.getId()))
							.createTlos(crStart, false);
				else
					((SimAgDaten) SimAgDaten.getCache()
							.get(ag.getId())).createTlosBackward(ursStart,
							false, false);
				// bei AgStart NOK wird terminiert und dann alle
				// Vorgänger-Ags nach links
				if (AppSettings.getSetting("V_C_VIEWER_JOB_MATERIAL_BEREIT")
						.equals("1")) {
					long fruehStart = ag.getFruehStartZeit();
					if (fruehStart > 0l
							&& ag.getGesamtStart() < fruehStart) {
						this.isStopped = true;
						this.rollBack(0, ag, fruehStart, ag.getGesamtEnde(),
								false);
					}
				}
			} else
				// nicht verschobene Tlos auch loeschen
				((SimAgDaten) SimAgDaten.getCache()
						.get(ag.getId())).createTlos(ag.getGesamtStart(), false);
		} else {
			if (this.batchActivated)
				if (ag.getBatch() != null) {
					for (AbSimAgDaten batchAg : ag.getBatch().getBatchAgList())
						this.moveTLOBackward(batchAg, crStart, ursStart, true);
				} else
					this.moveTLOBackward(ag, crStart, ursStart, true);
			else {
				if (ag.getBatch() != null)
					ag.getBatch().removeAg(ag);
				this.moveTLOBackward(ag, crStart, ursStart, true);
			}
		}
	}

	/**
	 * Pushes each successor starting before ag's end, or before ag's start plus TL time for
	 * UeKennz A, forward to that time and recurses from it. Since && binds tighter than ||, the
	 * cascade stops at a successor with a fix start, a frozen flag, or a BDE start within ag's own
	 * AgAuftrag; ag is then rolled back in mode 0 to end at that successor's start. Returns the
	 * shared stop flag.
	 */
	private boolean moveSuccessorsToRight(AbSimAgDaten ag, boolean isCalled) {
		if (isCalled) {
			ag.setChanged(true);
			if (!this.isStopped) {
				List<AbSimAgDaten> sucAgs = this.getSuccessors(ag);
				Collections.sort(sucAgs,
						new SimAgComparatorStart(true));
				for (int i = 0; !this.isStopped && i < sucAgs.size(); ++i) {
					AbSimAgDaten sucAg = sucAgs.get(i);
					if (sucAg == null)
						continue;
					long newStart = ag.getGesamtEnde();
					if (ag.getUeKennz().equals("A"))
						newStart = addOrRemoveTlZeit(ag.getGesamtStart(),
								ag.getTlZeit() * 1000l, true, ag
										.getTlZeitEinheit().equals("A"));
					if (sucAg.getGesamtStart() < newStart) {
						if (sucAg.getFixStart() > 0l
								|| sucAg.isFrozenAg()
								|| sucAg.getBdeStart() > 0l
								&& sucAg.getAgAuftrag().equals(
										ag.getAgAuftrag())) {
							this.isStopped = true;
							this.rollBack(0, ag, 0l, sucAg
									.getGesamtStart(), false);
							return isStopped;
						}
						this.moveTLO(sucAg, newStart, false);
						this.isStopped = this.moveSuccessorsToRight(sucAg,
								false);
					}
				}
			}
		} else {
			if (this.batchActivated)
				if (ag.getBatch() != null) {
					for (AbSimAgDaten batchAg : ag.getBatch().getBatchAgList())
						this.moveSuccessorsToRight(batchAg, true);
				} else
					this.moveSuccessorsToRight(ag, true);
			else {
				if (ag.getBatch() != null)
					ag.getBatch().removeAg(ag);
				this.moveSuccessorsToRight(ag, true);
			}
		}

		return this.isStopped;
	}

	/**
	 * For each predecessor whose end, or overlap end for UeKennz A, lies after ag's start, moves
	 * it backward and recurses from it. A predecessor with fix start, BDE start or frozen flag
	 * stops and rolls ag forward in mode 1 to start at that end; one already moved and before its
	 * FruehStartZeit stops without rollback; ag starting before startHorizont or its own
	 * FruehStartZeit stops and rolls back in mode 0. Returns the shared stop flag.
	 */
	private boolean movePredecessorsToLeft(AbSimAgDaten ag, boolean isCalled) {
		if (isCalled) {
			ag.setChanged(true);
			if (!this.isStopped) {
				List<AbSimAgDaten> preAgs = this.getPredecessors(ag);
				Collections.sort(preAgs,
						new SimAgComparatorEnde(false));
				for (int i = 0; !this.isStopped && i < preAgs.size(); ++i) {
					AbSimAgDaten preAg = preAgs.get(i);
					if (preAg == null)
						continue;
					long newEnde = preAg.getGesamtEnde();
					if (preAg.getUeKennz().equals("A"))
						newEnde = addOrRemoveTlZeit(preAg.getGesamtStart(),
								preAg.getTlZeit() * 1000l, true, preAg
										.getTlZeitEinheit().equals("A"));
					if (ag.getGesamtStart() < newEnde) {
						if (!this.isStopped) {
							if (preAg.getFixStart() > 0l
									|| preAg.getBdeStart() > 0l
									|| preAg.isFrozenAg()) {
								this.isStopped = true;
								this.rollBack(1, ag, newEnde, 0l, false);
								return isStopped;
							}
							// Material gesperrt und schon verschoben -> kein weiterer Rollback
							if (AppSettings.getSetting(
									"V_C_VIEWER_JOB_MATERIAL_BEREIT").equals(
									"1")) {
								long fruehStart = preAg
										.getFruehStartZeit();
								if (fruehStart > 0l
										&& preAg.getGesamtStart() < fruehStart
										&& this.movedAgs.contains(preAg))
									this.isStopped = true;
							}
						}
						// Start vor dem Horizont -> Rollback
						if (!this.isStopped && ag.getGesamtStart() < this.startHorizont) {
							this.isStopped = true;
							this.rollBack(0, ag, preAg.getGesamtStart(),
									preAg.getGesamtEnde(), false);
							return isStopped;
						}
						if (!this.isStopped) {
							// eigener AgStarttermin
							if (AppSettings.getSetting(
									"V_C_VIEWER_JOB_MATERIAL_BEREIT").equals(
									"1")) {
								long fruehStart = ag.getFruehStartZeit();
								if (fruehStart > 0l
										&& ag.getGesamtStart() < fruehStart) {
									this.isStopped = true;
									this.rollBack(0, ag, fruehStart,
											ag.getGesamtEnde(), false);
									return isStopped;
								}
							}
							if (preAg.getUeKennz().equals("A")) {
								this.moveTLOBackward(preAg, addOrRemoveTlZeit(
										ag.getGesamtStart(),
										preAg.getTlZeit() * 1000l, false, preAg
												.getTlZeitEinheit().equals("A")),
										0l, false);
								if (preAg.getGesamtStart() > addOrRemoveTlZeit(
										ag.getGesamtStart(),
										preAg.getTlZeit() * 1000l, false, preAg
												.getTlZeitEinheit().equals("A")))
									this.moveTLOBackward(preAg, 0l,
											preAg.getGesamtEnde() - 1, false);
							} else
								this.moveTLOBackward(preAg, 0l,
										ag.getGesamtStart(), false);
							this.isStopped = this.movePredecessorsToLeft(preAg,
									false);
						}
					}
				}
			}
		} else {
			if (this.batchActivated)
				if (ag.getBatch() != null) {
					for (AbSimAgDaten batchAg : ag.getBatch().getBatchAgList())
						this.movePredecessorsToLeft(batchAg, true);
				} else
					this.movePredecessorsToLeft(ag, true);
			else {
				if (ag.getBatch() != null)
					ag.getBatch().removeAg(ag);
				this.movePredecessorsToLeft(ag, true);
			}
		}

		return this.isStopped;
	}

	/**
	 * holen der Nachfolger des Ags
	 * 
	 * @param ag
	 * @return Liste der Nachfolger
	 */
	private synchronized List<AbSimAgDaten> getSuccessors(AbSimAgDaten ag) {
		List<AbSimAgDaten> result = new ArrayList<AbSimAgDaten>();
		int agIndex = 0;
		int preIndex = 0;
		int sucIndex = 0;
		// The key after ag's key is the next Ag in the AgAuftrag; agIndex must be above 0 first,
		// so keys are expected positive. Example: keys 10, 20, 30 with ag at 20 give 30, followed
		// by the Ags of getNachfolgerAgList; a last Ag yields only those.
		for (int i : ag.getAgAuftrag().getSortedAgs()) {
			int doubleIndex = i;
			// erstes Suc
			if (agIndex > 0 && sucIndex == 0)
				sucIndex = doubleIndex;
			if (ag.getAgAuftrag().getAgMap().get(i) == ag)
				agIndex = doubleIndex;
		}
		if (sucIndex > 0)
			result.listIterator(result.size()).add(
					ag.getAgAuftrag().getAgMap().get(sucIndex));
		result.addAll(ag.getNachfolgerAgList());
		return result;
	}

	/**
	 * holen der Vorgänger des Ags
	 * 
	 * @param ag
	 * @return Liste der Vorgänger
	 */
	private synchronized List<AbSimAgDaten> getPredecessors(AbSimAgDaten ag) {
		List<AbSimAgDaten> result = new ArrayList<AbSimAgDaten>();
		int agIndex = 0;
		int preIndex = 0;
		int preTmp = 0;
		// preIndex trails one key behind, so agIndex gets the key before ag's. Example: keys 10,
		// 20, 30 with ag at 20 give 10, appended after the getVorgaengerAgList Ags. For the first
		// Ag agIndex stays 0 and the lookup for key 0 is appended; callers skip or stop at null
		// entries.
		for (int i : ag.getAgAuftrag().getSortedAgs()) {
			if (preTmp > 0)
				preIndex = preTmp;
			preTmp = i;
			if (ag.getAgAuftrag().getAgMap().get(i) == ag)
				agIndex = preIndex;
		}
		result.addAll(ag.getVorgaengerAgList());
		result.listIterator(result.size()).add(
				ag.getAgAuftrag().getAgMap().get(agIndex));
		return result;
	}

	/**
	 * Batch dispatch as in moveTLO; mode 1 uses newStart and pushes successors right, any other
	 * mode uses newEnde and pushes predecessors left. The rollback helpers ignore isStopped, which
	 * is already true when they run, so they really move the Ags.
	 */
	private void rollBack(int modus, AbSimAgDaten ag, long newStart,
			long newEnde, boolean isCalled) {
		if (isCalled) {
			// modus 1: vorwaerts, sonst rueckwaerts
			if (modus == 1) {
				this.moveRollbackTLO(ag, newStart);
				this.moveRollbackToRight(ag);
			} else {
				this.moveRollbackTLOBackward(ag, newEnde);
				this.moveRollbackToLeft(ag);
			}
		} else {
			if (this.batchActivated)
				if (ag.getBatch() != null) {
					for (AbSimAgDaten batchAg : ag.getBatch().getBatchAgList())
						this.rollBack(modus, batchAg, newStart, newEnde, true);
				} else
					this.rollBack(modus, ag, newStart, newEnde, true);
			else {
				if (ag.getBatch() != null)
					ag.getBatch().removeAg(ag);
				this.rollBack(modus, ag, newStart, newEnde, true);
			}
		}
	}

	/**
	 * Registers ag and lays its slots forward from crStart without consulting isStopped, unlike
	 * moveTLO.
	 */
	private synchronized void moveRollbackTLO(AbSimAgDaten ag, long crStart) {
		this.addAsChanged(ag);
		((SimAgDaten) SimAgDaten.getCache().get(ag.getId()))
				.createTlos(crStart, false);
	}

	/**
	 * Recursively pushes successors forward past ag's end, or overlap end for UeKennz A, skipping
	 * Ags with fix start, BDE start or frozen flag instead of stopping.
	 */
	private void moveRollbackToRight(AbSimAgDaten ag) {
		List<AbSimAgDaten> sucAgs = this.getSuccessors(ag);
		for (int i = 0; i < sucAgs.size(); ++i) {
			AbSimAgDaten sucAg = sucAgs.get(i);
			long newStart = ag.getGesamtEnde();
			if (ag.getUeKennz().equals("A"))
				newStart = addOrRemoveTlZeit(ag.getGesamtStart(),
						ag.getTlZeit() * 1000l, true, ag.getTlZeitEinheit()
								.equals("A"));
			if (sucAg.getGesamtStart() < newStart
					&& sucAg.getFixStart() <= 0l && sucAg.getBdeStart() <= 0l
					&& !sucAg.isFrozenAg()) {
				this.moveRollbackTLO(sucAg, newStart);
				this.moveRollbackToRight(sucAg);
			}
		}
	}

	/**
	 * Schedules ag to end at crStart; for UeKennz A it instead starts its TL time before crStart
	 * and, if its slots land later, is rescheduled backward to end at its own end minus 1 ms.
	 */
	private synchronized void moveRollbackTLOBackward(AbSimAgDaten ag,
			long crStart) {
		this.addAsChanged(ag);
		if (ag.getUeKennz().equals("A")) {
			long newStart = addOrRemoveTlZeit(crStart, ag.getTlZeit() * 1000l,
					false, ag.getTlZeitEinheit().equals("A"));
			((SimAgDaten) SimAgDaten.getCache().get(ag.getId()))
					.createTlos(newStart, false);
			if (ag.getGesamtStart() > newStart)
				((SimAgDaten) SimAgDaten.getCache().get(ag.getId()))
						.createTlosBackward(ag.getGesamtEnde() - 1, false, true);
		} else
			((SimAgDaten) SimAgDaten.getCache().get(ag.getId()))
					.createTlosBackward(crStart, false, true);
	}

	/**
	 * Recursively moves each predecessor ending after ag's start back to end at that start,
	 * skipping locked ones; the loop ends at the first null entry.
	 */
	private void moveRollbackToLeft(AbSimAgDaten ag) {
		List<AbSimAgDaten> preAgs = this.getPredecessors(ag);
		for (int i = 0; i < preAgs.size(); ++i) {
			AbSimAgDaten preAg = preAgs.get(i);
			if (preAg == null)
				break;
			boolean doIt = false;
			if (ag.getGesamtStart() < preAg.getGesamtEnde()) {
				doIt = true;
				if (preAg.getFixStart() > 0l || preAg.getBdeStart() > 0l
						|| preAg.isFrozenAg())
					doIt = false;
			}
			if (doIt) {
				this.moveRollbackTLOBackward(preAg, ag.getGesamtStart());
				this.moveRollbackToLeft(preAg);
			}
		}
	}

	/**
	 * Shifts start by tlTime forward when add is true, else backward. With checkCalendar and a
	 * cached TLA calendar, time is consumed window by window between OnOff 1 and 0 entries,
	 * reducing rest until a window holds the remainder. Non-positive tlTime returns start; no
	 * entries, a range outside the calendar or no calendar use plain arithmetic. Example: start
	 * 1000, tlTime 150, entries 800 on and 1200 off: the window 1000 to 1200 holds 200, giving
	 * 1150; backward, start 1150 and tlTime 100 give 1050.
	 */
	private long addOrRemoveTlZeit(long start, long tlTime, boolean add,
			boolean checkCalendar) {
		if (tlTime <= 0l)
			return start;

		long result = start;
		long newEnd = start;
		long rkEnd = start;
		long rest = tlTime;
		if (add) {
			if (checkCalendar && AbSimZeitplan.getCache().containsKey("TLA")) {
				List<SimTimestamp> cals = ((AbSimZeitplan) AbSimZeitplan.getCache()
						.get("TLA")).getTspList();
				if (cals.size() == 0
						|| start >= cals.get(cals.size() - 1)
								.getTimestamp()
						|| start + tlTime <= cals.get(0).getTimestamp())
					result = start + tlTime;
				else {
					for (int i = 0; i < cals.size() && rest > 0l; ++i) {
						SimTimestamp ts = (SimTimestamp) cals.get(i);
						if (ts.getOnOff() == 1) {
							// nur bed, wenn auch ein newEnd da ist
							if (i > 0
									&& cals.get(i - 1).getTimestamp() > start)
								newEnd = cals.get(i - 1).getTimestamp();
						}
						// off
						else if (ts.getOnOff() == 0 && ts.getTimestamp() > start && newEnd > 0l) {
							rkEnd = ts.getTimestamp();
							if (rkEnd - newEnd >= rest) {
								result = newEnd + rest;
								rest = 0l;
							} else {
								// Rest berechnen
								rest -= rkEnd - newEnd;
							}
						}

					}
					// Auffüllen
					if (rest > 0l)
						result = newEnd + rest;
				}
			} else
				result = start + tlTime;
		} else {
			// Rückwärts
			if (checkCalendar && AbSimZeitplan.getCache().containsKey("TLA")) {
				List<SimTimestamp> cals = ((AbSimZeitplan) AbSimZeitplan.getCache()
						.get("TLA")).getTspList();
				if (cals.size() == 0
						|| start - tlTime >= cals.get(cals.size() - 1)
								.getTimestamp()
						|| start <= cals.get(0).getTimestamp())
					result = start - tlTime;
				else {
					// nur bedingt wenn rest
					for (int i = cals.size() - 1; i >= 0 && rest > 0l; --i) {
						SimTimestamp ts = (SimTimestamp) cals.get(i);
						// off eher Ressource
						if (ts.getOnOff() == 0) {
							// nur bed, wenn auch ein rkEnde da ist
							if (i < cals.size() - 2
									&& cals.get(i + 1).getTimestamp() < start)
								rkEnd = cals.get(i + 1).getTimestamp();
						}
						// on
						else if (ts.getOnOff() == 1 && ts.getTimestamp() <= start && rkEnd > 0l) {
							newEnd = ts.getTimestamp();
							if (rkEnd - newEnd >= rest) {
								result = rkEnd - rest;
								rest = 0;
							} else {
								rest -= rkEnd - newEnd;
							}
						}
					}
					// Auffüllen
					if (rest > 0l)
						result = rkEnd - rest;
				}
			} else
				result = start - tlTime;
		}
		return result;
	}

}

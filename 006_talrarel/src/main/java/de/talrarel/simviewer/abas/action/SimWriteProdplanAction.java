/*
 * Collects production jobs and sales-order positions to be written to the datasource under the
 * PRODPLAN command, then writes them on a background thread when the action fires. Unlike the
 * LTERM variant, the positions are not passed in. They are gathered from every job in auList,
 * deduplicated, and each is given a simulated end date on the object itself. Only one setting, the
 * VKPOSENDE field, decides whether positions are considered at all. After a write that was not
 * aborted, the tree table is refreshed and updateDataFiles receives the same list.
 */
package de.talrarel.simviewer.abas.action;

import de.talrarel.settings.AppSettings;
import de.talrarel.simdatapool.SimDatapool;
import de.talrarel.simdatapool.datasource.DatasourceConnector_Commands;
import de.talrarel.simdatapool.datasource.DatasourceProgressProvider;
import de.talrarel.simdatapool.datasource.DatasourceProgressWindow;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimAuDaten;
import de.talrarel.simmodul.data.AbSimBeschaffDaten;
import de.talrarel.simmodul.data.AbSimKdAuDaten;
import de.talrarel.simmodul.data.AbSimKdAuPosDaten;
import de.talrarel.simmodul.data.AbSimKdAuPosMaterialDaten;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.viewer.SimTreeTable;
import de.talrarel.simviewer.viewer.action.SimDataWriterAction;
import de.talrarel.simviewer.views.job.SimAgDaten;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;

public class SimWriteProdplanAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	/**
	 * Holds the jobs first, then the positions; it is fixed once the constructor returns.
	 */
	private List<Object> prodplanList = new ArrayList<>();
	private DatasourceProgressWindow win = null;

	public SimWriteProdplanAction(List<AbSimAuDaten> auList) {
		super(AppSettings.getSetting("MODUL_LB_STP_DATAWRITER_PRODPLAN"), SimIcon.pencil);

		List<Object> fvList = createProdplanFvList(auList);
		// Receives the full auList, so positions are also drawn from jobs that
		// createProdplanFvList rejects on type.
		List<Object> vkposList = createProdplanVkposList(auList);

		this.prodplanList.addAll(fvList);
		this.prodplanList.addAll(vkposList);

		// An empty list disables the action, so the save path never runs with zero objects.
		if (this.prodplanList.size() == 0)
			setEnabled(false);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Without a connector, nothing is written and no window is created.
		if (SimV.getDatapool().getDatasourceConnector() == null)
			return;

		win = new DatasourceProgressWindow(SimV.getDatapool().getDatasourceConnector(), prodplanList.size(),
				SimLayoutManager.getDefaultPanelBackgroundColor(), SimLayoutManager.getDefaultPanelBackgroundColor(),
				false, SimV.getFrame().getScreenNumber());

		// The write runs off the event thread. The fields prodplanList and win are read from this
		// worker.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Here `this` is the anonymous Runnable. The boolean passes whether the license is
				// PROFESSIONAL.
				SimV.getDatapool().getDatasourceConnector().saveObjects("V",
						DatasourceConnector_Commands.Commands.PRODPLAN, SimV.getPpid(), prodplanList,
						new DatasourceProgressProvider(DatasourceConnector_Commands.Commands.PRODPLAN,
								prodplanList.size(), win),
						SimV.getLicenseType().equals(SimV.LicenseType.PROFESSIONAL), this);

				// Both follow-up steps are skipped when the connector reports an aborted save.
				if (!SimV.getDatapool().getDatasourceConnector().isAbortSavingObjects()) {
					SimTreeTable.refresh(prodplanList, "");
					SimDataWriterAction.updateDataFiles(prodplanList);
				}

				win.endProcess();
				// Waits, polling every 100 ms, until the window is closed. An interrupt is
				// ignored.
				while (win.isVisible()) {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
					}
				}
			}
		}).start();
	}

	/**
	 * Example: a position reached from two jobs in auList is checked once. If its jobs end at 120
	 * and 0, the 0 marks an open job, so after the maximum reaches 120 the date is reset to 0. The
	 * position is still returned because it has a job.
	 */
	private List<Object> createProdplanVkposList(List<AbSimAuDaten> auList) {
		List<Object> prodplanVkposList = new ArrayList<>();

		// Falls überhaupt kein Feld für VKPOSENDE indiziert wurde,
		// so macht es keinen Sinn die VK-Pos zu betrachten.
		if (AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_VKPOSENDE").trim().equals(""))
			return prodplanVkposList;

		// die Liste mit AbSimAuDaten auf KdAuPos komprimieren,
		// damit später nur einmal die Materialien zu jedem KdAuPos geprüft werden
		List<AbSimKdAuPosDaten> kdAuPosList = new ArrayList<>();
		// Operation data is reloaded only for jobs in auList. Jobs reached later through a
		// position's own job list are not reloaded here.
		for (AbSimAuDaten auDaten : auList) {
			// Gegebenenfalls fehlende Infos der SimAgDaten nachladen
			for (Integer agKey : auDaten.getAgMap().keySet()) {
				AbSimAgDaten agDaten = auDaten.getAgMap().get(agKey);
				if (agDaten.getGesamtEnde() == 0) {
					SimAgDaten simAgDaten = SimAgDaten.getCache().get(agDaten.getId());
					if (simAgDaten != null) {
						simAgDaten.getTloAgAll();
					}
				}
			}

			for (AbSimKdAuPosDaten kdAuPos : auDaten.getKdAuPosList()) {
				// Deduplicates with contains(), so equality follows equals() and first-seen order
				// is kept. The cost grows quadratically with the number of positions.
				if (!kdAuPosList.contains(kdAuPos))
					kdAuPosList.add(kdAuPos);
			}

		}

		for (AbSimKdAuPosDaten kdAuPos : kdAuPosList) {
			// nur Kundenaufträge (SALESORDER) prüfen
			if (kdAuPos.getKdAu() == null || !kdAuPos.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.SALESORDER))
				continue;

			boolean bHasOpenAu = false;
			boolean bHasJob = false;

			// Reset first so an earlier constructor run cannot leave a larger value behind. This
			// also applies to positions that are not returned.
			kdAuPos.setSimendtermin(0);
			for (AbSimAuDaten job : kdAuPos.getKdAuPosJobList()) {
				long auEndeNotStopped = job.getAuEndeNotStopped();

				// Prüfen, ob der Auftrag abgeschlossen ist
				if (auEndeNotStopped == 0)
					bHasOpenAu = true;

				// Nur das Datum des spätesten Endes speichern.
				if (kdAuPos.getSimendtermin() < auEndeNotStopped)
					kdAuPos.setSimendtermin(auEndeNotStopped);

				// Any job at all makes the position writable, whatever its end value.
				bHasJob = true;
			}

			// Liefertermin nicht vom Lager ist relevant für die VK-Pos

			for (AbSimKdAuPosMaterialDaten material : kdAuPos.getKdAuPosMaterialMap().keySet()) {
				AbSimBeschaffDaten beschaffung = material.getBeschaffung();
				// Es muss ein Liefertermin vorhanden sein
				if (beschaffung == null)
					continue;
				// Lagerentnahme darf nicht beachtet werden
				if (beschaffung.getTyp().equals(AbSimBeschaffDaten.BeschaffTyp.LAGERENTNAHME))
					continue;
				// Späteren Liefertermin übernehmen
				if (beschaffung.getLiefertermin() > kdAuPos.getSimendtermin()) {
					// Only a strictly later non-stock delivery raises the date and, on its own,
					// qualifies a position that has no jobs.
					kdAuPos.setSimendtermin(beschaffung.getLiefertermin());
					bHasJob = true;
				}
			}

			// Da offener Auftrag, Liefertermin 0 setzen
			if (bHasOpenAu)
				kdAuPos.setSimendtermin(0);

			// Es darf nur gesetzt werden, wenn Daten für den Job vorhanden sind
			if (bHasJob)
				prodplanVkposList.add(kdAuPos);
		}

		// Empty when the VKPOSENDE setting is blank or no sales-order position qualifies.
		return prodplanVkposList;
	}

	/**
	 * Keeps jobs that pass both PRODPLAN checks, reloading cached operation data for operations
	 * whose GesamtEnde is 0. A job failing either check is skipped without any reload.
	 */
	private List<Object> createProdplanFvList(List<AbSimAuDaten> auList) {
		List<Object> prodplanFvList = new ArrayList<>();
		for (final AbSimAuDaten auDaten : auList) {
			if (!SimDatapool.isTypeMatchDsoPRODPLAN(auDaten.getTyp())
					|| !SimDatapool.hasDataToWriteDsoPRODPLAN(auDaten.getTyp()))
				continue;

			// Gegebenenfalls fehlende Infos der SimAgDaten nachladen
			for (Integer agKey : auDaten.getAgMap().keySet()) {
				AbSimAgDaten agDaten = auDaten.getAgMap().get(agKey);
				if (agDaten.getGesamtEnde() == 0) {
					SimAgDaten simAgDaten = SimAgDaten.getCache().get(agDaten.getId());
					if (simAgDaten != null) {
						simAgDaten.getTloAgAll();
					}
				}
			}

			prodplanFvList.add(auDaten);

		}

		return prodplanFvList;
	}
}

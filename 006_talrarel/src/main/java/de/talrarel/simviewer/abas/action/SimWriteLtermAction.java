/*
 * Collects production jobs and sales-order positions whose end dates are to be written to the
 * datasource under the LTERM command, then writes them on a background thread when the action
 * fires. The list is built once in the constructor. Jobs are kept if they pass both LTERM type
 * checks in SimDatapool. For each sales-order position, a simulated end date is taken from its
 * jobs and its non-stock procurement dates and stored on the position itself. When the write is
 * not aborted, the tree table is refreshed with the same objects.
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
import de.talrarel.simviewer.views.job.SimAgDaten;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;

public class SimWriteLtermAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	/**
	 * Holds the jobs first, then the positions. It is not changed after construction and is passed
	 * as-is both to saveObjects and to the refresh.
	 */
	private List<Object> ltermList = new ArrayList<>();
	/**
	 * Recreated on every actionPerformed call and then read by the worker thread.
	 */
	private DatasourceProgressWindow win = null;

	public SimWriteLtermAction(List<AbSimAuDaten> auList, List<AbSimKdAuPosDaten> kdAuPosList) {
		super(AppSettings.getSetting("MODUL_LB_STP_DATAWRITER_LTERM"), SimIcon.pencil);

		List<Object> fvList = createLtermFvList(auList);
		List<Object> vkposList = createLtermVkposList(kdAuPosList);

		this.ltermList.addAll(fvList);
		this.ltermList.addAll(vkposList);

		// With nothing to write, the action is greyed out, so no empty progress window can be
		// opened.
		if (this.ltermList.size() == 0)
			setEnabled(false);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Without a connector, nothing is written and no progress window is created.
		if (SimV.getDatapool().getDatasourceConnector() == null)
			return;

		win = new DatasourceProgressWindow(SimV.getDatapool().getDatasourceConnector(), ltermList.size(),
				SimLayoutManager.getDefaultPanelBackgroundColor(), SimLayoutManager.getDefaultPanelBackgroundColor(),
				false, SimV.getFrame().getScreenNumber());

		// The save runs off the event thread so the progress window can keep updating while it
		// works.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Here `this` is the anonymous Runnable, not the action. The boolean says whether
				// the license is PROFESSIONAL.
				SimV.getDatapool().getDatasourceConnector().saveObjects("V",
						DatasourceConnector_Commands.Commands.LTERM, SimV.getPpid(), ltermList,
						new DatasourceProgressProvider(DatasourceConnector_Commands.Commands.LTERM, ltermList.size(),
								win),
						SimV.getLicenseType().equals(SimV.LicenseType.PROFESSIONAL), this);

				if (!SimV.getDatapool().getDatasourceConnector().isAbortSavingObjects()) {
					SimTreeTable.refresh(ltermList, "");
				}

				win.endProcess();
				// Keeps the worker thread alive until the user closes the window, polling every
				// 100 ms. An interrupt is swallowed and polling goes on.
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
	 * The result of getTloAgAll is discarded. Only operations whose GesamtEnde is 0 and that have
	 * a cache entry trigger the call.
	 */
	private List<Object> createLtermFvList(List<AbSimAuDaten> auList) {
		List<Object> ltermFvList = new ArrayList<>();
		for (final AbSimAuDaten auDaten : auList) {
			if (!SimDatapool.isTypeMatchDsoLTERM(auDaten.getTyp())
					|| !SimDatapool.hasDataToWriteDsoLTERM(auDaten.getTyp()))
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

			ltermFvList.add(auDaten);
		}
		return ltermFvList;
	}

	/**
	 * Example: jobs ending at 100 and 250 plus a purchased material due at 300 give simendtermin
	 * 300, and the position is added. If any job ends at 0, the date is reset to 0, but the
	 * position is still added. A position with no jobs and no later procurement date stays at 0
	 * and is left out.
	 */
	private List<Object> createLtermVkposList(List<AbSimKdAuPosDaten> kdAuPosList) {
		List<Object> ltermVkposList = new ArrayList<>();

		// Falls überhaupt kein Feld für VKPOSENDE und VKPOSENDE_ERST indiziert wurde,
		// so macht es keinen Sinn die VK-Pos zu betrachten.
		if (AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_VKPOSENDE").trim().equals("")
				&& AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_VKPOSENDE_ERST").trim()
						.equals(""))
			return ltermVkposList;

		for (AbSimKdAuPosDaten kdAuPos : kdAuPosList) {
			// nur Kundenaufträge (SALESORDER) prüfen
			if (kdAuPos.getKdAu() == null || !kdAuPos.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.SALESORDER))
				continue;

			boolean bHasOpenAu = false;
			boolean bHasLtermAu = false;

			// Clears any value from an earlier construction so it cannot win the maximum below.
			// This also runs for positions that end up not added.
			kdAuPos.setSimendtermin(0);
			for (AbSimAuDaten job : kdAuPos.getKdAuPosJobList()) {
				// Gegebenenfalls fehlende Infos der SimAgDaten nachladen
				for (Integer agKey : job.getAgMap().keySet()) {
					AbSimAgDaten agDaten = job.getAgMap().get(agKey);
					if (agDaten.getGesamtEnde() == 0) {
						SimAgDaten simAgDaten = SimAgDaten.getCache().get(agDaten.getId());
						if (simAgDaten != null) {
							simAgDaten.getTloAgAll();
						}
					}
				}

				// A 0 marks the job as still open. A nonzero value competes for the latest end.
				long auEndeNotStopped = job.getAuEndeNotStopped();
				// Prüfen, ob der Auftrag abgeschlossen ist
				if (auEndeNotStopped == 0)
					bHasOpenAu = true;

				// Nur das Datum des spätesten Endes speichern.
				if (kdAuPos.getSimendtermin() < auEndeNotStopped)
					kdAuPos.setSimendtermin(auEndeNotStopped);

				// Set for every job, whatever its end value, so a position with any job is
				// written.
				bHasLtermAu = true;
			}

			// Liefertermin nicht vom Lager ist relevant für die VK-Pos

			for (AbSimKdAuPosMaterialDaten material : kdAuPos.getKdAuPosMaterialMap().keySet()) {
				// Only the map keys are read; the values are not used.
				AbSimBeschaffDaten beschaffung = material.getBeschaffung();
				// Es muss ein Liefertermin vorhanden sein
				if (beschaffung == null)
					continue;
				// Lagerentnahme darf nicht beachtet werden
				if (beschaffung.getTyp().equals(AbSimBeschaffDaten.BeschaffTyp.LAGERENTNAHME))
					continue;
				// Späteren Liefertermin übernehmen
				if (beschaffung.getLiefertermin() > kdAuPos.getSimendtermin()) {
					// Only a strictly later date counts. A procurement date at or before the job
					// ends neither changes the date nor, on its own, makes the position writable.
					kdAuPos.setSimendtermin(beschaffung.getLiefertermin());
					bHasLtermAu = true;
				}
			}

			// Da offener Auftrag, Liefertermin 0 setzen
			if (bHasOpenAu)
				kdAuPos.setSimendtermin(0);

			// Gegebenenfalls zurückgegebene Liste erweitern.
			if (bHasLtermAu)
				ltermVkposList.add(kdAuPos);
		}

		return ltermVkposList;
	}
}

/*
 * Runs a command on every selected SimJobAOAg: DELMOVE deletes movements, DELFIX calls
 * deleteFixTime and SETFIX calls setFixTime. Handled operations and touched resources, plus batch
 * members in batch mode, are gathered in one list without repeats. The tree table is refreshed
 * once with key FIX after the loop.
 */
package de.talrarel.simviewer.viewer.action;

import com.dlsc.flexgantt.model.gantt.DefaultTimelineObject;
import com.dlsc.flexgantt.model.gantt.TimelineObjectPath;
import com.dlsc.flexgantt.swing.action.layer.AbstractLayerContainerAction;
import com.dlsc.flexgantt.swing.layer.LayerContainer;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimRSDaten;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.subview.alternatives.SimAlternateActionWindow;
import de.talrarel.simviewer.viewer.SimTreeTable;
import de.talrarel.simviewer.views.job.SimAgDaten;
import de.talrarel.simviewer.views.job.SimJobAOAg;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JOptionPane;

public class SimLayerContainerFixTimeAction extends AbstractLayerContainerAction {

	private static final long serialVersionUID = 1L;
	
	private LayerContainer lc = null;
	
	private String cmd = "";
	
	public SimLayerContainerFixTimeAction(LayerContainer lc, Icon icon, String cmd, String name) {
		super(lc, name, icon);
		this.lc = lc;
		
		this.cmd = cmd;
	}
	
	public void actionPerformed(ActionEvent e) {
		List changedlist = new ArrayList<>();
		for (TimelineObjectPath to : (List<TimelineObjectPath>) (List) this.lc.getSelectedTimelineObjects()) {
			DefaultTimelineObject dto = (DefaultTimelineObject) to.getTimelineObject();
			if (dto instanceof SimJobAOAg) {
				SimJobAOAg jao = (SimJobAOAg) dto;
				AbSimAgDaten boAg = (AbSimAgDaten) jao.getUserObject();
				SimAgDaten ag = (SimAgDaten)SimAgDaten.getCache().get(boAg.getId());
				// Batch mode needs the setting to be exactly 1 and the operation to have a batch;
				// otherwise the single-operation path below runs.
				if (this.cmd.equals("DELMOVE")) {
					//
					//	Bei aktiviertem Batch-Verschieben die Verschiebung aller AGs des Batches loeschen
					//
					if (AppSettings.getSetting("V_C_VIEWER_DRAGGING_BATCH") != null && AppSettings.getSetting("V_C_VIEWER_DRAGGING_BATCH").equals("1") && boAg.getBatch() != null) {
						
						List<AbSimAgDaten> boag_l = boAg.getBatch().getBatchAgList();
						for (AbSimAgDaten ag_zz: boag_l) {
							SimAgDaten ag_zz_neu = (SimAgDaten)SimAgDaten.getCache().get(ag_zz.getId());
							ag_zz_neu.deleteMovement();
							for (AbSimRSDaten ress: ag_zz.getRessList()) {
								if (!changedlist.contains(ress)) changedlist.add(ress);
							}
							// In batch mode each batch member is listed itself, not only its
							// resources.
							if (!changedlist.contains(ag_zz)) changedlist.add(ag_zz);
						}
					} else {
						// A fixed start on the operation or on any grouping member blocks
						// deletion, and txt then holds an error text instead of staying empty.
						String txt = "";
						// A fixed start of 0 means none is set.
						if (ag.getBO().getFixStart() != 0l) {
							txt = AppSettings.getSetting("V_ACTION_FIXED_TIME")+": "+ SimDate.getDateAsStringLong(ag.getBO().getFixStart());
						} else {
							// Only checked when the operation has no fixed start; txt ends up with
							// the last grouping member that has one.
							for (AbSimAgDaten ag_zz: boAg.getGruppierung()) {
								if (ag_zz.getFixStart() != 0l) {
									txt = AppSettings.getSetting("V_ACTION_FIXED_TIME")+": "+ SimDate.getDateAsStringLong(ag_zz.getFixStart());
								}
							}
						}
						if (!txt.equals("")) {
							//FehlerMeldung
							JOptionPane.showMessageDialog(SimV.getFrame().getFrame(), txt, AppSettings.getSetting("V_ACTION_MOVE_TIME_OUT"), JOptionPane.ERROR_MESSAGE);
						} else {
							// Reached only when no fixed start was found; the operation and every
							// grouping member lose their movement, and their resources are queued
							// for refresh.
							ag.deleteMovement();
							
							for (AbSimRSDaten ress: boAg.getRessList()) {
								if (!changedlist.contains(ress)) changedlist.add(ress);
							}
							
							for (AbSimAgDaten ag_zz: boAg.getGruppierung()) {
								SimAgDaten ag_zz_neu = (SimAgDaten)SimAgDaten.getCache().get(ag_zz.getId());
								ag_zz_neu.deleteMovement();
								for (AbSimRSDaten ress: ag_zz.getRessList()) {
									if (!changedlist.contains(ress)) changedlist.add(ress);
								}
							}
						}
					}
				}
				if (this.cmd.equals("DELFIX")) {
					// DELFIX queues no resources, only the operation itself below.
					ag.deleteFixTime();
				}	

				if (this.cmd.equals("SETFIX")) {
					boolean isfix = ag.setFixTime();
					// When setFixTime returns false, the alternatives window opens with a null
					// path and true flag, once per such operation.
					if (!isfix) {
						new SimAlternateActionWindow(null, lc,null,true);	
					}
				}
				
				
				// Every handled operation is added once, whatever the command.
				if (!changedlist.contains(boAg)) changedlist.add(boAg);
			}
		}

		// Runs even when nothing was selected, then with an empty list.
		SimTreeTable.refresh(changedlist, "FIX");
		
	}



}

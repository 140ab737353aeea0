/*
 * Writes edits made to a list of Gantt timeline objects back to the data source when this
 * layer-container action fires. Each list entry is cast to SimJobAOAg, and its user object is cast
 * to AbSimAgDaten. The cmd string decides which save commands run, and "ALL" runs every one. The
 * frame shows busy during the loop and ready afterwards, and then the status bar gets a success
 * text.
 */
package de.talrarel.simviewer.viewer.action;

import com.dlsc.flexgantt.command.IProgressMonitor;
import com.dlsc.flexgantt.model.gantt.DefaultTimelineObject;
import com.dlsc.flexgantt.swing.action.layer.AbstractLayerContainerAction;
import com.dlsc.flexgantt.swing.layer.LayerContainer;

import de.talrarel.settings.AppSettings;
import de.talrarel.simdatapool.datasource.DatasourceConnector_Commands;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.views.job.SimJobAOAg;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.Icon;

public class SimLayerContainerWritePassesAction extends AbstractLayerContainerAction {

	/** SerialVersionUID */
	private static final long serialVersionUID = 1L;

	private LayerContainer lc = null;
	/**
	 * Selects the save commands: "ALL" or one of ALTERNATIVE, AG_START, AG_FIXSTART, GRUPPE,
	 * SIMNOTIZ or AU_PRIO; any other value, including the empty default, makes the loop save
	 * nothing.
	 */
	private String cmd = "";
	
	/**
	 * Objects to write; every element must be a SimJobAOAg whose user object is an AbSimAgDaten,
	 * or the casts in actionPerformed throw ClassCastException, and a null list throws
	 * NullPointerException when the loop starts.
	 */
	List<DefaultTimelineObject> tloList = null;

	public SimLayerContainerWritePassesAction(LayerContainer lc, String cmd,
			String title, Icon icon, List<DefaultTimelineObject> tloList) {
		super(lc, title, icon);
		this.lc = lc;
		this.cmd = cmd;
		this.tloList = tloList;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		
		// Read once before the loop, so every save in this pass uses the same id.
		String origPpid = SimV.getOrigPpid();
		
		// showBusy and showReady bracket the loop; an exception thrown by a save leaves the method
		// before showReady and the status text.
		SimV.getFrame().getFrame().showBusy();
		for (DefaultTimelineObject tlo : tloList) {
			AbSimAgDaten ag = (AbSimAgDaten) ((SimJobAOAg) tlo).getUserObject();

			// The connector is checked before each save; if it is null nothing is written, but the
			// ready state and the success text are still set.
			if (SimV.getDatapool().getDatasourceConnector() != null
					&& (cmd.equals("ALL") || cmd.equals("ALTERNATIVE"))) {
				SimV.getDatapool()
						.getDatasourceConnector()
						.saveObject("V", DatasourceConnector_Commands.Commands.ALTERNATIVE,
								origPpid, ag, true);
			}
			if (SimV.getDatapool().getDatasourceConnector() != null
					&& (cmd.equals("ALL") || cmd.equals("AG_START"))) {
				SimV.getDatapool().getDatasourceConnector()
						.saveObject("V", DatasourceConnector_Commands.Commands.AG_START,
								origPpid, ag, true);
			}
			if (SimV.getDatapool().getDatasourceConnector() != null
					&& (cmd.equals("ALL") || cmd.equals("AG_FIXSTART"))) {
				SimV.getDatapool().getDatasourceConnector()
						.saveObject("V", DatasourceConnector_Commands.Commands.AG_FIXSTART,
								origPpid, ag, true);
			}
			if (SimV.getDatapool().getDatasourceConnector() != null
					&& (cmd.equals("ALL") || cmd.equals("GRUPPE"))) {
				SimV.getDatapool().getDatasourceConnector()
						.saveObject("V", DatasourceConnector_Commands.Commands.GRUPPE,
								origPpid, ag, true);
			}
			if (SimV.getDatapool().getDatasourceConnector() != null
					&& (cmd.equals("ALL") || cmd.equals("SIMNOTIZ"))) {
				SimV.getDatapool().getDatasourceConnector()
						.saveObject("V", DatasourceConnector_Commands.Commands.SIMNOTIZ,
								origPpid, ag, true);
			}
			if (SimV.getDatapool().getDatasourceConnector() != null
					&& (cmd.equals("ALL") || cmd.equals("AU_PRIO"))) {
				// AU_PRIO saves the object returned by getAgAuftrag instead of ag itself.
				SimV.getDatapool().getDatasourceConnector()
						.saveObject("V", DatasourceConnector_Commands.Commands.AU_PRIO,
								origPpid, ag.getAgAuftrag(), true);
			}
			if (SimV.getDatapool().getDatasourceConnector() != null
					&& (cmd.equals("ALL") || cmd.equals("GRUPPE"))) {
				SimV.getDatapool().getDatasourceConnector()
						.saveObject("V", DatasourceConnector_Commands.Commands.GRUPPE,
								origPpid, ag, true);
			}
		}
		SimV.getFrame().getFrame().showReady();
		// The status bar is cast to IProgressMonitor to set its task text, which is set whether or
		// not anything was saved.
		IProgressMonitor sb = (IProgressMonitor) SimV.getFrame()
				.getFrame().getStatusBar();
		sb.setTaskName(AppSettings
				.getSetting("V_LB_SAVE_RESULTS_SUCCESS"));
	}
	
}

/*
 * Writes the simulation results of one tree table node back to the data source when the action
 * fires. The node at the end of the stored path selects both the data object and the set of save
 * commands. That node can be an operation node from the job, purchase or BDE view, a job node, or
 * a resource or BDE node. The cmd string either names one command or is "ALL" for every command of
 * that branch. Each save goes through the datapool's connector with the original planning id,
 * between busy and ready signals on the main frame, and a success text then goes to the status
 * bar.
 */
package de.talrarel.simviewer.viewer.action;

import com.dlsc.flexgantt.command.IProgressMonitor;
import com.dlsc.flexgantt.swing.action.treetable.AbstractTreeTableAction;
import com.dlsc.flexgantt.swing.treetable.TreeTable;

import de.talrarel.settings.AppSettings;
import de.talrarel.simdatapool.datasource.DatasourceConnector_Commands;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimAuDaten;
import de.talrarel.simmodul.data.AbSimRSDaten;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.views.bde.SimBdeNode;
import de.talrarel.simviewer.views.bde.SimBdeNodeAg;
import de.talrarel.simviewer.views.job.SimJobNode;
import de.talrarel.simviewer.views.job.SimJobNodeAg;
import de.talrarel.simviewer.views.pur.SimPurNodeAg;
import de.talrarel.simviewer.views.res.SimRessNode;

import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.tree.TreePath;

/**
 * Speichern der Simulationsergebnisse des gewaehlten Knotens an die
 * Datenquellen
 * 
 */
public class SimTreeTableWritePassesAction extends AbstractTreeTableAction {

	private static final long	serialVersionUID		= 1L;

	/**
	 * Path of the node the action was created for; only its last component is read, so the node
	 * type decides which data is written.
	 */
	private TreePath						path								= null;
	/**
	 * Either "ALL" or the name of one save command; any other value makes every save in the chosen
	 * branch skip.
	 */
	private String							cmd									= "";

	/**
	 * Konstruktor
	 * 
	 * @param treetable
	 * @param path
	 * @param cmd
	 * @param name
	 * @param icon
	 */
	public SimTreeTableWritePassesAction(TreeTable treetable, TreePath path,
			String cmd, String name, Icon icon)
	{
		super(treetable, name, icon);
		this.path = path;
		this.cmd = cmd;
	}

	/**
	 * Ausfuehrung der Aktion
	 * 
	 * @param event
	 */
	public void actionPerformed(ActionEvent event) {
		// Planning id handed unchanged to each saveObject call below.
		String ppid = SimV.getOrigPpid();

		AbSimRSDaten rsdaten = null;
		AbSimAuDaten audaten = null;
		AbSimAgDaten agdaten = null;

		SimV.getFrame().getFrame().showBusy();

		// Operation nodes are tested before the SimJobNode branch, so a node that matched both
		// would be saved as an operation.
		if (this.path.getLastPathComponent() instanceof SimJobNodeAg
				|| this.path.getLastPathComponent() instanceof SimPurNodeAg
				|| this.path.getLastPathComponent() instanceof SimBdeNodeAg)
		{
			if (this.path.getLastPathComponent() instanceof SimJobNodeAg)
				agdaten = ((SimJobNodeAg) this.path.getLastPathComponent())
						.getSimBO();
			else if (this.path.getLastPathComponent() instanceof SimPurNodeAg)
				agdaten = ((SimPurNodeAg) this.path.getLastPathComponent())
						.getSimBO();
			else if (this.path.getLastPathComponent() instanceof SimBdeNodeAg)
				agdaten = ((SimBdeNodeAg) this.path.getLastPathComponent())
						.getSimBO();

			// Each save repeats the connector null check, so without a connector nothing is
			// written but the ready state and success text still follow; for example cmd
			// "AG_START" on an operation node passes only the second test of this group.
			if (SimV.getDatapool().getDatasourceConnector() != null
					&& (this.cmd.equals("ALL") || this.cmd.equals("ALTERNATIVE")))
				SimV.getDatapool().getDatasourceConnector().saveObject("V",
						DatasourceConnector_Commands.Commands.ALTERNATIVE, ppid, agdaten, true);

			if (SimV.getDatapool().getDatasourceConnector() != null
					&& (this.cmd.equals("ALL") || this.cmd.equals("AG_START")))
				SimV.getDatapool().getDatasourceConnector().saveObject("V",
						DatasourceConnector_Commands.Commands.AG_START, ppid, agdaten, true);

			if (SimV.getDatapool().getDatasourceConnector() != null
					&& (this.cmd.equals("ALL") || this.cmd.equals("AG_FIXSTART")))
				SimV.getDatapool().getDatasourceConnector().saveObject("V",
						DatasourceConnector_Commands.Commands.AG_FIXSTART, ppid, agdaten, true);

			if (SimV.getDatapool().getDatasourceConnector() != null
					&& (this.cmd.equals("ALL") || this.cmd.equals("GRUPPE")))
				SimV.getDatapool().getDatasourceConnector().saveObject("V",
						DatasourceConnector_Commands.Commands.GRUPPE, ppid, agdaten, true);

			if (SimV.getDatapool().getDatasourceConnector() != null
					&& (this.cmd.equals("ALL") || this.cmd.equals("SIMNOTIZ")))
				SimV.getDatapool().getDatasourceConnector().saveObject("V",
						DatasourceConnector_Commands.Commands.SIMNOTIZ, ppid, agdaten, true);

			// Order priority is saved for the operation's order object, not for the operation
			// itself.
			if (SimV.getDatapool().getDatasourceConnector() != null
					&& (this.cmd.equals("ALL") || this.cmd.equals("AU_PRIO")))
				SimV.getDatapool().getDatasourceConnector().saveObject("V",
						DatasourceConnector_Commands.Commands.AU_PRIO, ppid, agdaten.getAgAuftrag(), true);

			if (SimV.getDatapool().getDatasourceConnector() != null
					&& (this.cmd.equals("ALL") || this.cmd.equals("GRUPPE")))
				SimV.getDatapool().getDatasourceConnector().saveObject("V",
						DatasourceConnector_Commands.Commands.GRUPPE, ppid, agdaten, true);
		}
		else if (this.path.getLastPathComponent() instanceof SimJobNode)
		{
			// For an order node with cmd "ALL" exactly two saves run: SIMNOTIZ and then AU_PRIO.
			audaten = ((SimJobNode) this.path.getLastPathComponent()).getSimBO();

			if (SimV.getDatapool().getDatasourceConnector() != null
					&& (this.cmd.equals("ALL") || this.cmd.equals("SIMNOTIZ")))
				SimV.getDatapool().getDatasourceConnector().saveObject("V",
						DatasourceConnector_Commands.Commands.SIMNOTIZ, ppid, audaten, true);

			if (SimV.getDatapool().getDatasourceConnector() != null
					&& (this.cmd.equals("ALL") || this.cmd.equals("AU_PRIO")))
				SimV.getDatapool().getDatasourceConnector().saveObject("V",
						DatasourceConnector_Commands.Commands.AU_PRIO, ppid, audaten, true);
		}
		else if (this.path.getLastPathComponent() instanceof SimRessNode
				|| this.path.getLastPathComponent() instanceof SimBdeNode)
		{
			// Resource and BDE nodes take part only in the SONDERZEIT command.
			rsdaten = null;

			if (this.path.getLastPathComponent() instanceof SimRessNode)
				rsdaten = ((SimRessNode) this.path.getLastPathComponent()).getSimBO();
			else if (this.path.getLastPathComponent() instanceof SimBdeNode)
				rsdaten = ((SimBdeNode) this.path.getLastPathComponent()).getSimBO();

			if (SimV.getDatapool().getDatasourceConnector() != null
					&& (this.cmd.equals("ALL") || this.cmd.equals("SONDERZEIT")))
				SimV.getDatapool().getDatasourceConnector().saveObject("V",
						DatasourceConnector_Commands.Commands.SONDERZEIT, ppid, rsdaten, true);
		}

		SimV.getFrame().getFrame().showReady();

		// The status bar is cast to the progress monitor interface to set its task text; a node of
		// none of the listed types also reaches this point and shows the success text.
		IProgressMonitor statusbar = ((IProgressMonitor) SimV
				.getFrame().getFrame().getStatusBar());
		statusbar.setTaskName(AppSettings
				.getSetting("V_LB_SAVE_RESULTS_SUCCESS"));
	}
}

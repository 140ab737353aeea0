/*
 * Turns the lateness nodes selected in the tree table into a selection of jobs and jumps to them
 * in the job view. It marks the matching entries in SimJobDaten's cache, removes job filters and
 * the active standard filter, switches the frame to the job view and refreshes it. It then moves
 * the dateline to the selected jobs' time range. A background thread waits for the viewer worker
 * to finish before running expand-all on the UI thread, because the tree is rebuilt by that
 * worker.
 */
package de.talrarel.simviewer.subview.overview.latenessfv;

import com.dlsc.flexgantt.model.TimeSpan;
import com.dlsc.flexgantt.swing.action.treetable.AbstractTreeTableAction;
import com.dlsc.flexgantt.swing.treetable.TreeTable;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.interfaces.ISimView;
import de.talrarel.simmodul.filter.gui.SimQuickFilterPanel;
import de.talrarel.simmodul.filter.objects.SimFilterObject;
import de.talrarel.simmodul.filter.objects.SimFilters;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.splitpane.SimSouthSplitPaneComponent;
import de.talrarel.simviewer.splitpane.SimWestSplitPaneComponent;
import de.talrarel.simviewer.viewer.SimViewerViews;
import de.talrarel.simviewer.views.job.SimJobDaten;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

public class SimOverviewLatenessFvTreeTableSelectionAction extends AbstractTreeTableAction
{

	private static final long serialVersionUID = 1L;

	/**
	 * The path passed to the constructor is not kept, so the action works on the table's selection
	 * at the time it fires rather than on the clicked row.
	 */
	private TreeTable table = null;

	public SimOverviewLatenessFvTreeTableSelectionAction(TreeTable table, TreePath path)
	{
		super(table, AppSettings.getSetting("V_ACTION_OVERVIEW_SELECTION"), SimIcon.filterNew);

		this.table = table;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		TreePath[] selectedPaths = table.getSelectionPaths();

		List<String> selectedItems = new ArrayList<String>();

		// A null selection leaves the list empty, and then the method does nothing.
		for (int i = 0; selectedPaths != null && i < selectedPaths.length; i++)
		{
			// Only lateness data nodes count; their business object id is the key used in the job
			// cache.
			if (selectedPaths[i].getLastPathComponent() instanceof SimOverviewLatenessFvDatenNode)
			{
				SimOverviewLatenessFvDatenNode n = (SimOverviewLatenessFvDatenNode)selectedPaths[i].getLastPathComponent();
				selectedItems.add(n.getSimBO().getBO().getId());
			}
		}

		if (selectedItems.size() > 0)
		{
			/*
			 * Gantt-Ansichts-Objekte selektieren
			 */
			for (String key : SimJobDaten.getCache().keySet())
			{
				SimJobDaten daten = (SimJobDaten) SimJobDaten.getCache().get(key);
				// Every cached job gets its flag set, so jobs selected earlier are deselected.
				if (selectedItems.contains(key))
				{
					daten.setSelected(true);
				}
				else
				{
					daten.setSelected(false);
				}
			}

			/*
			 * Filter auf View entfernen
			 */
			for (String key : SimFilters.getCacheFilter().keySet())
			{
				SimFilterObject f = (SimFilterObject) SimFilters.getCacheFilter().get(key);

				// Only filters bound to the "job" view are touched, so other views keep their
				// filters.
				if (f.getView().equals("job"))
				{
					f.removeActualView("job");
				}
			}

			/*
			 * Job-View aktivieren
			 */
			SimV.getFrame().setActualView((ISimView) SimViewerViews.getViewMap().get("job"), true);

			/*
			 * Standardfilter aktiv entfernen
			 */
			if (SimWestSplitPaneComponent.getInstance().getFilterPanel().getActStdFilterMap().containsKey("job"))
			{
				SimWestSplitPaneComponent.getInstance().getFilterPanel().getActStdFilterMap().remove("job");
			}

			/*
			 * QF auf Default setzen
			 */
			SimQuickFilterPanel.resetAktQuickfilter();

			/*
			 * Filter neu erzeugen
			 */
			SimWestSplitPaneComponent.getInstance().getFilterPanel().updateFilterPanel();
			SimSouthSplitPaneComponent.getInstance().getFilterPanel().updatePanel(null);

			// The refresh runs after the filter and selection changes so the selected jobs show in
			// the rebuilt view.
			SimV.getViewerWorker().updateView(true, false, false, false);

			// The frame is restored from the minimized state before it requests focus.
			if (SimV.getFrame().getState() == Frame.ICONIFIED)
			{
				SimV.getFrame().setState(Frame.NORMAL);
			}

			SimV.getFrame().requestFocus();

			/**
			 * Zeitlich ran springen
			 */
			long min = 0;
			long max = 0;

			for (String key : SimJobDaten.getCache().keySet())
			{
				if (selectedItems.contains(key))
				{
					SimJobDaten daten = (SimJobDaten) SimJobDaten.getCache().get(key);

					// The same rule as in the overview panel applies: 0 means unset, and only
					// positive start and end values narrow or widen the range, e.g. AuStart values
					// 2000 and 1000 give min 1000.
					if (min == 0 || ((min > daten.getBO().getAuStart()) && daten.getBO().getAuStart() > 0))
					{
						min = daten.getBO().getAuStart();
					}

					if ((max < daten.getBO().getAuEnde()) && daten.getBO().getAuEnde() > 0)
					{
						max = daten.getBO().getAuEnde();
					}
				}
			}

			// one day of margin on each side
			if (min > 0 && max > 0)
			{
				// If no selected job has positive bounds, the dateline keeps its current span.
				SimV.getFrame().getGc().getDateline().requestVisibleTimeSpan(new TimeSpan(min - 86400000L, max + 86400000L));

			}

			/**
			 * Expand/Collapse in eigenem Thread ausführen, sobald der
			 * ViewerWorker fertig ist
			 */
			new Thread(new Runnable()
			{

				@Override
				public void run()
				{
					// Polls every 50 ms while a worker thread exists and is still working; an
					// interrupt is printed and polling goes on.
					while (SimV.getViewerWorker().getViewerWorkerThread() != null && SimV.getViewerWorker().getViewerWorkerThread().isWorking())
					{
						try
						{
							Thread.sleep(50);
						}
						catch (InterruptedException e)
						{
							e.printStackTrace();
						}
					}
					// The expand step is passed to the Swing event thread because it changes the
					// chart.
					SwingUtilities.invokeLater(new Runnable()
					{
						@Override
						public void run()
						{
							// Expand-all runs with recursive expansion switched off, and the flag
							// is set back to true afterwards.
							SimV.getFrame().getGc().setExpandRecursive(false);
							SimV.getFrame().getExpandAllAction().actionPerformed(new ActionEvent(this, 0, ""));
							SimV.getFrame().getGc().setExpandRecursive(true);
						}
					});
				}
			}).start();
		}
	}
}

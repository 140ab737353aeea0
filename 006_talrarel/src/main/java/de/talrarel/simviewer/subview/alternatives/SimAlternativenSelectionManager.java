/*
 * Turns clicks in a tree table into toggles of the fixed state of alternatives and of their
 * resources. The tree-selection listener records the most recently selected alternative row and
 * resource row. A click then acts on the focused column: column 0 toggles the alternative, column
 * 1 toggles the resource. Both records are cleared after each toggle, so the same row must be
 * selected again before it can be toggled again. After a toggle, every alternative row of the
 * affected work step is refreshed, and the table is collapsed, updated and fully expanded. The
 * table sits in a static field shared with the static refresh method.
 */
package de.talrarel.simviewer.subview.alternatives;

import com.dlsc.flexgantt.swing.treetable.TreeTable;

import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimAlternativenDaten;
import de.talrarel.simmodul.data.AbSimAlternativenRessObject;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

public class SimAlternativenSelectionManager implements TreeSelectionListener, MouseListener
{
	/**
	 * Static, so the static updateAlternativenView can reach the table; it holds the table of the
	 * last manager constructed.
	 */
	private static TreeTable tt = null;
	private SimAlternativenDatenNode<SimAlternativenDaten> altNode = null;
	private SimAlternativenRessObjectNode<SimAlternativenRessObject> ressNode = null;
	
	public SimAlternativenSelectionManager(TreeTable tt)
	{
		this.tt = tt;
		// Listens both for selection changes and for clicks on the same table.
		this.tt.addTreeSelectionListener(this);
		this.tt.addMouseListener(this);
	}
	@Override
	public void valueChanged(TreeSelectionEvent tse)
	{
		// Only the last added path of each kind in the event is kept.
		altNode = null;
		ressNode = null;

		for (TreePath tp : tse.getPaths())
		{
			if (!tse.isAddedPath(tp))
				continue;

			if (tp.getLastPathComponent() instanceof SimAlternativenDatenNode)
				altNode = (SimAlternativenDatenNode<SimAlternativenDaten>)tp.getLastPathComponent();

			if (tp.getLastPathComponent() instanceof SimAlternativenRessObjectNode)
				ressNode = (SimAlternativenRessObjectNode<SimAlternativenRessObject>)tp.getLastPathComponent();
		}
	}	
	@Override
	public void mouseClicked(MouseEvent e)
	{
		//Identifizieren der geklickten Spalte
		int col = tt.getCellFocusManager().getFocusedColumnIndex();

		if (col == 0 && altNode != null)
			updateAlternative();

		if (col == 1 && ressNode != null)
			updateRessource();
	}
	@Override
	public void mousePressed(MouseEvent e) { }
	@Override
	public void mouseReleased(MouseEvent e) { }
	@Override
	public void mouseEntered(MouseEvent e) { }
	@Override
	public void mouseExited(MouseEvent e) { }

	private void updateAlternative()
	{
		// Unfixing leaves the work step with no fixed alternative. Fixing first clears every
		// alternative of the work step, so this path leaves exactly one fixed.
		if (this.altNode != null)
		{
			AbSimAlternativenDaten absimAltDaten = this.altNode.getSimBO().getBO();
			
			if (absimAltDaten.isFixedAlternative())
			{
				absimAltDaten.setFixedAlternative(false);
			}
			else
			{
				for (Integer id : absimAltDaten.getAg().getAlternativen().keySet())
				{
					absimAltDaten.getAg().getAlternativen().get(id).setFixedAlternative(false);
				}
				
				absimAltDaten.setFixedAlternative(true);
			}
			
			updateAlternativenView(absimAltDaten.getAg());
		}
		// Cleared so a later click without a new selection does nothing.
		this.altNode = null;
		this.ressNode = null;
	}
	private void updateRessource()
	{
		if (this.ressNode != null)
		{
			AbSimAlternativenRessObject asrObj =  this.ressNode.getSimBO().getBO();
			
			// Not fixed and several allowed: fix it while fewer than getAnzahl are fixed. Example:
			// with limit 1 and one already fixed, the others are unfixed and this one fixed, a
			// swap. With limit 2 and two fixed, nothing changes. A non-fixed resource of a
			// single-resource alternative is left as it is, but the view is still refreshed.
			if (asrObj.isFixed())
			{
				asrObj.setFixed(false);
			}
			else if (asrObj.getAltObj().isMutiple())
			{
				int count = 0;
				
				for (AbSimAlternativenRessObject a : asrObj.getAltObj().getRessList())
				{
					if (a.isFixed())
						count++;
				}

				if (count < asrObj.getAltObj().getAnzahl())
				{
					asrObj.setFixed(true);
				}
				else if (asrObj.getAltObj().getAnzahl() == 1)
				{
					for (AbSimAlternativenRessObject a : asrObj.getAltObj().getRessList())
					{
						if (a.isFixed())
							a.setFixed(false);
					}

					asrObj.setFixed(true);
				}
			}

			updateAlternativenView(asrObj.getAltObj().getAlternative().getAg());
		}
		this.altNode = null;
		this.ressNode = null;
	}
	public static void updateAlternativenView(AbSimAgDaten abDaten)
	{
		// Each alternative must have a SimAlternativenDatenNode in the cache under its id, since
		// the looked-up node is refreshed without a check.
		for (Integer id : abDaten.getAlternativen().keySet())
		{
			AbSimAlternativenDaten abAltDaten = abDaten.getAlternativen().get(id);
			SimAlternativenDatenNode<SimAlternativenDaten> n = SimAlternativenDatenNode.getCache().get(abAltDaten.getId());
			n.refresh();
		}

		
		if (tt != null)
		{
			// Collapses, updates the nodes and expands everything, so after any toggle the whole
			// tree is shown open.
			tt.collapseAll();
			tt.updateNodes();
			tt.expandAll();
		}
	}
}

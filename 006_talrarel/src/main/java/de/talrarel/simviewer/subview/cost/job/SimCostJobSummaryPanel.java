/*
 * Shows, for one result set, a column of labels with each cost function's total under the filter
 * and its unit. A value is drawn in the best color when no other cached result set does better,
 * and in the worst color when none does worse. The right border is drawn for every result set
 * except the one whose id is last in the reader's id list.
 */
package de.talrarel.simviewer.subview.cost.job;

import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.data.AbSimResultSet;
import de.talrarel.simviewer.subview.cost.ISimCostFilter;
import de.talrarel.simviewer.subview.cost.ISimCostFunction;
import de.talrarel.simviewer.subview.cost.SimCostDataReader;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class SimCostJobSummaryPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private AbSimResultSet set = null;
	
	private SimCostJobFilter filter = null;
	
	private List<ISimCostFunction> functionList = null;

	public SimCostJobSummaryPanel(AbSimResultSet _set, ISimCostFilter _filter, List<ISimCostFunction> _functionList, SimCostDataReader reader) {
		set = _set;
		filter = (SimCostJobFilter) _filter;
		
		functionList = _functionList;
		
		JLabel wert = null;
		
		GridBagConstraints c = new GridBagConstraints();
				
		setLayout(new GridBagLayout());
		c.fill = GridBagConstraints.BOTH;
		c.anchor = GridBagConstraints.NORTHWEST;
		// Only the first label gets the 2-pixel top inset; later ones use 0 (set after each add).
		c.insets = new Insets(2, 2, 0, 0);
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.gridwidth = 1;
		c.gridheight = 1;

		c.gridx = 0;
		c.gridy = 0;
		
		for (ISimCostFunction function : functionList) {
			double summe = function.getValueGesamt(set, filter);
			String measure = function.getMeasure();
			
			// Uses the plain double text: 12.5 with unit "h" gives "12.5 h", and whole numbers
			// show ".0".
			wert = new JLabel(String.valueOf(summe) + " " + measure);
			// isBest is checked first, so when both apply (a single cached set, or all values
			// equal) the best color wins.
			if(isBest(function, summe)){
				wert.setForeground(SimLayoutManager.getCostBestColor());
			} else 	if(isWorst(function, summe)){
				wert.setForeground(SimLayoutManager.getCostWorstColor());
			}
			
			add(wert, c);
			
			c.insets = new Insets(0, 2, 0, 0);
			c.gridy++;
		}
		
		
		// A filler panel in column 1 takes all extra space, so the labels stay packed top-left.
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.gridx = 1;
		c.insets = new Insets(0, 0, 0, 0);
		add(new JPanel(), c);
		
		
		// Expects a non-empty id list; an empty one throws IndexOutOfBoundsException at size()-1.
		if(!set.getId().equals(reader.getPpidList().get(reader.getPpidList().size()-1))){
			setBorder(BorderFactory.createMatteBorder(2, 0, 0, 2, Color.GRAY));
		} else {
			setBorder(BorderFactory.createMatteBorder(2, 0, 0, 0, Color.GRAY));
		}
	}

	/**
	 * Returns false as soon as another cached result set is strictly better, so ties still count
	 * as best. Example: minimizing, this value 3 and others 3 and 5 gives true.
	 */
	private boolean isBest(ISimCostFunction function, double costValue) {

		for (AbSimResultSet set2 : AbSimResultSet.getCache().values()) {
			if(set2.equals(set)){
				continue;
			}
			double vgl = function.getValueGesamt(set2, filter);
			if(function.isMinimizeFunction() && vgl < costValue){
				return false;
			} else if(!function.isMinimizeFunction() && vgl > costValue){
				return false;
			}
		}
		
		return true;
	}

	/**
	 * Mirror of isBest: false once another set is strictly worse, so ties count as worst too.
	 */
	private boolean isWorst(ISimCostFunction function, double costValue) {

		for (AbSimResultSet set2 : AbSimResultSet.getCache().values()) {
			if(set2.equals(set)){
				continue;
			}
			double vgl = function.getValueGesamt(set2, filter);
			if(function.isMinimizeFunction() && vgl > costValue){
				return false;
			} else if(!function.isMinimizeFunction() && vgl < costValue){
				return false;
			}
		}
		
		return true;
	}
	
}

/*
 * Shows one label row for each of four fixed cost functions, giving its description, plus a filler
 * that takes up the remaining space. getCostList returns the same list, in the same order as the
 * rows.
 */
package de.talrarel.simviewer.subview.cost.job;

import de.talrarel.simviewer.subview.cost.ISimCostFunction;
import de.talrarel.simviewer.subview.cost.functions.SimCostFunctionDateearlyAvrg;
import de.talrarel.simviewer.subview.cost.functions.SimCostFunctionDatelate;
import de.talrarel.simviewer.subview.cost.functions.SimCostFunctionDatelateAvrg;
import de.talrarel.simviewer.subview.cost.functions.SimCostFunctionDatelateRate;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Panel mit den Beschreibungen der Kostenfunktionen
 * 
 */
public class SimCostJobTopLeftPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * The order of the adds below sets the order of the label rows.
	 */
	private List<ISimCostFunction> costList = new ArrayList<ISimCostFunction>();

	public SimCostJobTopLeftPanel() {
		costList.add(new SimCostFunctionDatelate());
		costList.add(new SimCostFunctionDatelateAvrg());
		costList.add(new SimCostFunctionDatelateRate());
		costList.add(new SimCostFunctionDateearlyAvrg());
		
		GridBagConstraints c = new GridBagConstraints();
		
		setLayout(new GridBagLayout());
		c.fill = GridBagConstraints.BOTH;
		c.anchor = GridBagConstraints.WEST;
		c.insets = new Insets(0, 2, 0, 0);
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.gridwidth = 1;
		c.gridheight = 1;

		c.gridx = 0;
		c.gridy = 0;

		for (ISimCostFunction function : costList) {
			add(new JLabel(function.getDescription()), c);
			c.gridy++;
		}
		
		// Filler in column 1 with full weight keeps the labels at the left and top.
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.gridx = 1;
		add(new JPanel(), c);
	}
	
	/**
	 * Returns the field itself; labels are built only in the constructor, so later changes to the
	 * list do not add or remove rows.
	 */
	public List<ISimCostFunction> getCostList() {
		return costList;
	}
}

package de.talrarel.simviewer.viewer;

import com.dlsc.flexgantt.swing.print.PrintContext;
import com.dlsc.flexgantt.swing.print.PrintGanttChart;

public class SimPrintGanttChart extends PrintGanttChart {

	private static final long serialVersionUID = 1L;

	/**
	 * Class to print the diagram.
	 * @param context
	 */
	public SimPrintGanttChart(PrintContext context) {
		super(context);
	}

	/**
	 * Validates the component tree while holding the AWT tree lock.
	 */
	@Override
	protected void validateTree() {
			// The whole validation pass runs while holding the AWT tree lock, so the component
			// hierarchy cannot change while the print layout is checked.
			synchronized (getTreeLock()) {
				super.validateTree();
			}
	}

}

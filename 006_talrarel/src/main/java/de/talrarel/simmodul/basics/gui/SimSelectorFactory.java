/*
 * Provides one shared FlexGantt selector factory that builds selectors through the
 * time-granularity base factory and then restyles them with colors from SimLayoutManager.
 * getInstance creates it on first use, and createSelector applies the styling to each selector it
 * returns.
 */
package de.talrarel.simmodul.basics.gui;

import com.dlsc.flexgantt.swing.AbstractGanttChart;
import com.dlsc.flexgantt.swing.selector.ISelectorFactory;
import com.dlsc.flexgantt.swing.selector.Selector;
import com.dlsc.flexgantt.swing.selector.TimeGranularitySelectorFactory;
import com.dlsc.flexgantt.swing.util.GradientBorder;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class SimSelectorFactory extends TimeGranularitySelectorFactory {

	private static SimSelectorFactory instance;

	protected SimSelectorFactory() {
		super();
	}

	public static SimSelectorFactory getInstance() {
		// The first call creates the instance and later calls return that same object, so all
		// callers share one factory.
		if (instance == null) {
			instance = new SimSelectorFactory();
		}

		return instance;
	}

	@Override
	public Selector createSelector(AbstractGanttChart chart, JComponent placeholder, ISelectorFactory.SelectorID id) {
		Selector selector = super.createSelector(chart, placeholder, id);

		// The header uses the title background with white title text, while the content pane and
		// footer share the content background.
		selector.getHeaderPanel().setBackground(SimLayoutManager.getFlexganttSelectorTitleBackgound());
		selector.getTitleLabel().setForeground(Color.WHITE);
		selector.getContentPane().setBackground(SimLayoutManager.getFlexganttSelectorContentBackgound());
		selector.getFooterPanel().setBackground(SimLayoutManager.getFlexganttSelectorContentBackgound());

		GradientBorder gradientBorder = new GradientBorder();
		gradientBorder.setBackgroundColor1(SimLayoutManager.getFlexganttSelectorContentBackgound());
		gradientBorder.setBackgroundColor2(SimLayoutManager.getFlexganttSelectorContentBackgound());

		// Content panes that are not JPanels keep their border unchanged.
		if (selector.getContentPane() instanceof JPanel) {
			((JPanel) selector.getContentPane()).setBorder(gradientBorder);
		}
		
		return selector;
	}

}

/*
 * Builds the program's top menu bar from the File, View, Options and Help menus, added left to
 * right in that order, and paints its background as a vertical gradient. The chart given to the
 * constructor is passed only to the View menu. Both gradient colors are fixed once during
 * construction, taken from the layout manager's menu background color.
 */
package de.talrarel.simviewer.menu;

import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simviewer.viewer.SimViewerDGC;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.BorderFactory;
import javax.swing.JMenuBar;

/**
 * MenuBar des Programms.
 *
 */
public class SimViewerMenu extends JMenuBar {

	/** serialVersionUID. */
	private static final long serialVersionUID = 1L;

	/** Startfarbe f체r 체bergangsfarbe. */
	private Color startColor = null;

	/** Endfarbe f체r 체bergangsfarbe. */
	private Color endeColor = null;

	/** GanttChart . */
	private SimViewerDGC gc = null;

	/**
	 * Create einen neues MenuBar f&uuml;r das Programm.
	 *
	 * @param gc die GanttChart.
	 */
	public SimViewerMenu(SimViewerDGC gc) {

		super();

		// The chart must be stored before initialize runs, because the View menu built there reads
		// it at once; a null chart fails when that menu asks for its dateline.
		this.gc = gc;
		
		this.initialize();

	}

	/**
	 * Erzeugt die Sub-Menus.
	 */
	private void initialize() {

		Color menuItemBackgroundColor = SimLayoutManager.getMenuBackgroundColor();
		startColor = menuItemBackgroundColor.brighter();
		endeColor = menuItemBackgroundColor;

		this.add(new SimViewerMenuFile());
		this.add(new SimViewerMenuView(gc));
		this.add(new SimViewerMenuOptions());
		this.add(new SimViewerMenuHelp());

		// getRGB compares the packed color integers, so equal components count as equal. With all
		// insets zero, the matte border takes no space and draws nothing, and it replaces the
		// bar's default border.
		if (SimLayoutManager.getMenuBackgroundColor().getRGB() != SimLayoutManager.getHeaderBackgroundColor().getRGB()) {
			this.setBorder(BorderFactory.createMatteBorder(0, 0, 0, 0, menuItemBackgroundColor));
		}

	}

	@Override
	public void paintComponent(Graphics g) {

		super.paintComponent(g);

		// MenuBar mit dem Hintergrundverlauf versehen
		Graphics2D g2 = (Graphics2D) g;
		// Cyclic is false, so the gradient spans y from 0 to the current height. It is recomputed
		// on each paint and follows resizes. The menus are child components painted afterwards, so
		// this fill does not hide them.
		g2.setPaint(new GradientPaint(0.0f, 0.0f, startColor, 0.0f, this.getHeight(), endeColor, false));
		g2.fillRect(0, 0, this.getWidth(), this.getHeight());

	}

}

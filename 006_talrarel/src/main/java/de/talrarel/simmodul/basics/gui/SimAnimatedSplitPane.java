package de.talrarel.simmodul.basics.gui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JSplitPane;
import javax.swing.Timer;

/**
 * Split pane whose side panel (the bottom or right component when collapseBottom is set, else the
 * top or left one) opens and closes with a short slide. The open size of the side panel is its
 * preferred size; moving the divider while open updates it, so the frame can store it.
 */
public class SimAnimatedSplitPane extends JSplitPane {

	private static final long serialVersionUID = 1L;

	/**
	 * 10 steps of 15 ms make a slide of about 150 ms.
	 */
	private static final int STEPS = 10;
	private static final int STEP_DELAY = 15;

	private boolean collapseBottom;
	private boolean open = true;
	private boolean animating = false;
	private int openDividerSize;
	private Timer timer = null;

	public SimAnimatedSplitPane(boolean collapseBottom) {
		super();
		this.collapseBottom = collapseBottom;
		// Kept because closing sets the divider size to 0 and opening must restore it.
		this.openDividerSize = getDividerSize();
		// Extra space goes to the main component, so the side panel keeps its size on resize.
		setResizeWeight(collapseBottom ? 1.0 : 0.0);
		addPropertyChangeListener(DIVIDER_LOCATION_PROPERTY, new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				// Only user moves while open are stored; animation steps would otherwise overwrite
				// the panel's open size.
				if (open && !animating) {
					rememberSidePanelSize();
				}
			}
		});
	}

	public boolean isOpen() {
		return open;
	}

	/**
	 * Closes an open side panel and opens a closed one, sliding the divider.
	 */
	public void toggle() {
		// A second toggle during a slide is ignored, so two timers never drive the divider.
		if (timer != null && timer.isRunning()) {
			return;
		}
		if (open) {
			slide(getDividerLocation(), false);
		} else {
			Component side = getSidePanel();
			// The panel is shown and the divider is put at the closed spot first, so the slide
			// starts from there.
			side.setVisible(true);
			setDividerSize(openDividerSize);
			setDividerLocation(getClosedLocation());
			slide(getClosedLocation(), true);
		}
	}

	/**
	 * Hides the side panel at once, e.g. while the frame is built.
	 */
	public void closeWithoutAnimation() {
		if (timer != null) {
			timer.stop();
		}
		getSidePanel().setVisible(false);
		setDividerSize(0);
		open = false;
		animating = false;
	}

	/**
	 * Moves the divider in steps from where it is to the open or closed location; the target is
	 * taken anew at each step, since the pane may still be getting its size.
	 */
	private void slide(final int from, final boolean opening) {
		animating = true;
		timer = new Timer(STEP_DELAY, null);
		timer.addActionListener(new ActionListener() {
			private int step = 0;

			@Override
			public void actionPerformed(ActionEvent e) {
				step++;
				int to = opening ? getOpenLocation() : getClosedLocation();
				// Integer steps land exactly on the target at step 10. From 400 to 200, step 5
				// gives 400 + (-200)*5/10 = 300.
				setDividerLocation(from + (to - from) * step / STEPS);
				if (step >= STEPS) {
					timer.stop();
					if (opening) {
						open = true;
						animating = false;
						// A pane with no size yet cannot place the divider, so this waits for the
						// first real size.
						if (getExtent() <= 0) {
							openWhenSized();
						}
					} else {
						// A closed panel is hidden and the divider size is set to 0, rather than
						// left at the edge.
						closeWithoutAnimation();
					}
				}
			}
		});
		timer.start();
	}

	/**
	 * A pane opened before it was laid out puts its divider at the open location once it has a
	 * size.
	 */
	private void openWhenSized() {
		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				if (getExtent() > 0) {
					removeComponentListener(this);
					if (open) {
						// animating is set so the listener does not store this computed location
						// as the panel size.
						animating = true;
						setDividerLocation(getOpenLocation());
						animating = false;
					}
				}
			}
		});
	}

	private Component getSidePanel() {
		return collapseBottom ? getBottomComponent() : getTopComponent();
	}

	private int getExtent() {
		return getOrientation() == VERTICAL_SPLIT ? getHeight() : getWidth();
	}

	private int getSidePanelExtent(Dimension size) {
		return getOrientation() == VERTICAL_SPLIT ? size.height : size.width;
	}

	private int getClosedLocation() {
		// For a bottom panel, the closed spot leaves room for the divider at the far edge.
		return collapseBottom ? getExtent() - openDividerSize : 0;
	}

	private int getOpenLocation() {
		int sideSize = getSidePanelExtent(getSidePanel().getPreferredSize());
		return collapseBottom ? getExtent() - openDividerSize - sideSize : sideSize;
	}

	private void rememberSidePanelSize() {
		Component side = getSidePanel();
		if (side == null || getExtent() <= 0) {
			return;
		}
		int location = getDividerLocation();
		// For example: height 600, divider 5 and location 400 give a side size of 195.
		int sideSize = collapseBottom ? getExtent() - openDividerSize - location : location;
		// A zero or negative size is not stored, so a dragged-shut panel keeps its last open size.
		if (sideSize <= 0) {
			return;
		}
		Dimension pref = side.getPreferredSize();
		if (getOrientation() == VERTICAL_SPLIT) {
			side.setPreferredSize(new Dimension(pref.width, sideSize));
		} else {
			side.setPreferredSize(new Dimension(sideSize, pref.height));
		}
	}

}

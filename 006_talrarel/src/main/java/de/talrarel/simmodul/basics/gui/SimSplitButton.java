package de.talrarel.simmodul.basics.gui;

import de.talrarel.simmodul.basics.interfaces.ISimSplitButtonActionListener;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.io.Serializable;

import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;
import javax.swing.UIManager;

/**
 * Toggle button whose rightmost splitWidth pixels act as a separate drop-down part. It listens to
 * its own mouse and action events to tell the two parts apart.
 */
public class SimSplitButton extends JToggleButton implements MouseMotionListener, MouseListener, ActionListener, Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * the spacing of the separator from the top and bottom border
	 */
	private int separatorSpacing = 4;

	/**
	 * the width of the split button
	 */
	private int splitWidth = 0;

	/**
	 * the size of the arrow
	 */
	private int arrowSize = 0;

	/**
	 * whether or not we are on the split part of the button
	 */
	private boolean onSplit = false;

	/**
	 * a cache of the split part's rectangle
	 */
	private Rectangle splitRectangle;

	/**
	 * the popup menu
	 */
	private JPopupMenu popupMenu;

	/**
	 * whether the popup is shown on every click, not only on the split part
	 */
	private boolean alwaysDropDown;

	/**
	 * The enabled arrow color
	 */
	private Color arrowColor = Color.BLACK;

	/**
	 * The disabled arrow color
	 */
	private Color disabledArrowColor = Color.GRAY;

	/**
	 * The arrow image
	 */
	private Image image;

	/**
	 * The actionlistener
	 */
	protected ISimSplitButtonActionListener splitButtonActionListener = null;

	/**
	 * Creates a button with initial text and an icon.
	 * 
	 * @param text the text of the button
	 * @param icon the Icon image to display on the button
	 */
	public SimSplitButton(String text, Icon icon) {
		super(text, icon);
		// Defaults are a 22 px split part and an 8 px arrow; setSplitWidth and setArrowSize can
		// change them later.
		this.splitWidth = 22;
		this.arrowSize = 8;
		this.addMouseMotionListener(this);
		this.addMouseListener(this);
		this.addActionListener(this);
	}

	/**
	 * Creates a button with text.
	 *
	 * @param text the text of the button
	 */
	public SimSplitButton(String text) {
		this(text, null);
	}

	/**
	 * Creates a button with an icon.
	 *
	 * @param icon the Icon image to display on the button
	 */
	public SimSplitButton(Icon icon) {
		this(null, icon);
	}

	/**
	 * Creates a button with no set text or icon.
	 */
	public SimSplitButton() {
		this(null, null);
	}

	/**
	 * @return the popup menu
	 */
	public JPopupMenu getPopupMenu() {
		return popupMenu;
	}

	/**
	 * the popupmenu you want to be activated when the arrow button is pressed
	 * 
	 * @param popupMenu the popup
	 */
	public void setPopupMenu(JPopupMenu popupMenu) {
		this.popupMenu = popupMenu;
		// The arrow takes the enabled color only when a popup is set, so the cached image is
		// dropped and redrawn on the next paint. The color and size setters clear it for the same
		// reason.
		this.image = null;
	}

	/**
	 * @return the spacing of the separator from the top and bottom
	 */
	public int getSeparatorSpacing() {
		return separatorSpacing;
	}

	/**
	 * determines the spacing of the separator from the top and bottom
	 * 
	 * @param separatorSpacing the spacing
	 */
	public void setSeparatorSpacing(int separatorSpacing) {
		this.separatorSpacing = separatorSpacing;
	}

	/**
	 * @return whether or not we should always show the popup
	 */
	public boolean isAlwaysDropDown() {
		return alwaysDropDown;
	}

	/**
	 * Sets whether we should always show the popup or only when the arrow button is pushed
	 * 
	 * @param alwaysDropDown true if we should always show the popup menu, false
	 *            if the arrow button needs to be pressed.
	 */
	public void setAlwaysDropDown(boolean alwaysDropDown) {
		this.alwaysDropDown = alwaysDropDown;
	}

	/**
	 * @return the arrowColor
	 */
	public Color getArrowColor() {
		return arrowColor;
	}

	/**
	 * @param arrowColor the arrowColor to set
	 */
	public void setArrowColor(Color arrowColor) {
		this.arrowColor = arrowColor;
		this.image = null;
	}

	/**
	 * @return the disabledArrowColor
	 */
	public Color getDisabledArrowColor() {
		return disabledArrowColor;
	}

	/**
	 * @param disabledArrowColor the disabledArrowColor to set
	 */
	public void setDisabledArrowColor(Color disabledArrowColor) {
		this.disabledArrowColor = disabledArrowColor;
		this.image = null;
	}

	/**
	 * @return the width of the split button portion
	 */
	public int getSplitWidth() {
		return splitWidth;
	}

	/**
	 * this determines the width of the split button portion
	 * 
	 * @param splitWidth the width
	 */
	public void setSplitWidth(int splitWidth) {
		// The arrow image is not cleared here, because the width only moves the arrow, not its
		// pixels.
		this.splitWidth = splitWidth;
	}

	/**
	 * @return the arrowSize
	 */
	public int getArrowSize() {
		return arrowSize;
	}

	/**
	 * @param arrowSize the arrowSize to set
	 */
	public void setArrowSize(int arrowSize) {
		this.arrowSize = arrowSize;
		this.image = null;
	}

	/**
	 * @return the arrow image (will be created if {@code this.image} is {@code null}
	 */
	public Image getImage() {
		if (this.image != null) {
			return this.image;
		}

		BufferedImage splitImage = null;

		splitImage = new BufferedImage(this.arrowSize, this.arrowSize, BufferedImage.TYPE_INT_RGB);
		final Graphics2D graphics2D = splitImage.createGraphics();
		graphics2D.setColor(Color.WHITE);
		graphics2D.fillRect(0, 0, splitImage.getWidth(), splitImage.getHeight());
		if (popupMenu != null) {
			graphics2D.setColor(this.arrowColor);
		} else {
			graphics2D.setColor(this.disabledArrowColor);
		}
		// Right-pointing triangle. With arrowSize 8 its corners are (0,0), (0,8) and (4,4).
		int[] xPoints = { 0, 0, this.arrowSize / 2 };
		int[] yPoints = { 0, this.arrowSize, this.arrowSize / 2 };
		graphics2D.fillPolygon(xPoints, yPoints, 3);
		graphics2D.dispose();

		// The 90 degree turn about the center makes the triangle point down.
		BufferedImage rotatedImage = rotate(splitImage, 90);
		BufferedImage argbCopy = new BufferedImage(rotatedImage.getWidth(), rotatedImage.getHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2d = argbCopy.createGraphics();
		// Src copies each pixel exactly, so the white stays exactly white for the replacement
		// below.
		g2d.setComposite(AlphaComposite.Src);
		g2d.drawImage(rotatedImage, null, 0, 0);
		g2d.dispose();

		// replace the white background with a fully transparent pixel value
		for (int nY = 0; nY < argbCopy.getHeight(); nY++) {
			for (int nX = 0; nX < argbCopy.getWidth(); nX++) {
				if (argbCopy.getRGB(nX, nY) == Color.WHITE.getRGB()) {
					argbCopy.setRGB(nX, nY, 9378844);
				}
			}

		}

		// replaceNonTransparentColor returns BufferedImage instances unchanged, so the type of
		// this cached image decides whether the ABAS recoloring has any effect.
		this.image = Toolkit.getDefaultToolkit().createImage(argbCopy.getSource());

		return this.image;
	}

	/**
	 * @param image the arrow image to set
	 */
	public void setImage(Image image) {
		// An image set here is used as it is until a color, size or popup setter clears it.
		this.image = image;
	}

	/**
	 * Paint the component
	 * 
	 * @param g the graphics
	 */
	@Override
	protected void paintComponent(Graphics g) {

		// Draws the button
		super.paintComponent(g);
		// Drawing goes through a copy so that the translate below does not move the caller's
		// origin.
		Graphics g2 = g.create();

		// the splitbutton part
		Color oldColor = g2.getColor();
		// Recomputed on every paint from the current width. The mouse handlers use the bounds from
		// the last paint.
		this.splitRectangle = new Rectangle(getWidth() - this.splitWidth, 0, this.splitWidth, getHeight());
		g2.translate(splitRectangle.x, splitRectangle.y);

		int middleY = getHeight() / 2;
		int middleX = this.splitWidth / 2;

		Image imageLocal = this.getImage();

		// for ABAS, recolor the non-transparent pixels of the arrow
		if (SimLayoutManager.getLayout().equals(SimLayoutManager.Layout.LAYOUT_ABAS)) {
			// header background color while hovering over the split part, otherwise white
			if (this.onSplit && !this.alwaysDropDown && this.popupMenu != null) {
				// Recoloring works on a copy, so the cached arrow image keeps its original colors.
				imageLocal = replaceNonTransparentColor(imageLocal, SimLayoutManager.getHeaderBackgroundColor());
			} else {
				imageLocal = replaceNonTransparentColor(imageLocal, Color.WHITE);
			}
		}
		// Centers the arrow in the split part and moves it 2 px down. With height 30, splitWidth
		// 22 and arrowSize 8 it is drawn at (7, 13) relative to the split part.
		g2.drawImage(imageLocal, middleX - this.arrowSize / 2, middleY + 2 - this.arrowSize / 2, null);

		// for simpp, only show the separator if this button is hovering over this part
		if (this.onSplit && !this.alwaysDropDown && this.popupMenu != null && SimLayoutManager.getLayout().equals(SimLayoutManager.Layout.LAYOUT_SIMPP)) {
			g2.setColor(UIManager.getLookAndFeelDefaults().getColor("Button.background"));
			// Two 1 px lines at x 1 and 2 of the split part, each inset separatorSpacing + 2 at
			// both ends. With height 30 and spacing 4 they run from y 6 to y 24.
			g2.drawLine(1, this.separatorSpacing + 2, 1, getHeight() - this.separatorSpacing - 2);
			g2.setColor(UIManager.getLookAndFeelDefaults().getColor("Button.shadow"));
			g2.drawLine(2, this.separatorSpacing + 2, 2, getHeight() - this.separatorSpacing - 2);
		}

		g2.setColor(oldColor);
	}

	/**
	 * A helper method to rotate an image
	 * 
	 * @param image the image to rotate
	 * @param angle the angle to rotate
	 * @return The rotated image
	 */
	private BufferedImage rotate(BufferedImage image, int angle) {
		int w = image.getWidth();
		int h = image.getHeight();
		BufferedImage newImage = new BufferedImage(w, h, image.getType());
		Graphics2D graphics2D = newImage.createGraphics();
		// The image keeps its size and turns about its center, so a square image like the arrow
		// stays inside its bounds.
		graphics2D.rotate(Math.toRadians(angle), w / 2, h / 2);
		graphics2D.drawImage(image, null, 0, 0);
		return newImage;
	}

	/**
	 * Adds a split button action listener.
	 * 
	 * @param listener the listener to add
	 */
	public void addSplitButtonActionListener(ISimSplitButtonActionListener listener) {
		// Listeners are stored under their own interface key, so they get only the calls fired by
		// this class and never the plain action events.
		this.listenerList.add(ISimSplitButtonActionListener.class, listener);
	}

	/**
	 * Removes a split button action listener.
	 * 
	 * @param listener the listener to remove
	 */
	public void removeSplitButtonActionListener(ISimSplitButtonActionListener listener) {
		// If the listener is the button's current Action, only the action is cleared and the
		// listener list is left as it is.
		if (listener != null && this.getAction() == listener) {
			this.setAction(null);
		} else {
			this.listenerList.remove(ISimSplitButtonActionListener.class, listener);
		}
	}

	/**
	 * Tracks whether the mouse is over the split part
	 * 
	 * @param e the mouse event
	 */
	public void mouseMoved(MouseEvent e) {
		if (this.splitRectangle.contains(e.getPoint())) {
			this.onSplit = true;
		} else {
			this.onSplit = false;
		}
		// Only the split part is repainted to update the hover state.
		repaint(this.splitRectangle);
	}

	/**
	 * If we clicked, check whether we are on the split or not.
	 * 
	 * @param e the action event
	 */
	public void actionPerformed(ActionEvent e) {
		if (this.popupMenu == null) {
			fireButtonClicked(e);
		} else if (this.alwaysDropDown) {
			// The popup opens below the button, aligned to its right edge and never left of x 0. A
			// 200 px button with a 150 px popup gives x 50; a 100 px button gives x 0.
			popupMenu.show(this, Math.max(0, this.getWidth() - (int) popupMenu.getPreferredSize().getWidth()), this.getHeight());
			// With alwaysDropDown, every click opens the popup and is reported as buttonClicked,
			// never as splitButtonClicked.
			fireButtonClicked(e);
		} else if (this.onSplit) {
			popupMenu.show(this, Math.max(0, this.getWidth() - (int) popupMenu.getPreferredSize().getWidth()), this.getHeight());
			fireSplitbuttonClicked(e);
		} else {
			fireButtonClicked(e);
		}
	}

	/**
	 * We moved out - no longer on split button
	 * 
	 * @param e the mouse event
	 */
	public void mouseExited(MouseEvent e) {
		// Clearing the flag on exit stops the hover look from staying on the split part.
		this.onSplit = false;
		repaint(this.splitRectangle);
	}

	/**
	 * Dragging does nothing
	 * 
	 * @param e the mouse event
	 */
	public void mouseDragged(MouseEvent e) {
		// does nothing
	}

	/**
	 * clicking does nothing
	 * 
	 * @param e the mouse event
	 */
	public void mouseClicked(MouseEvent e) {
		// does nothing
	}

	/**
	 * pressing does nothing
	 * 
	 * @param e the mouse event
	 */
	public void mousePressed(MouseEvent e) {
		// does nothing
	}

	/**
	 * releasing does nothing
	 * 
	 * @param e the mouse event
	 */
	public void mouseReleased(MouseEvent e) {
		// does nothing
	}

	/**
	 * entering does nothing
	 * 
	 * @param e the mouse event
	 */
	public void mouseEntered(MouseEvent e) {
		// does nothing
	}

	/**
	 * Notifies all listeners that have registered interest for notification on this event type. The event instance is lazily created.
	 * 
	 * @param evt the ActionEvent
	 */
	private void fireButtonClicked(ActionEvent evt) {
		Object eventListeners[] = this.listenerList.getListenerList();
		ActionEvent splitEvt = null;
		// Entries come in (class, listener) pairs, walked from the end, so the listener added last
		// is notified first. One event is built only when a matching listener exists, and all of
		// them share it.
		for (int i = eventListeners.length - 2; i >= 0; i -= 2) {
			if (eventListeners[i] == ISimSplitButtonActionListener.class) {
				if (splitEvt == null) {
					// The button's own action command is used when the incoming event has none.
					String actionCommand = evt.getActionCommand();
					if (actionCommand == null) {
						actionCommand = getActionCommand();
					}
					splitEvt = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, actionCommand, evt.getWhen(), evt.getModifiers());
				}
				((ISimSplitButtonActionListener) eventListeners[i + 1]).buttonClicked(splitEvt);
			}
		}
	}

	/**
	 * Notifies all listeners that have registered interest for notification on this event type. The event instance is lazily created
	 * 
	 * @param evt the ActionEvent
	 */
	private void fireSplitbuttonClicked(ActionEvent evt) {
		Object eventListeners[] = this.listenerList.getListenerList();
		ActionEvent splitEvt = null;
		for (int i = eventListeners.length - 2; i >= 0; i -= 2) {
			if (eventListeners[i] == ISimSplitButtonActionListener.class) {
				if (splitEvt == null) {
					String actionCommand = evt.getActionCommand();
					if (actionCommand == null) {
						actionCommand = getActionCommand();
					}
					splitEvt = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, actionCommand, evt.getWhen(), evt.getModifiers());
				}
				((ISimSplitButtonActionListener) eventListeners[i + 1]).splitButtonClicked(splitEvt);
			}
		}
	}

	/**
	 * An helper method to replace all non-transparent colors with a specified color
	 * 
	 * @param image the image
	 * @param color the color to replace all non-transparent colors with
	 * @return the recolored image; {@code image} itself if it already is a buffered image
	 */
	private Image replaceNonTransparentColor(Image image, Color color) {
		// buffered images are returned unchanged
		if (image instanceof BufferedImage) {
			return (BufferedImage) image;
		}

		// Reached only for images that are not BufferedImage instances, and for null, which is
		// returned as null.
		if (image == null) {
			return null;
		}

		Color transparent = new Color(0, 0, 0, 0);
		BufferedImage bufferedImage = toBufferedImage(image);

		// replace pixels here
		int red = color.getRed();
		int green = color.getGreen();
		int blue = color.getBlue();
		for (int x = 0; x < bufferedImage.getWidth(); x++) {
			for (int y = 0; y < bufferedImage.getHeight(); y++) {
				int rgb = bufferedImage.getRGB(x, y);
				// Only pixels exactly equal to fully transparent black are skipped. Every other
				// pixel takes the new RGB and keeps its own alpha.
				if (rgb != transparent.getRGB()) {
					bufferedImage.setRGB(x, y, new Color(red, green, blue, (rgb >> 24) & 0x000000ff).getRGB());
				}
			}
		}

		return bufferedImage;
	}

	/**
	 * Create a buffered image from another image
	 * 
	 * @param image the image to convert
	 * @return the buffered image version
	 */
	private BufferedImage toBufferedImage(Image image) {
		// Width and height are negative while the image size is not yet known, and then no copy is
		// made.
		if (image == null || image.getWidth(null) < 0 || image.getHeight(null) < 0) {
			return null;
		}

		BufferedImage bufferedImage = new BufferedImage(image.getWidth(null), image.getHeight(null), BufferedImage.TYPE_INT_ARGB);
		Graphics2D graphics = bufferedImage.createGraphics();
		graphics.drawImage(image, 0, 0, null);

		return bufferedImage;
	}

}

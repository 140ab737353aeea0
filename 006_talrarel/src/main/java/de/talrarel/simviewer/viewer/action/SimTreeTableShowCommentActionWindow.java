/*
 * Shows a read-only text window that is sized to its content and opened at the mouse pointer. The
 * constructor used picks the mode: with an id string, that text is shown bold in a single pane;
 * with a SimPopupObject, its key and value panes are placed side by side. The init method builds,
 * sizes, places and shows the frame, then attaches a listener that enlarges the font when the
 * window grows past its starting size and restores it otherwise.
 */
package de.talrarel.simviewer.viewer.action;

import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.gui.SimTextPane;
import de.talrarel.simviewer.viewer.SimPopupObject;

import java.awt.Dimension;
import java.awt.DisplayMode;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Klasse fuer ein in der treetable eingehaengtes Popup
 */

public class SimTreeTableShowCommentActionWindow extends JFrame {

	private static final long	serialVersionUID	= 1L;
	/**
	 * Displayed only in text mode; the listener swaps its font when popup is null.
	 */
	protected SimTextPane  tp = new SimTextPane();	
	private JPanel 	   	popupPanel = null;
	private String 	   	param = "";
	/**
	 * A non-null popup selects the two-pane mode in both init and the resize listener.
	 */
	protected SimPopupObject	popup = null;
	/**
	 * Both panes are set by createDefaultPopUpPanel and resized by the listener in popup mode.
	 */
	protected SimTextPane	keyTextPane = null;
	protected SimTextPane	valueTextPane = null;
	
	
	public SimTreeTableShowCommentActionWindow(String str, String id) {
		param = id;
		init(str);
	}

	/**
	 * In this mode param stays empty, so the line-length scan in init does no work.
	 */
	public SimTreeTableShowCommentActionWindow(String str, SimPopupObject spo) {
		popup = spo;
		init(str);
	}

	/**
	 * Relies on the constructor having set param or popup first, since the mode is chosen from
	 * popup here.
	 */
	private void init(String str) {
		int		maxLength = 0;
		int		actLength = 0;
		JScrollPane	sp = new JScrollPane(); 			
		if (popup == null) {
		    tp.setFont(new Font("Arial", Font.BOLD, 10));
		    tp.setText(param);
		    tp.setEditable(false);
		    sp.setViewportView(tp);
		}
		else {
			popupPanel = createDefaultPopUpPanel();
			sp.setViewportView(popupPanel);
		}
		sp.setVisible(true);
		getContentPane().add(sp);

		// Counts characters per line by resetting at each newline; for "ab\ncde", maxLength
		// becomes 2 when the newline is reached.
		for (int i=0; i < param.length(); i++) {
			String	teil = param.substring(i, i+1);
			if (teil.equals("\n")) {
				if (maxLength < actLength)
					maxLength = actLength;
				actLength = 0;
			}
			actLength++;
		}
		
		setTitle(str);
		setIconImage(SimIcon.favicon.getImage());
		int 		year = 0;
		if (getTitle().length() > maxLength) {
			year = getTitle().length();
		}
			
		DisplayMode	devMode = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDisplayMode();
		
		Dimension	mySize;
		if (popup == null) 
			mySize = new Dimension(tp.getPreferredSize());
		else
			mySize = new Dimension(popupPanel.getPreferredSize());
		// Preferred size is padded by 30% in width and 35% in height, capped at half the screen
		// and floored at 250 by 200; for example, 400x100 on a 1920x1080 screen gives 520x135,
		// which becomes 520x200.
		int widthFrame = (int) (mySize.getWidth() * 1.3);
		int heightFrame = (int) (mySize.getHeight() * 1.35);
		if (widthFrame > (int) (devMode.getWidth()/2))
			widthFrame = (int) (devMode.getWidth()/2);
		if (heightFrame > (int) (devMode.getHeight()/2))
			heightFrame = (int) (devMode.getHeight()/2);
		if (widthFrame < 250)
			widthFrame = 250;
		if (heightFrame < 200)
			heightFrame = 200;
		setSize(new Dimension(widthFrame, heightFrame));
		
		Point yearPoint;
		// The window opens at the pointer, shifted left or up so it stays on screen; with the
		// pointer at x=1800, a width of 520 and a 1920 screen, x becomes 1400.
		yearPoint = MouseInfo.getPointerInfo().getLocation();
		if ((yearPoint.x + widthFrame) > devMode.getWidth())
			yearPoint.x = devMode.getWidth() - widthFrame;
		if ((yearPoint.y + heightFrame) > devMode.getHeight()) 
			yearPoint.y = devMode.getHeight() - heightFrame;

		setLocation(yearPoint);
		setVisible(true);
		// Added after sizing, so the computed frame size becomes the baseline that later resizes
		// are measured against.
		addComponentListener(new SimCommentActionWindowComponentListener(this, widthFrame, heightFrame));
	}
	
	/**
	 * Needs popup to be non-null; the two panes share row 0 in columns 0 and 1 with no extra
	 * weight, and the panel takes the value pane's background.
	 */
	private JPanel createDefaultPopUpPanel() {
		JPanel			pPanel = new JPanel();
		GridBagConstraints	pGridBag = new GridBagConstraints();
		pPanel.setLayout(new GridBagLayout());
		pPanel.setFont(SimLayoutManager.getDefaultPopupFont());
		
		pGridBag.fill = GridBagConstraints.BOTH;

		pGridBag.anchor = GridBagConstraints.NORTHWEST;
		pGridBag.insets = new Insets(0, 0, 0, 0);
		pGridBag.gridwidth = 1;
		pGridBag.weightx = 0.0;
		pGridBag.gridheight = 1;
		pGridBag.weighty = 0.0;
		
		pGridBag.gridx = 0;
		pGridBag.gridy = 0;
		pGridBag.gridx = 0;
		pGridBag.gridy = 0;
		keyTextPane = popup.getTextPaneKeyList();
		keyTextPane.setFont(SimLayoutManager.getDefaultPopupFont());
		keyTextPane.setEditable(false);
		pPanel.add(keyTextPane, pGridBag);
		
		pGridBag.gridx = 1;
		pGridBag.gridy = 0;
		valueTextPane = popup.getTextPaneValueList();
		valueTextPane.setFont(SimLayoutManager.getDefaultPopupFont());
		valueTextPane.setEditable(false);
		pPanel.add(valueTextPane, pGridBag);

		pPanel.setBackground(valueTextPane.getBackground());
		
		return pPanel;
	}
	
	/**
	 * Keeps the starting frame size and the default popup font as the reference for scaling.
	 */
	class SimCommentActionWindowComponentListener implements ComponentListener {
	
		private Font 	font = SimLayoutManager.getDefaultPopupFont();
		private JFrame	frame = null;
		private int width = 0;
		private int height = 0;
		
		public SimCommentActionWindowComponentListener(JFrame frame, int width, int height) {
			this.frame = frame;
			this.width = width;
			this.height = height;
		}

		@Override
		public void componentHidden(ComponentEvent arg0) {}

		@Override
		public void componentMoved(ComponentEvent arg0) {}

		@Override
		public void componentResized(ComponentEvent arg0) {
			// The smaller of the two ratios is used, so the text grows only as much as the tighter
			// dimension allows; a 500x200 baseline resized to 1000x300 gives ratios 2.0 and 1.5
			// and uses 1.5, turning a 10-point font into 15.
			double widthScale = arg0.getComponent().getSize().getWidth() / width;
			double heightScale = arg0.getComponent().getSize().getHeight() / height;
			double proz = 0;
			if (widthScale < heightScale)
				proz = widthScale;
			else
				proz = heightScale;
			
			if (proz > 1) {
				int newSize = (int)((double) font.getSize() * proz);
				// Truncation can leave the size unchanged for small growth; for example, 10 x 1.05
				// gives 10, so the font is left as it is.
				if (newSize > font.getSize()) {
					Font newFont = new Font(font.getName(), font.getStyle(), newSize);
					if (((SimTreeTableShowCommentActionWindow)frame).popup != null) {
						((SimTreeTableShowCommentActionWindow)frame).keyTextPane.setFont(newFont);
						((SimTreeTableShowCommentActionWindow)frame).valueTextPane.setFont(newFont);
					}
					else
						((SimTreeTableShowCommentActionWindow)frame).tp.setFont(newFont);
				}
			}
			else {
				// At or below the baseline, the default popup font is restored; in text mode this
				// replaces the bold Arial font set in init.
				if (((SimTreeTableShowCommentActionWindow)frame).popup != null) {
					((SimTreeTableShowCommentActionWindow)frame).keyTextPane.setFont(font);
					((SimTreeTableShowCommentActionWindow)frame).valueTextPane.setFont(font);
				}
				else
					((SimTreeTableShowCommentActionWindow)frame).tp.setFont(font);
			}
		}

		@Override
		public void componentShown(ComponentEvent arg0) {}
	}
}

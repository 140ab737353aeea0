/*
 * Shows one row in the colour panel of the west split pane. Given a SimColorObject, the row shows
 * that setting's label and icon and a button that opens a colour chooser. Given null, it becomes
 * the row that switches all colours off. Pressing a colour row toggles and saves its object's
 * active flag and clears the off row. Pressing the off row, when it is not selected, deactivates
 * every row in the colour panel's list. Both paths reach the colour panel through
 * SimWestSplitPaneComponent.getInstance(), then repaint it and call updateSimFrame.
 */
package de.talrarel.simviewer.splitpane.color;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.splitpane.SimWestSplitPaneComponent;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

public class SimColorObjectPanel extends JPanel implements ActionListener, MouseListener {
	private static final long serialVersionUID = 1L;
	
	private SimColorObject colorObject = null;
	private JLabel lbName = null;
	/**
	 * The initial button is replaced in init and is never added to the off row. actionPerformed
	 * identifies clicks by comparing the event source with this field.
	 */
	private JButton btColorChooserOn = new JButton();
	/**
	 * Tracks the highlight shown on screen. For colour rows it follows the object's active flag;
	 * for the off row it is the only selection state.
	 */
	private boolean selected = false;
	
	// Farben
	private Color backgroundColor = Color.WHITE;
	private Color foregroundColor = Color.BLACK;
	/**
	 * Read once when the row is constructed, so a later change in SimLayoutManager does not affect
	 * rows that already exist.
	 */
	private Color selectedBackgroundColor = SimLayoutManager.getSelectedItemBackgroundColor();
	private Color selectedForegroundColor = Color.WHITE;
	
	
	// ***************************************************************************************************************************
	// * CONSTRUCTOR
	// ***************************************************************************************************************************
	
	public SimColorObjectPanel(SimColorObject col) {
		super();
		
		this.colorObject = col;
		
		// A null colour object selects the off-row layout, which has no colour button.
		if(this.colorObject != null)
			init();
		else
			initDeactivatePanel();
	}
	
	
	// ***************************************************************************************************************************
	// * INIT
	// ***************************************************************************************************************************
	
	private void init() {
		// Name
		lbName = new JLabel();
		// The property name is used as a settings key to get the visible label. The leading space
		// sets the text apart from the icon.
		lbName.setText(" " + AppSettings.getSetting(colorObject.getPropertyName()));
		lbName.setOpaque(false);
		
		// Falls back to a transparent 16-pixel icon when the icon string is empty or is not in the
		// SimIcon cache, so labels stay aligned.
		ImageIcon icon = SimIcon.transparent16;
		if(!colorObject.getIconString().equals("")) {
			if(SimIcon.getCache().get(colorObject.getIconString()) != null) {
				icon = SimIcon.getCache().get(colorObject.getIconString());
			}
		}
		
		lbName.setIcon(icon);
		lbName.setAlignmentX(Component.LEFT_ALIGNMENT);
		lbName.addMouseListener(this);
		
		// ColorChooser ON
		
		int width = (int) (8 * SimLayoutManager.scale);
		// The transparent image is scaled to a square of 8 × scale pixels, so the button face
		// shows only its background colour. The cast truncates: a scale of 1.3 gives 10.4, which
		// becomes 10 pixels.
		btColorChooserOn = new JButton(new ImageIcon(SimIcon.transparent16.getImage().getScaledInstance(width, width, Image.SCALE_SMOOTH)));
		btColorChooserOn.setOpaque(true);
		btColorChooserOn.setBackground(colorObject.getColOn());
		
		btColorChooserOn.setToolTipText(AppSettings.getSetting("V_LB_PROPERTY_COLOR_ON"));
		btColorChooserOn.setFocusPainted(false);
		btColorChooserOn.setFocusable(false);
		btColorChooserOn.addActionListener(this);
		
		
		// Panelaufbau
		this.setLayout(new BorderLayout());
		
		// The starting highlight follows the saved active flag, so the row matches the settings.
		if(colorObject.isActive()) {
			lbName.setFont(SimLayoutManager.getSelectedLeafFont());
			lbName.setForeground(selectedForegroundColor);
			this.setBackground(selectedBackgroundColor);
			selected = true;
		} else {
			lbName.setFont(SimLayoutManager.getLeafFont());
			lbName.setForeground(foregroundColor);
			this.setBackground(backgroundColor);
			selected = false;
		}
		
		this.add(lbName, BorderLayout.CENTER);
		
		JToolBar toolBar = new JToolBar();
		toolBar.add(btColorChooserOn);
		
		// A non-opaque toolbar lets the row's background, selected or not, show behind the button,
		// and setFloatable(false) stops the toolbar from being dragged out of the row.
		toolBar.setOpaque(false);
		toolBar.setFloatable(false);
		
		this.add(toolBar, BorderLayout.EAST);
	}
	
	private void initDeactivatePanel() {
		// Name
		lbName = new JLabel();
		lbName.setText(AppSettings.getSetting("MODUL_LB_COLOR_DEACTIVATE"));
		lbName.setOpaque(false);
		
		ImageIcon icon = SimIcon.nofilter_s;
		
		lbName.setIcon(icon);
		lbName.setAlignmentX(Component.LEFT_ALIGNMENT);
		lbName.addMouseListener(this);
		
		// Panelaufbau
		this.setLayout(new BorderLayout());
		
		lbName.setFont(SimLayoutManager.getLeafFont());
		lbName.setForeground(foregroundColor);
		this.setBackground(backgroundColor);
		
		this.add(lbName, BorderLayout.CENTER);
		selected = false;
	}

	// ***************************************************************************************************************************
	// * ACTION PERFORMED
	// ***************************************************************************************************************************
	
	@Override
	public void actionPerformed(ActionEvent e) {
		if(e.getSource().equals(btColorChooserOn)) {
			// The chooser opens on the button's current colour. showDialog returns null on cancel,
			// and in that case nothing changes.
			Color color = JColorChooser.showDialog(SimV.getFrame(), SimWestSplitPaneComponent.getInstance().getColorPanel().getTitle(), btColorChooserOn.getBackground());
			
			if(color != null) {
				colorObject.setColOn(color);
				btColorChooserOn.setBackground(color);
				
				// The new colour is saved to settings before the colour panel is asked to update
				// the sim frame.
				colorObject.updateProperty();
				
				SimWestSplitPaneComponent.getInstance().getColorPanel().updateSimFrame();
			}
		}
	}
	
	// ***************************************************************************************************************************
	// * SELECT
	// ***************************************************************************************************************************
	
	public void deactivate() {
		// A colour row that is already inactive is left alone, so its setting is not rewritten.
		// The off row, with a null object, always has its highlight reset.
		if(colorObject != null) {
			if(colorObject.isActive()) {
				colorObject.setActive(false);
				lbName.setFont(SimLayoutManager.getLeafFont());
				lbName.setForeground(foregroundColor);
				this.setBackground(backgroundColor);
				
				colorObject.updateProperty();
				
				this.repaint();
				
				selected = false;
			}
		} else {
			lbName.setFont(SimLayoutManager.getLeafFont());
			lbName.setForeground(foregroundColor);
			this.setBackground(backgroundColor);
			
			this.repaint();
			
			selected = false;
		}
	}
	
	// ***************************************************************************************************************************
	// * SELECT
	// ***************************************************************************************************************************

	
	@Override
	public void mousePressed(MouseEvent e) {
		// Only a single press of the left button counts. Double presses and other buttons are
		// ignored.
		if (e.getClickCount() == 1 && SwingUtilities.isLeftMouseButton(e)) {
			if(colorObject != null) {
				// The flag is toggled first, and the font, colours and selected value below are
				// then chosen to match the new state.
				colorObject.setActive(!colorObject.isActive());
				
				if(colorObject.isActive()) {
					lbName.setFont(SimLayoutManager.getSelectedLeafFont());
					lbName.setForeground(selectedForegroundColor);
					this.setBackground(selectedBackgroundColor);
					selected = true;
				} else {
					lbName.setFont(SimLayoutManager.getLeafFont());
					lbName.setForeground(foregroundColor);
					this.setBackground(backgroundColor);
					selected = false;
				}
				
				colorObject.updateProperty();
				
				this.repaint();
				
				// Any press on a colour row clears the off row's highlight, so the off row and an
				// active colour are never shown as selected together.
				SimWestSplitPaneComponent.getInstance().getColorPanel().getColorObjectDeactivatePanel().deactivate();
				
				SimWestSplitPaneComponent.getInstance().getColorPanel().repaint();
				
				SimWestSplitPaneComponent.getInstance().getColorPanel().updateSimFrame();
			} else {
				// Pressing the off row again while it is selected does nothing. Only the first
				// press clears the colour rows and updates the frame.
				if(!selected) {
					lbName.setFont(SimLayoutManager.getSelectedLeafFont());
					lbName.setForeground(selectedForegroundColor);
					this.setBackground(selectedBackgroundColor);
					selected = true;
					
					this.repaint();
					
					// Calls deactivate on each row in the colour panel's list. Each active row's
					// flag is then cleared and saved to settings.
					for(SimColorObjectPanel colPanel : SimWestSplitPaneComponent.getInstance().getColorPanel().getColorObjectPanelList()) {
						colPanel.deactivate();
					}
					
					SimWestSplitPaneComponent.getInstance().getColorPanel().repaint();
					
					SimWestSplitPaneComponent.getInstance().getColorPanel().updateSimFrame();
				}
			}
		}
	}

	
	// ***************************************************************************************************************************
	// * UNUSED
	// ***************************************************************************************************************************

	
	@Override
	public void mouseReleased(MouseEvent e) {
		
	}

	
	/**
	 * Only mousePressed reacts to the mouse. These remaining listener methods are empty, so
	 * release, click, enter and exit events have no effect.
	 */
	@Override
	public void mouseClicked(MouseEvent e) {
		
	}

	
	@Override
	public void mouseEntered(MouseEvent e) {
		
	}

	
	@Override
	public void mouseExited(MouseEvent e) {
		
	}
}

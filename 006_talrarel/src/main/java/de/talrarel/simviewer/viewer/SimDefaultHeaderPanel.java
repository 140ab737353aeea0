/*
 * Header strip of the viewer: a gradient toolbar holding a print button and one equal-width button
 * per visible view, plus a logo on the right. getJPanel clears and rebuilds the whole strip on
 * each call from the current layout settings. The print button is created once and reused.
 * Clicking it installs a print manager on the frame's Gantt chart and opens the print preview. On
 * non-Windows look and feels, buttons get rollover handling.
 */
package de.talrarel.simviewer.viewer;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.gui.SimGradientPanel;
import de.talrarel.simmodul.basics.gui.SimGradientToolBar;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.gui.SimMetalLafMouseRolloverListener;
import de.talrarel.simmodul.basics.interfaces.ISimJPanel;
import de.talrarel.simmodul.basics.interfaces.ISimView;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.viewer.action.SimPreviewGanttChartAction;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

public class SimDefaultHeaderPanel extends JPanel implements
		ISimJPanel, ActionListener{

	private static final long serialVersionUID = 1L;
	
	/**
	 * The three colors are overwritten by init from SimLayoutManager before the toolbar is built.
	 */
	private Color backgroundColor = Color.WHITE;
	private Color backgroundColor1 = Color.WHITE;
	private Color backgroundColor2 = Color.BLACK;	

	private JButton printButton;
	
	/**
	 * Both texts are read from the settings once, when the panel is constructed.
	 */
	private String printButtonText = AppSettings.getSetting("V_ABAS_BT_PRINT");
	
	private String printButtonToolTipText = AppSettings.getSetting("V_ABAS_BT_PRINT_TT");

	/**
	 * Runs on every getJPanel call, so each call sets the layout and puts a new toolbar in place of
	 * the earlier one.
	 */
	private void init(){
		
		this.removeAll();
		this.setLayout(new BorderLayout());
		
		backgroundColor = SimLayoutManager.getHeaderBackgroundColor();
				
		// With a gradient, a brighter shade runs into the base color; otherwise both ends are the
		// base color, giving a flat fill.
		if(SimLayoutManager.isHeaderGradient()){
			backgroundColor1 = backgroundColor.brighter();
			backgroundColor2 = backgroundColor;
		}		
		else{
			backgroundColor1 = backgroundColor;
			backgroundColor2 = backgroundColor;
		}

		// A 1-pixel bottom line in a darker shade of the panel's own background separates the
		// header from the content.
		this.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, this.getBackground().darker())); 
		
		add(getTopToolBar(), BorderLayout.NORTH);
	}
	
	private JPanel getTopToolBar(){
		
		JPanel toolBarPanel = new SimGradientPanel(backgroundColor1, backgroundColor2);
		toolBarPanel.setLayout(new BorderLayout());		
		
		List<JButton> buttonList = new ArrayList<JButton>();
		
		SimGradientToolBar topToolBar = new SimGradientToolBar(backgroundColor1, backgroundColor2);
		topToolBar.setFloatable(false);
		
		topToolBar.add(getPrintButton());
		// getPrintButton above has already created the field, so the list gets the same instance.
		buttonList.add(printButton);
		
		topToolBar.addSeparator();
		
		// First pass finds the widest preferred width among the visible view buttons; second pass
		// gives all of them that width and the header height. For example, widths 80, 95 and 110
		// all become 110.
		double maxWidth = 0;
		for(ISimView view : SimViewerViews.getSortedViewList()){
			if(view.isVisible()){
				topToolBar.add(view.getJButton());
				buttonList.add(view.getJButton());
				if(view.getJButton().getPreferredSize().getWidth() > maxWidth){
					maxWidth = view.getJButton().getPreferredSize().getWidth();
				}
			}	
		}
		for(ISimView view : SimViewerViews.getSortedViewList()){
			if(view.isVisible()){
				// The cast truncates any fractional width.
				view.getJButton().setPreferredSize(new Dimension((int)maxWidth, SimLayoutManager.getHeaderHeight()));
				view.getJButton().setMaximumSize(new Dimension((int)maxWidth, SimLayoutManager.getHeaderHeight()));
			}
		}
		
		JLabel filler = new JLabel("");
		topToolBar.add(filler);
		
		JPanel logoPanel = new JPanel();
		logoPanel.setLayout(new BorderLayout());
		// Fixed 120x52 area on the right that holds the logo.
		logoPanel.setPreferredSize(new Dimension(120, 52));
		
		ImageIcon icon = null;
		boolean png = false;
		try{
			String imagePath = AppSettings.getSetting("V_C_VMODUL_HEADER_ICON");
			
			if(imagePath != null && !imagePath.trim().equals("")){
				
				// The configured path is resolved relative to a "customized" folder under the
				// working directory.
				icon = new ImageIcon(System.getProperty("user.dir")+
						System.getProperty("file.separator")+
						"customized"+System.getProperty("file.separator")+
						imagePath);
				
				// Scales to a height of 42 while keeping the aspect ratio: an image 200 wide and
				// 84 high gets factor 0.5 and becomes 100x42.
				if(icon.getIconHeight() != 42){
				    double factor = 42/((double)icon.getIconHeight());
				    Image img = icon.getImage().getScaledInstance(
				        (int)(factor*icon.getIconWidth()), 
				        (int)(factor*icon.getIconHeight()),
				        Image.SCALE_SMOOTH
				    );
				    icon = new ImageIcon(img);
				}
				

				// PNG is detected only by the extension, in lower or upper case; PNG logos are
				// shown without a border on a transparent panel, other formats get an etched
				// border.
				if(imagePath.endsWith(".png") || imagePath.endsWith(".PNG")){
					png = true;
				}
			}
			else{
				// No configured path falls back to the built-in header icon.
				icon = SimIcon.talrarelHeaderIcon;
			}
		}
		catch(Exception ex){
			// After a failure the icon may still be null, in which case no logo label is added.
			ex.printStackTrace();
		}
		
		if(icon != null){
			JLabel logoLabel = new JLabel(icon);
			if(!png){
				logoLabel.setBorder(new EtchedBorder());
			}
			else{
				logoPanel.setOpaque(false);
				logoLabel.setOpaque(false);
			}
			logoPanel.add(logoLabel);
		}
		toolBarPanel.add(topToolBar, BorderLayout.CENTER);
		toolBarPanel.add(logoPanel, BorderLayout.EAST);
		toolBarPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));

		
		// Buttons with a rollover icon that differs from their normal icon get an unfilled content
		// area; all other buttons share one rollover mouse listener.
		if(!SimLayoutManager.isWinLaF()){
			
			for(JButton button : buttonList){
				if((button.getRolloverIcon() != null) && ( !button.getRolloverIcon().equals(button.getIcon()))){
					button.setContentAreaFilled(false);
				}else{
					button.addMouseListener(SimMetalLafMouseRolloverListener.getInstance());
				}
			}
		}
		
		return toolBarPanel;
	}

	private JSeparator addSeparator(){
		JSeparator separator = new JSeparator(SwingConstants.VERTICAL);
		separator.setPreferredSize(new Dimension(10,10));
		return separator;
	}
	
	@Override
	public JPanel getJPanel(String component) {		
		// The component argument is ignored; every call rebuilds and returns this same panel.
		init();
		
	    return this;
	}
	
	private JButton getPrintButton() {
		// Created lazily once, so the action listener is registered only once across rebuilds.
		if(printButton == null){
			printButton = new JButton();
			
			printButton.addActionListener(this);
			
			printButton.setHorizontalTextPosition(SwingConstants.CENTER);			
			printButton.setVerticalTextPosition(SwingConstants.BOTTOM);				
			
			printButton.setIcon(SimIcon.headerPrint);
			// The disabled and active icons are set only if their images exist and loaded
			// completely; otherwise Swing's defaults stay.
			if((SimIcon.headerPrintDisabled != null) && (SimIcon.headerPrintDisabled.getImageLoadStatus() == MediaTracker.COMPLETE))
			{
				printButton.setDisabledIcon(SimIcon.headerPrintDisabled);
			}
			if((SimIcon.headerPrintActive != null) && (SimIcon.headerPrintActive.getImageLoadStatus() == MediaTracker.COMPLETE))
			{
				printButton.setSelectedIcon(SimIcon.headerPrintActive);
				printButton.setRolloverIcon(SimIcon.headerPrintActive);
				printButton.setPressedIcon(SimIcon.headerPrintActive);
			}
			// Text appears under the icon only when header text is enabled in the layout settings.
			if(SimLayoutManager.isHeaderText()){
				printButton.setText(printButtonText);
				printButton.setForeground(SimLayoutManager.getHeaderForegroundColor());
			}
			
			printButton.setToolTipText(printButtonToolTipText);			
			printButton.setPreferredSize(new Dimension(SimLayoutManager.getHeaderButtonPreferredWidth(), SimLayoutManager.getHeaderHeight()));
			printButton.setFocusable(false);
			printButton.setOpaque(false);
		}
		return printButton;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Only the print button is handled; events from other sources are ignored.
		if(e.getSource().equals(printButton)){
			callPreviewAction();
		}
	}

	private void callPreviewAction() {
		SimPreviewGanttChartAction previewAction = new SimPreviewGanttChartAction(SimV.getFrame().getGc());
		SimViewerPrintManager printManager = new SimViewerPrintManager(SimV.getFrame().getGc());
		// One print manager instance serves as both primary and secondary print manager before the
		// preview runs with a synthetic event.
		SimV.getFrame().getGc().setPrimaryPrintManager(printManager);
		SimV.getFrame().getGc().setSecondaryPrintManager(printManager);
		previewAction.actionPerformed(new ActionEvent(this, 0, ""));
	}
}

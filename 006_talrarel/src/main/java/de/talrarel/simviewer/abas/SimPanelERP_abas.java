/*
 * Builds the header toolbar panel for the viewer and handles its buttons. getJPanel calls init,
 * which reads header colors from SimLayoutManager and then has getTopToolBar build a gradient
 * toolbar: five fixed buttons, then one button per visible view, with a header image on the east
 * side. The five fixed buttons are created lazily, cached in fields, and send their clicks to this
 * panel's actionPerformed. actionPerformed matches the event source against those fields and
 * cycles views, closes the viewer, reloads data, starts an external or web command, or opens a
 * print preview. Sizing in getTopToolBar reads the cached fields, so their getters must run first.
 */
package de.talrarel.simviewer.abas;

import de.talrarel.settings.AppSettings;
import de.talrarel.simdatapool.datasource.IDatasourceConnector;
import de.talrarel.simdatapool.datasource.abas.mw.SimAbasRestConnector;
import de.talrarel.simdatapool.datasource.abas.mw.SimAbasWebConfiguration;
import de.talrarel.simmodul.basics.SimClassNameAlias;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.SimUtilities;
import de.talrarel.simmodul.basics.gui.SimGradientPanel;
import de.talrarel.simmodul.basics.gui.SimGradientToolBar;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.gui.SimMetalLafMouseRolloverListener;
import de.talrarel.simmodul.basics.interfaces.ISimJPanel;
import de.talrarel.simmodul.basics.interfaces.ISimView;
import de.talrarel.simviewer.abas.action.SimDispoViewerDatasetReader_abas;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.viewer.SimDataWorker;
import de.talrarel.simviewer.viewer.SimViewerClose;
import de.talrarel.simviewer.viewer.SimViewerPrintManager;
import de.talrarel.simviewer.viewer.SimViewerSettings;
import de.talrarel.simviewer.viewer.SimViewerViews;
import de.talrarel.simviewer.viewer.action.SimPreviewGanttChartAction;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.border.EtchedBorder;

/**
 * The panel is its own ActionListener. Each fixed button is created once and reused across later
 * init calls, so it is registered with this listener only once.
 */
@SimClassNameAlias("SimPanelERP_abas")
public class SimPanelERP_abas extends JPanel implements ISimJPanel, ActionListener {

	private static final long serialVersionUID = 1L;
	/**
	 * Base header color. The two fields below are the gradient start and end colors that init
	 * passes to the toolbar and panel; these defaults are replaced on every init.
	 */
	private Color backgroundAbasColor = Color.WHITE;
	private Color backgroundAbasColor1 = Color.WHITE;
	private Color backgroundAbasColor2 = Color.BLACK;
	
	/**
	 * removeAll clears the previous toolbar so that repeated getJPanel calls do not stack
	 * toolbars. The colors must be set before getTopToolBar runs because it reads them. With a
	 * gradient header, the toolbar runs from the brighter shade to the base color; without one,
	 * both ends use the base color.
	 */
	private void init() {
		removeAll();
		setLayout(new BorderLayout());
		backgroundAbasColor = SimLayoutManager.getHeaderBackgroundColor();
		if (SimLayoutManager.isHeaderGradient()) {
			backgroundAbasColor1 = backgroundAbasColor.brighter();
			backgroundAbasColor2 = backgroundAbasColor;
		}
		else {
			backgroundAbasColor1 = backgroundAbasColor;
			backgroundAbasColor2 = backgroundAbasColor;
		}
		// Only the LAYOUT_SIMPP layout gets a one-pixel bottom line, drawn in a darker shade of
		// the current background.
		if (SimLayoutManager.getLayout().equals(SimLayoutManager.Layout.LAYOUT_SIMPP)) {
			setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, getBackground().darker()));
		}
		add(getTopToolBar(), BorderLayout.NORTH);
	}
	
	/**
	 * Builds the toolbar and header image panel. It also gathers every button into a list so that
	 * rollover handling can be applied once at the end.
	 */
	private JPanel getTopToolBar() {
		SimGradientPanel panel = new SimGradientPanel(backgroundAbasColor1, backgroundAbasColor2);
		panel.setLayout(new BorderLayout());
		List<JButton> buttons = new ArrayList<JButton>();
		SimGradientToolBar toolbar = new SimGradientToolBar(backgroundAbasColor1, backgroundAbasColor2);
		toolbar.setFloatable(false);
		toolbar.add(getNextButton());
		toolbar.add(getCloseButton());
		// Every button gets a fixed size derived from the next button's icon width, so
		// getNextButton must already have run and SimIcon.headerNext must be set. For a 32-pixel
		// icon, each button becomes 64 by 66. Setting the preferred, minimum and maximum sizes to
		// the same value pins the size in the toolbar and overrides the preferred size set in each
		// getter.
		int width = nextButton.getIcon().getIconWidth();
		nextButton.setPreferredSize(new Dimension(width+32, width+34));
		nextButton.setMaximumSize(new Dimension(width+32, width+34));
		nextButton.setMinimumSize(new Dimension(width+32, width+34));
		closeButton.setPreferredSize(new Dimension(width+32, width+34));
		closeButton.setMaximumSize(new Dimension(width+32, width+34));
		closeButton.setMinimumSize(new Dimension(width+32, width+34));
		toolbar.addSeparator();
		toolbar.add(getStartButton());
		toolbar.add(getInfosysButton());
		toolbar.add(getPrintButton());
		startButton.setPreferredSize(new Dimension(width+32, width+34));
		startButton.setMaximumSize(new Dimension(width+32, width+34));
		startButton.setMinimumSize(new Dimension(width+32, width+34));
		infosysButton.setPreferredSize(new Dimension(width+32, width+34));
		infosysButton.setMaximumSize(new Dimension(width+32, width+34));
		infosysButton.setMinimumSize(new Dimension(width+32, width+34));
		printButton.setPreferredSize(new Dimension(width+32, width+34));
		printButton.setMaximumSize(new Dimension(width+32, width+34));
		printButton.setMinimumSize(new Dimension(width+32, width+34));
		toolbar.addSeparator();
		buttons.add(nextButton);
		buttons.add(closeButton);
		buttons.add(startButton);
		buttons.add(infosysButton);
		buttons.add(printButton);
		// Buttons of visible views are added in the order of the sorted view list. A second pass
		// over the same list then gives those buttons the same fixed size as the fixed buttons.
		Iterator<ISimView> itView = SimViewerViews.getSortedViewList().iterator();
    	while (itView.hasNext()) {
    		ISimView isView = itView.next();
    		if (isView.isVisible()) {
    			toolbar.add(isView.getJButton());
    			buttons.add(isView.getJButton());
    		}
    	}
    	itView = SimViewerViews.getSortedViewList().iterator();
    	while (itView.hasNext()) {
    		ISimView isView = itView.next();
    		if (isView.isVisible()) {
    			isView.getJButton().setPreferredSize(new Dimension(width+32, width+34));
    			isView.getJButton().setMaximumSize(new Dimension(width+32, width+34));
    			isView.getJButton().setMinimumSize(new Dimension(width+32, width+34));
    		}
    	}
    	toolbar.add(new JLabel(""));
		JPanel headerPanel = new JPanel();
		headerPanel.setLayout(new BorderLayout());
		ImageIcon customHeaderImageIcon = null;
		boolean customHeaderImageIsPNG = false;
		// A non-blank V_C_VMODUL_HEADER_ICON setting names an image file in a "customized" folder
		// under the working directory. A blank or missing setting falls back to SimIcon.abasLogo,
		// which is handled as a PNG.
		try {
			String customHeaderImageName = AppSettings.getSetting("V_C_VMODUL_HEADER_ICON");
			if (customHeaderImageName != null && !customHeaderImageName.trim().equals("")) {
				customHeaderImageIcon = new ImageIcon(	System.getProperty("user.dir")+System.getProperty("file.separator")+
														"customized"+System.getProperty("file.separator")+customHeaderImageName);
				// The image is scaled to the header height minus 5, keeping its aspect ratio. For
				// example, with a header height of 40 the target height is 35; a 200 by 70 image
				// gets factor 0.5 and becomes 100 by 35.
				if (customHeaderImageIcon.getIconHeight() != SimLayoutManager.getHeaderHeight()-5) {
					double resizeFactor = (double)(SimLayoutManager.getHeaderHeight()-5) / (double)customHeaderImageIcon.getIconHeight();

					Image image = customHeaderImageIcon.getImage();
		    		Image newimg = image.getScaledInstance((int)(resizeFactor*customHeaderImageIcon.getIconWidth()), (int)(resizeFactor*customHeaderImageIcon.getIconHeight()),
		    													        Image.SCALE_SMOOTH);
					customHeaderImageIcon = new ImageIcon(newimg);
				}
				// The PNG test looks only at the lowercase or uppercase file extension. PNG images
				// sit on a non-opaque label and panel so the gradient shows behind them; other
				// formats get an etched border instead.
				if (customHeaderImageName.endsWith(".png") || customHeaderImageName.endsWith(".PNG")) {
					customHeaderImageIsPNG = true;
				}
			}
			else {
				customHeaderImageIcon = SimIcon.abasLogo;
				customHeaderImageIsPNG = true;
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		if (customHeaderImageIcon != null) {
			JLabel headerImageLabel = new JLabel(customHeaderImageIcon);
			if (!customHeaderImageIsPNG)
				headerImageLabel.setBorder(new EtchedBorder());
			else {
				headerPanel.setOpaque(false);
				headerImageLabel.setOpaque(false);
			}
			headerPanel.add(headerImageLabel);
		}
		panel.add(toolbar, BorderLayout.CENTER);
		panel.add(headerPanel, BorderLayout.EAST);
		panel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
		// Outside the Windows look and feel, a button with its own distinct rollover icon has its
		// content area left unfilled, so only the icon swap shows the hover. Every other button
		// gets the shared rollover mouse listener instead.
		if (!SimLayoutManager.isWinLaF()) {
			Iterator<JButton> itButtons = buttons.iterator();
			while (itButtons.hasNext()) {
				JButton button = itButtons.next();

				if (button.getRolloverIcon() != null && !button.getRolloverIcon().equals(button.getIcon())) {
					button.setContentAreaFilled(false);
				} else {
					button.addMouseListener(SimMetalLafMouseRolloverListener.getInstance());
				}
			}
		}
		return panel;
	}
	
	
	
	private JButton nextButton;
	private JButton closeButton;
	private JButton startButton;
	private JButton infosysButton;
	private JButton printButton;
	/**
	 * Labels and tooltips are read from AppSettings once, when the panel is constructed. Setting
	 * changes made later do not reach buttons that already exist.
	 */
	private String nextButtonText = AppSettings.getSetting("V_ABAS_BT_NEXT");
	private String nextButtonToolTipText = AppSettings.getSetting("V_ABAS_BT_NEXT_TT");
	private String closeButtonText = AppSettings.getSetting("V_ABAS_BT_CLOSE");
	private String closeButtonToolTipText = AppSettings.getSetting("V_ABAS_BT_CLOSE_TT");
	private String startButtonText = AppSettings.getSetting("V_ABAS_BT_START");
	private String startButtonToolTipText = AppSettings.getSetting("V_ABAS_BT_START_TT");
	private String infosysButtonText = AppSettings.getSetting("V_ABAS_BT_INFOSYS");
	private String infosysButtonToolTipText = AppSettings.getSetting("V_ABAS_BT_INFOSYS_TT");
	private String printButtonText = AppSettings.getSetting("V_ABAS_BT_PRINT");
	private String printButtonToolTipText = AppSettings.getSetting("V_ABAS_BT_PRINT_TT");
	
	/**
	 * Creates the next button lazily. The disabled and active icons are set only when their images
	 * have fully loaded (MediaTracker.COMPLETE); otherwise Swing's defaults stay. The active icon
	 * serves as the selected, rollover and pressed icon. Text appears under the icon only when
	 * header text is enabled. The button takes no focus and paints no border or background.
	 */
	private JButton getNextButton() {
		if (nextButton == null) {
			nextButton = new JButton();
			nextButton.addActionListener(this);
			nextButton.setHorizontalTextPosition(JButton.CENTER);
			nextButton.setVerticalTextPosition(JButton.BOTTOM);
			nextButton.setIcon(SimIcon.headerNext);
			if (SimIcon.headerNextDisabled!= null && SimIcon.headerNextDisabled.getImageLoadStatus()==MediaTracker.COMPLETE) {
				nextButton.setDisabledIcon(SimIcon.headerNextDisabled);
			}
			if (SimIcon.headerNextActive != null && SimIcon.headerNextActive.getImageLoadStatus()==MediaTracker.COMPLETE) {
				nextButton.setSelectedIcon(SimIcon.headerNextActive);
				nextButton.setRolloverIcon(SimIcon.headerNextActive);
				nextButton.setPressedIcon(SimIcon.headerNextActive);
			}
			if (SimLayoutManager.isHeaderText()) {
				nextButton.setText(nextButtonText);
				nextButton.setForeground(SimLayoutManager.getHeaderForegroundColor());
			}
			nextButton.setToolTipText(nextButtonToolTipText);
			nextButton.setPreferredSize(new Dimension(SimLayoutManager.getHeaderButtonPreferredWidth(), SimLayoutManager.getHeaderHeight()));
			nextButton.setFocusable(false);
			nextButton.setFocusPainted(false);
			nextButton.setBorderPainted(false);
			nextButton.setOpaque(false);
		}		
		return nextButton;
	}
	
	/**
	 * Same construction as getNextButton, using the close icons, text and tooltip.
	 */
	private JButton getCloseButton() {
		if (closeButton == null) {
			closeButton = new JButton();
			closeButton.addActionListener(this);
			closeButton.setHorizontalTextPosition(JButton.CENTER);
			closeButton.setVerticalTextPosition(JButton.BOTTOM);
			closeButton.setIcon(SimIcon.headerClose);
			if (SimIcon.headerCloseDisabled!= null && SimIcon.headerCloseDisabled.getImageLoadStatus()==MediaTracker.COMPLETE) {
				closeButton.setDisabledIcon(SimIcon.headerCloseDisabled);
			}
			if (SimIcon.headerCloseActive != null && SimIcon.headerCloseActive.getImageLoadStatus()==MediaTracker.COMPLETE) {
				closeButton.setSelectedIcon(SimIcon.headerCloseActive);
				closeButton.setRolloverIcon(SimIcon.headerCloseActive);
				closeButton.setPressedIcon(SimIcon.headerCloseActive);
			}
			if (SimLayoutManager.isHeaderText()) {
				closeButton.setText(closeButtonText);
				closeButton.setForeground(SimLayoutManager.getHeaderForegroundColor());
			}
			closeButton.setToolTipText(closeButtonToolTipText);
			closeButton.setPreferredSize(new Dimension(SimLayoutManager.getHeaderButtonPreferredWidth(), SimLayoutManager.getHeaderHeight()));
			closeButton.setFocusable(false);
			closeButton.setFocusPainted(false);
			closeButton.setBorderPainted(false);
			closeButton.setOpaque(false);		
		}
		return closeButton;
	}
	
	/**
	 * Same construction as getNextButton, using the start icons; the text positions are set after
	 * the size here, which has the same effect.
	 */
	private JButton getStartButton() {
		if (startButton == null) {
			startButton = new JButton();
			startButton.addActionListener(this);
			startButton.setIcon(SimIcon.headerStart);
			if (SimIcon.headerStartDisabled!= null && SimIcon.headerStartDisabled.getImageLoadStatus()==MediaTracker.COMPLETE) {
				startButton.setDisabledIcon(SimIcon.headerStartDisabled);
			}
			if (SimIcon.headerStartActive != null && SimIcon.headerStartActive.getImageLoadStatus()==MediaTracker.COMPLETE) {
				startButton.setSelectedIcon(SimIcon.headerStartActive);
				startButton.setRolloverIcon(SimIcon.headerStartActive);
				startButton.setPressedIcon(SimIcon.headerStartActive);
			}
			if (SimLayoutManager.isHeaderText()) {
				startButton.setText(startButtonText);
				startButton.setForeground(SimLayoutManager.getHeaderForegroundColor());
			}
			startButton.setToolTipText(startButtonToolTipText);
			startButton.setPreferredSize(new Dimension(SimLayoutManager.getHeaderButtonPreferredWidth(), SimLayoutManager.getHeaderHeight()));
			startButton.setVerticalTextPosition(JButton.BOTTOM);		
			startButton.setHorizontalTextPosition(JButton.CENTER);
			startButton.setFocusable(false);
			startButton.setFocusPainted(false);
			startButton.setBorderPainted(false);
			startButton.setOpaque(false);
		}
		return startButton;
	}
	
	/**
	 * Same construction as getNextButton, using the infosystem icons, text and tooltip.
	 */
	private JButton getInfosysButton() {
		if (infosysButton == null) {
			infosysButton = new JButton();
			infosysButton.addActionListener(this);
			infosysButton.setHorizontalTextPosition(JButton.CENTER);
			infosysButton.setVerticalTextPosition(JButton.BOTTOM);		
			infosysButton.setIcon(SimIcon.headerInfosystem);
			if (SimIcon.headerInfosystemDisabled!= null && SimIcon.headerInfosystemDisabled.getImageLoadStatus()==MediaTracker.COMPLETE) {
				infosysButton.setDisabledIcon(SimIcon.headerInfosystemDisabled);
			}
			if (SimIcon.headerInfosystemActive != null && SimIcon.headerInfosystemActive.getImageLoadStatus()==MediaTracker.COMPLETE) {
				infosysButton.setSelectedIcon(SimIcon.headerInfosystemActive);
				infosysButton.setRolloverIcon(SimIcon.headerInfosystemActive);
				infosysButton.setPressedIcon(SimIcon.headerInfosystemActive);
			}
			if (SimLayoutManager.isHeaderText()) {
				infosysButton.setText(infosysButtonText);
				infosysButton.setForeground(SimLayoutManager.getHeaderForegroundColor());
			}
			infosysButton.setToolTipText(infosysButtonToolTipText);
			infosysButton.setPreferredSize(new Dimension(SimLayoutManager.getHeaderButtonPreferredWidth(), SimLayoutManager.getHeaderHeight()));
			infosysButton.setFocusable(false);
			infosysButton.setFocusPainted(false);
			infosysButton.setBorderPainted(false);
			infosysButton.setOpaque(false);
		}
		return infosysButton;
	}
	
	/**
	 * Same construction as getNextButton, using the print icons, text and tooltip.
	 */
	private JButton getPrintButton() {
		if (printButton == null) {
			printButton = new JButton();
			printButton.addActionListener(this);
			printButton.setHorizontalTextPosition(JButton.CENTER);
			printButton.setVerticalTextPosition(JButton.BOTTOM);		
			printButton.setIcon(SimIcon.headerPrint);
			if (SimIcon.headerPrintDisabled!= null && SimIcon.headerPrintDisabled.getImageLoadStatus()==MediaTracker.COMPLETE) {
				printButton.setDisabledIcon(SimIcon.headerPrintDisabled);
			}
			if (SimIcon.headerPrintActive != null && SimIcon.headerPrintActive.getImageLoadStatus()==MediaTracker.COMPLETE) {
				printButton.setSelectedIcon(SimIcon.headerPrintActive);
				printButton.setRolloverIcon(SimIcon.headerPrintActive);
				printButton.setPressedIcon(SimIcon.headerPrintActive);
			}
			if (SimLayoutManager.isHeaderText()) {
				printButton.setText(printButtonText);
				printButton.setForeground(SimLayoutManager.getHeaderForegroundColor());
			}
			printButton.setToolTipText(printButtonToolTipText);
			printButton.setPreferredSize(new Dimension(SimLayoutManager.getHeaderButtonPreferredWidth(), SimLayoutManager.getHeaderHeight()));
			printButton.setFocusable(false);
			printButton.setFocusPainted(false);
			printButton.setBorderPainted(false);
			printButton.setOpaque(false);
		}
		return printButton;
	}
	
	@SuppressWarnings("unused")
	private JSeparator addSeparator() {
		JSeparator separator = new JSeparator(JSeparator.VERTICAL);
		separator.setPreferredSize(new Dimension(10, 10));
		return separator;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource().equals(nextButton)) {
			callNextView();
		}
		if (e.getSource().equals(closeButton)) {
			new SimViewerClose();
		}
		if (e.getSource().equals(startButton)) {
			// With a BASIC or ADVANCED license, the dataset reader runs on a new thread with a
			// null argument, so the click returns at once. Any other license reloads through
			// callRepeatView on the calling thread.
			if (SimV.getLicenseType().equals(SimV.LicenseType.BASIC) || SimV.getLicenseType().equals(SimV.LicenseType.ADVANCED)) {
				(new Thread(new SimDispoViewerDatasetReader_abas(null))).start();
			}
			else {
				callRepeatView();
			}
		}
		if (e.getSource().equals(infosysButton)) {
			callInfosystem();
		}
		if (e.getSource().equals(printButton)) {
			callPreviewAction();
		}
	}

	/**
	 * Cycles views in sorted order. For the list [A, B, C], current view B moves to C, and C wraps
	 * to A; a current view not in the list restarts at index 0. The loop only ends on a view that
	 * is both visible and enabled, so the list must hold at least one such view.
	 */
	private void callNextView() {
		ISimView iView = SimV.getFrame().getActualView();
		List<ISimView> viewList = SimViewerViews.getSortedViewList();
		// advance to the next visible and enabled view, wrapping around at the end
		do {
			if (viewList.contains(iView) && viewList.indexOf(iView) < viewList.size()-1 )
				iView = viewList.get(viewList.indexOf(iView)+1);
			else 
				iView = viewList.get(0);
		} while (!iView.isVisible() || !iView.isEnabled());
		// After the frame switches to the chosen view, updateView refreshes the display.
		SimV.getFrame().setActualView(iView, true);
		SimV.getViewerWorker().updateView(true, false, true, true);
	}
	
	/**
	 * Builds one command string: the command setting, a space, the name setting followed by "?", a
	 * list of fields with empty values, and optional ppid and invisible parts, ending in
	 * "buinfosys=1". Each optional part is added only when its setting is exactly "1". Nothing
	 * happens unless V_C_VMODUL_ABAS_RUNGUI is non-empty.
	 */
	private void callInfosystem() {
		String strInvisible = "";
		if ("1".equals(AppSettings.getSetting("V_C_VMODUL_ABAS_COMMAND_INFOSYSTEM_INVISIBLE")))
			strInvisible = " | [invisible]=1 ";			
		String strParamPPId = "";
		if ("1".equals(AppSettings.getSetting("V_C_VMODUL_ABAS_COMMAND_INFOSYSTEM_PARAM_PPID")))
			strParamPPId = " | ppid="+SimV.getOrigPpid();
		String strArgumentSearch = AppSettings.getSetting("V_C_VMODUL_ABAS_COMMAND_INFOSYSTEM")+" "+
									AppSettings.getSetting("V_C_VMODUL_ABAS_COMMAND_INFOSYSTEM_NAME")+"? "+
									"idfv= |idba= |artikel= |";
		strArgumentSearch += " vkpos= |idag= |idas= |mgr= |idfm= |";
		strArgumentSearch += " kunde= |agres= |abtlg= |fmres= |vkkopf= |";
		strArgumentSearch += " mitarb= |ypprojekt= |ypprojektvorg= |ypserviceauftr= |";
		// With the ppid option on and an original ppid of 42, the tail reads "yevvorgang =  |
		// ppid=42 | buinfosys=1".
		strArgumentSearch += " ypservicespos= |ypekkopf= |ypekpos= |yevvorgang = "+strParamPPId+strInvisible+" | buinfosys=1";
		if (AppSettings.getSetting("V_C_VMODUL_ABAS_RUNGUI") != null &&
				!AppSettings.getSetting("V_C_VMODUL_ABAS_RUNGUI").equals("")) {
			// The array holds the program, the command string, the mandant and the DDE setting.
			// The web path reuses only element 1, so both paths send the same command string.
			String[] args = new String[] {	AppSettings.getSetting("V_C_VMODUL_ABAS_RUNGUI"),
											strArgumentSearch, 
											AppSettings.getSetting("V_C_VMODUL_ABAS_MANDANT"),
											AppSettings.getSetting("V_C_VMODUL_ABAS_DDE")};
			// An EDP connection starts an external process from the array. Any other connection
			// type opens the web UI URL in the desktop browser, with the command passed through
			// toURLString as the cmd parameter; without desktop support, nothing happens.
			if (SimV.getDatapool().getDatasourceConnector().getConnectionType() == IDatasourceConnector.CONNECTIONTYPE.EDP) {
				try {
					SimLoggingManager.logInfo("SimPanelERP_abas "+Arrays.toString(args), 1);
					Runtime.getRuntime().exec(args);			
				} catch(Exception e) {
					SimLoggingManager.logErrors("SimPanelERP_abas actionPerformed: "+Arrays.toString(args), e);
				}
			}
			else {	
				if (Desktop.isDesktopSupported()) {
				    try {				    	
				    	SimAbasWebConfiguration webConfig = SimV.getDatapool().getDatasourceConnector().getWebConfig();
				    	if (webConfig != null) {
				    		SimUtilities.browseWebUI(new URI(webConfig.getWebuiUrl()+"?cmd="+SimAbasRestConnector.toURLString(args[1])));
				    	}
				    	else {
				    		SimLoggingManager.logErrors("SimPanelERP_abas actionPerformed: No WebUI connection found!");
				    	}
				    	
				    } catch (Exception e) {
				    	e.printStackTrace();
						SimLoggingManager.logErrors("SimPanelERP_abas actionPerformed: ?cmd="+args[1], e);
				    }
				    
				  }				
			}
		}
	}
	
	/**
	 * A new print manager for the frame's getGc() object is installed as both the primary and the
	 * secondary manager before the preview action fires. The preview therefore uses this fresh
	 * manager, and the synthetic event names this panel as its source.
	 */
	private void callPreviewAction() {
		SimPreviewGanttChartAction<?> previewAction = new SimPreviewGanttChartAction<>(SimV.getFrame().getGc());
		SimViewerPrintManager printer = new SimViewerPrintManager(SimV.getFrame().getGc());
		SimV.getFrame().getGc().setPrimaryPrintManager(printer);
		SimV.getFrame().getGc().setSecondaryPrintManager(printer);
		previewAction.actionPerformed(new ActionEvent(this, 0, ""));
	}

	@Override
	public JPanel getJPanel(String details) {
		init();
		return this;
	}
	
	/**
	 * Runs only when the current ppid is non-empty. It starts loadData, then polls isDataLoading
	 * every 100 ms until loading ends, blocking the calling thread; when reached through
	 * actionPerformed, that thread is the Swing event thread. An interruption ends the wait early
	 * without notice. The current view is then set again and updateView refreshes the display.
	 */
	private void callRepeatView() {
		if (!SimV.getPpid().equals("")) {
			SimDataWorker.loadData();
			try {
				while(SimViewerSettings.isDataLoading())
					Thread.sleep(100);
			} catch(Exception e) {}
			SimV.getFrame().setActualView(SimV.getFrame().getActualView(), false);
			SimV.getViewerWorker().updateView(true, false, true, true);
		}
	}
	
}

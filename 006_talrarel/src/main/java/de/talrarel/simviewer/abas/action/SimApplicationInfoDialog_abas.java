package de.talrarel.simviewer.abas.action;

import com.pretty_tools.dde.client.DDEClientConversation;

import de.abas.ceks.jedp.EDPFactory;
import de.abas.ceks.jedp.EDPMessage;
import de.abas.ceks.jedp.EDPMessageListener;
import de.abas.ceks.jedp.EDPSession;
import de.talrarel.settings.AppSettings;
import de.talrarel.simdatapool.datasource.IDatasourceConnector;
import de.talrarel.simdatapool.datasource.abas.DatasourceConnector_abas;
import de.talrarel.simdatapool.datasource.abas.mw.SimAbasWebConfiguration;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.viewer.SimLicenseInformationDialog;
import de.talrarel.simviewer.viewer.SimViewerSettings;
import de.talrarel.simviewer.viewer.SimViewerUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Calendar;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Class which creates a modal dialog with viewer informations. 
 */
public class SimApplicationInfoDialog_abas extends JDialog {

	/** The serial version UID. */
	private static final long serialVersionUID = 1L;

	/** The parent component of the dialog. */
	private Component parent = null;
	
	/** The name of the application. */
	private String appName = "";
	
	/** The version of the application. */
	private String appVersion = "";
	
	/** The copyright of the application. */
	private String copyright = "";
	
	/** The server where the application is connected. */
	private String server = "";
	
	/** The mandant where the application is connected. */
	private String mandant = "";
	
	/** The name of the mandant. */
	private String mandantname = "";
	
	/** The working directory of the mandant. */
	private String mandantdir = "";
	
	/** The user that the application uses. */
	private String user = "";
	
	/** The label to open the modal dialog with license informations. */
	private JLabel lbLicenses = null;
	
	/** The button to close the modal dialog. */
	private JButton okButton = null;
	
	private String sharename = "";
	private String ddeservername = "";
	private int edpport = 0;
	private String edppasswort = "";
	
	// With this referenz the modal dialog is able to open with the 
	// license informations as parentDialog.
	SimApplicationInfoDialog_abas dialog = null;
	
	/**
	 * Creates a new modal dialog, with the given parent component.
	 *
	 * @param parent The parent component for the dialog
	 */
	public SimApplicationInfoDialog_abas(Window parent) {
		super((Window)parent);
		this.parent = parent;
		// The anonymous mouse listener needs this dialog as the parent of the license dialog, and
		// "this" inside it would name the listener.
		this.dialog = this;
		initialize();
	}
	
	/**
	 * Creates a new modal dialog, with the given parent component.
	 *
	 * @param parent The parent component for the dialog
	 */
	public SimApplicationInfoDialog_abas(Frame parent) {
		super((Frame)parent);
		this.parent = parent;
		this.dialog = this;
		initialize();
	}
	
	/**
	 * Creates a new modal dialog.
	 */
	public SimApplicationInfoDialog_abas() {
		this.dialog = this;
		initialize();
	}

	/** 
	 * Initializes the dialog.
	 */
	private void initialize() {
		// The data must be loaded before getContentPanel(), because the labels are built from the
		// field values at that moment and do not update later.
		initData();
		if (SimViewerSettings.isTalrarelPP()) {
			this.setTitle(AppSettings.getSetting("MODUL_LB_HELP_INFO_SIMCRONPP")); // Title of the modal dialog
		} else {
			this.setTitle(AppSettings.getSetting("MODUL_LB_HELP_INFO")); // Title of the modal dialog
		}
		this.setIconImage(SimIcon.favicon.getImage());
		this.setResizable( false );
		this.setModal( true );
		this.setContentPane( getContentPanel() );
		// pack() must come before setLocationRelativeTo(), since centering uses the packed size of
		// the dialog.
		this.pack();
		
		// Center modal dialog in relation to the parent component
		this.setLocationRelativeTo( this.parent );
	}
	
	/**
	 * Returns the JPanel for the content of the modal dialog.
	 * @return The JPanel for the content of the modal dialog
	 */
	private JPanel getContentPanel() {
		JPanel contentPanel = new JPanel();
		GridBagConstraints gbc = new GridBagConstraints();
		contentPanel.setLayout( new GridBagLayout() );
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets( 0, 0, 0, 0 );
		gbc.gridwidth = 1;
		// The image spans all five rows of the right column, so it stays beside the whole content.
		gbc.gridheight = 5;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.gridx = 0;
		gbc.gridy = 0;
		contentPanel.add( getImagePanel(), gbc );
		gbc.gridheight = 1;
		gbc.weighty = 0.0;
		gbc.gridx = 1;
		gbc.insets = new Insets( 13, 13, 0, 13 );
		contentPanel.add( getAppDataPanel(), gbc );
		gbc.gridy = 1;
		gbc.insets = new Insets( 0, 13, 0, 13 );
		contentPanel.add( getSeparatorPanel(), gbc );
		gbc.gridy = 2;
		gbc.insets = new Insets( 13, 13, 13, 13 );
		contentPanel.add( getAbasDataPanel(), gbc );
		gbc.gridy = 3;
		gbc.weighty = 1.0;
		// The empty panel in row 3 is the only row with vertical weight, so it takes up extra
		// height and keeps the button panel at the bottom.
		contentPanel.add( new JPanel(), gbc );
		gbc.gridy = 4;
		gbc.weighty = 0.0;
		gbc.insets = new Insets( 0, 0, 0, 0 );
		contentPanel.add( getButtonPanel(), gbc );
		return contentPanel;
	}

	/**
	 * Returns the JPanel for the image of the modal dialog.
	 * @return The JPanel for the image of the modal dialog
	 */
	private JPanel getImagePanel() {
		JPanel imagePanel = new JPanel();
		ImageIcon image = SimIcon.aboutScreen;
		imagePanel.setPreferredSize( new Dimension(image.getIconWidth(), image.getIconHeight()) );
		imagePanel.setLayout( new BorderLayout() );
		imagePanel.add( new JLabel(image), BorderLayout.CENTER );
		return imagePanel;
	}

	/**
	 * Returns the JPanel for the application data of the modal dialog.
	 * @return The JPanel for the application data of the modal dialog
	 */
	private JPanel getAppDataPanel() {
		JPanel appDataPanel = new JPanel();
		GridBagConstraints gbc = new GridBagConstraints();
		appDataPanel.setLayout( new GridBagLayout() );
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets( 3, 0, 3, 0 );
		gbc.gridwidth = 3;
		gbc.gridheight = 1;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.gridx = 0;
		gbc.gridy = 0;
		appDataPanel.add( new JLabel(this.appName), gbc );
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.weightx = 1.0;
		// Empty labels with weight 1.0 on both sides of the version label center it in its row.
		appDataPanel.add( new JLabel(), gbc );
		gbc.weightx = 0.0;
		gbc.gridx = 1;
		appDataPanel.add( new JLabel(this.appVersion), gbc );
		gbc.weightx = 1.0;
		gbc.gridx = 2;
		appDataPanel.add( new JLabel(), gbc );
		gbc.gridy = 2;
		gbc.gridx = 0;
		gbc.gridwidth = 3;
		gbc.insets = new Insets( 3, 0, 0, 0 );
		appDataPanel.add( new JLabel(this.copyright), gbc );
		return appDataPanel;
	}
	
	/**
	 * Returns the JPanel for the separator of the modal dialog.
	 * @return The JPanel for the separator of the modal dialog
	 */
	private JPanel getSeparatorPanel() {
		JPanel separatorPanel = new JPanel();
		Color c = new Color( 160, 164, 167 );
		separatorPanel.setBorder( BorderFactory.createMatteBorder(0, 0, 2, 0, c) );
		return separatorPanel;
	}

	/**
	 * Returns the JPanel for the abas data of the modal dialog.
	 * @return The JPanel for the abas data of the modal dialog
	 */
	private JPanel getAbasDataPanel() {
		JPanel abasDataPanel = new JPanel();
		GridBagConstraints gbc = new GridBagConstraints();
		abasDataPanel.setLayout( new GridBagLayout() );
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets( 0, 0, 0, 13 );
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.gridx = 0;
		gbc.gridy = 0;
		abasDataPanel.add( new JLabel(AppSettings.getSetting("MODUL_ABOUTSCREEN_SERVER")), gbc ); //The server
		gbc.gridy = 1;
		abasDataPanel.add( new JLabel(AppSettings.getSetting("MODUL_ABOUTSCREEN_MANDANT")), gbc ); //The mandant
		gbc.gridy = 2;
		abasDataPanel.add( new JLabel(AppSettings.getSetting("MODUL_ABOUTSCREEN_MANDANTNAME")), gbc ); //The name of the mandant
		gbc.gridy = 3;
		abasDataPanel.add( new JLabel(AppSettings.getSetting("MODUL_ABOUTSCREEN_MANDANTDIR")), gbc ); //The working directory for the mandant
		gbc.gridy = 4;
		abasDataPanel.add( new JLabel(AppSettings.getSetting("MODUL_ABOUTSCREEN_USER")), gbc ); //The user
		gbc.insets = new Insets( 0, 0, 0, 0 );
		gbc.gridx = 1;
		gbc.gridy = 0;
		abasDataPanel.add( new JLabel(server), gbc );
		gbc.gridy = 1;
		abasDataPanel.add( new JLabel(mandant), gbc );
		gbc.gridy = 2;
		abasDataPanel.add( new JLabel(mandantname), gbc );
		gbc.gridy = 3;
		abasDataPanel.add( new JLabel(mandantdir), gbc );
		gbc.gridy = 4;
		abasDataPanel.add( new JLabel(user), gbc );
		gbc.weightx = 1.0;
		gbc.gridx = 2;
		gbc.gridy = 5;
		// The empty label in column 2 takes up the extra width, so the label and value columns
		// stay left-aligned.
		abasDataPanel.add( new JLabel(), gbc );
		return abasDataPanel;
	}

	/**
	 * Returns the JPanel for the button with the license informations and the OK button closing the dialog.
	 * @return The JPanel for the button with the license informations and the OK button
	 * closing the dialog
	 */
	private JPanel getButtonPanel() {
		// The label for a modal dialog with license informations
		this.lbLicenses = new JLabel("<html><font color=\"#0000CF\"><u>"+
										AppSettings.getSetting("MODUL_ABOUTSCREEN_LICENSEINFORMATION")+
										"</u></font></html>");
		this.lbLicenses.setCursor( Cursor.getPredefinedCursor(Cursor.HAND_CURSOR) );
		this.lbLicenses.addMouseListener( new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				new SimLicenseInformationDialog(dialog).setVisible(true);
			}
		} );
		this.okButton = new JButton( "OK" );
		this.okButton.setFocusPainted( false );
		this.okButton.addActionListener( new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent actionEvent) {
				closeDialog();
			}
		} );
		// The OK button gets a fixed width of 80 but keeps the height of its look and feel.
		this.okButton.setPreferredSize( new Dimension(80, (int)this.okButton.getPreferredSize().getHeight()) );
		this.okButton.setMinimumSize( new Dimension(80, (int)this.okButton.getPreferredSize().getHeight()) );
		JPanel buttonPanel = new JPanel();
		buttonPanel.setPreferredSize( new Dimension(250, 45) );
		buttonPanel.setBackground( new Color(244, 244, 244) );
		GridBagConstraints gbc = new GridBagConstraints();
		buttonPanel.setLayout( new GridBagLayout() );
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets( 13, 13, 13, 13 );
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.gridx = 0;
		gbc.gridy = 0;
		buttonPanel.add( this.lbLicenses, gbc );
		gbc.weightx = 1.0;
		gbc.gridx = 1;
		// The transparent panel with weight 1.0 pushes the OK button to the right edge and the
		// license label to the left.
		JPanel panel = new JPanel();
		panel.setOpaque( false );
		buttonPanel.add( panel, gbc );
		gbc.gridx = 2;
		gbc.weightx = 0.0;
		buttonPanel.add( this.okButton, gbc );
		return buttonPanel;
	}
	
	/**
	 * Initializes the data which must be displayed in the modal dialog.
	 */
	private void initData() {
		// The name of the application (software).
		if (SimViewerSettings.isTalrarelPP()) {
			this.appName = AppSettings.getSetting("V_LB_FRAMETITLE_SIMCRONPP");
		} else {
			this.appName = AppSettings.getSetting("V_LB_FRAMETITLE_VIEWER");
		}
		// The version of the application (software).
		this.appVersion = AppSettings.getSetting("MODUL_ABOUTSCREEN_VERSION")+" "+
							SimV.getViewerVersion();
		int year = Calendar.getInstance().get( Calendar.YEAR );
		// The copyright (years 1996 until year of current date).
		if (SimViewerSettings.isTalrarelPP()) {
			this.copyright = "Copyright \u00A9 1996, "+year+" Example Planner Corp";
		} else {
			this.copyright = "Copyright \u00A9 1996, "+year+" Example Vendor Corp";
		}
		this.server = ""; // The server
		this.mandant = ""; // The mandant
		this.mandantname = ""; // The name of the mandant
		this.mandantdir = ""; // The working directory for the mandant
		this.user = ""; // The user
		
		// The connection type decides the source of the server data: EDP reads settings or the
		// mandant ini data, a user/password middleware connection reads the connector, and any
		// other type reads the web configuration.
		if ( ((DatasourceConnector_abas)SimV.getDatapool().getDatasourceConnector()).getConnectionType() == IDatasourceConnector.CONNECTIONTYPE.EDP ){
			// Only the setting value "0" switches to the explicit connection settings; a missing
			// setting or any other value uses the mandant ini data.
			if ( AppSettings.getSetting("V_C_VIEWER_CONNECTION_AUTO") != null && AppSettings.getSetting("V_C_VIEWER_CONNECTION_AUTO").equals("0") ){
				server = AppSettings.getSetting("V_C_VIEWER_CONNECTION_HOST");
				mandant = AppSettings.getSetting("V_C_VIEWER_CONNECTION_MANDANT");
				mandantname = AppSettings.getSetting("V_C_VIEWER_CONNECTION_MNAME");
				sharename = AppSettings.getSetting("V_C_VIEWER_CONNECTION_SHARENAME");
				ddeservername = AppSettings.getSetting("V_C_VIEWER_CONNECTION_DDESERVERNAME");
				try{
					// A missing or non-numeric port is ignored and edpport keeps its prior value,
					// 0 unless it was set before.
					edpport = Integer.parseInt(AppSettings.getSetting("V_C_VIEWER_CONNECTION_PORT"));
				}catch(Exception e){}
				
				// With the mini GUI the share name from the settings is replaced by the mini GUI
				// folder.
				if ( SimViewerSettings.isUseMiniGUI() ){
					sharename = SimViewerSettings.getMiniGUIFolder();
				}
			}else{
				SimViewerUtilities.MandantIniData mid = SimViewerUtilities.getMandantIniData();
				// Without ini data all fields stay empty and are later shown as "-----".
				if (mid != null) {
					server = mid.getEdphost();
					mandant = mid.getMandant();
					mandantname = mid.getMandantname();
					mandantdir = mid.getMandantdir();
					sharename = mid.getSharename();
					ddeservername = mid.getDdeservername();
					edpport = mid.getEdpport();
				}
			}
			
			//Einmalpasswort holen
			boolean onetimefound = false;
			// Only a missing or empty configured password triggers the DDE lookup, and only on
			// Windows with a DDE server name, because DDE is a Windows mechanism. A found one-time
			// password is remembered in onetimefound so the user code is later read over the same
			// DDE channel.
			edppasswort = AppSettings.getSetting("V_C_VIEWER_CONNECTION_PASSWORT");
			if ( (edppasswort == null || edppasswort.equals("")) && System.getProperty("os.name").startsWith("Windows") && ddeservername != null && !ddeservername.equals("")){
		      //Ermöglicht das lesen des Einmalpasswortes
		      try{
		        DDEClientConversation conversation = new DDEClientConversation();
		        conversation.connect(ddeservername, "SYSTEM");         
		        String edppw = conversation.request("ONETIMEPASSWD");
		        // The DDE server answers "ok" or an empty string when it has no value to give, so
		        // neither may be taken as the password.
		        if (!edppw.equals("ok") && !edppw.equals("")){
		          edppasswort = edppw;
		          onetimefound = true;
		        }
		      }catch ( Exception ddee1 ){
		    	  // The same DDE request is made a second time in a new conversation when the
		    	  // first attempt throws. If the retry also fails, edppasswort keeps the
		    	  // configured value and onetimefound stays false.
		    	  try {
		    		  DDEClientConversation conversation = new DDEClientConversation();
		    		  conversation.connect(ddeservername, "SYSTEM");        
		    		  String edppw = conversation.request("ONETIMEPASSWD");
		    		  if (!edppw.equals("ok") && !edppw.equals("")){
		    			  edppasswort = edppw;
		    			  onetimefound = true;
		    		  }
		    	  }catch ( Exception ddee2 ){
		    	  }
		      }           
		    }
			
			// Determine the working directory of the mandant via an EDP shell call
			createManmdantdir();
			
			//Usercode holen
		    if (System.getProperty("os.name").startsWith("Windows") && onetimefound){
		    	try{
		    		DDEClientConversation conversation = new DDEClientConversation();
		    		conversation.connect(ddeservername, "SYSTEM");        
		    		String edpusr = conversation.request("USERCODE");
		    		if (!edpusr.equals("ok") && !edpusr.equals("")){
		    			user = edpusr;
		    		}
		    	}catch ( Exception ddee1 ){
		    		ddee1.printStackTrace();
			    }
		    }//if System.getProperty
		    
		    // The EDP session fallback runs only when DDE gave no user code.
		    if ( this.user.equals("") ){
		    	createUser();
		    }
			
		}else if (((DatasourceConnector_abas)SimV.getDatapool().getDatasourceConnector()).getAuthType().equals(DatasourceConnector_abas.AuthType.USER_PASSWORD)){
			server = ((DatasourceConnector_abas)SimV.getDatapool().getDatasourceConnector()).getConnHost();
			mandant = ((DatasourceConnector_abas)SimV.getDatapool().getDatasourceConnector()).getConnMandant();
			user = ((DatasourceConnector_abas)SimV.getDatapool().getDatasourceConnector()).getConnUser();
			mandantdir = "abas Middleware";
			mandantname = ((DatasourceConnector_abas)SimV.getDatapool().getDatasourceConnector()).getMandantNameFomMiddleware();
		}else{
			SimAbasWebConfiguration webConfig = ((DatasourceConnector_abas)SimV.getDatapool().getDatasourceConnector()).getWebConfig();
			// Without a web configuration the fields stay empty and are shown as "-----".
			if (webConfig != null){
				server = webConfig.getMainurl();
				mandantdir = webConfig.getWebuiUrl();
				mandantname = ((DatasourceConnector_abas)SimV.getDatapool().getDatasourceConnector()).getMandantNameFomMiddleware();
			}
		}

		// Empty values are replaced by "-----" so every row of the abas data panel shows some
		// text; this must stay after all the lookups above.
		if (server == null || server.equals("")) {
			server = "-----";
		}
		if (mandant == null || mandant.equals("")) {
			mandant = "-----";
		}
		if (mandantname == null || mandantname.equals("")) {
			mandantname = "-----";
		}
		if (mandantdir.equals("")) {
			mandantdir = "-----";
		}
		if (user.equals("")) {
			user = "-----";
		}
	}
	
	/**
	 * Closes this dialog window.
	 */
	private void closeDialog() {
		setVisible( false );
		dispose();
	}

	
	private void createManmdantdir(){
		EDPSession edpsession = EDPFactory.createEDPSession();
		try{	
			// The session name gets the current time in milliseconds so that each session opened
			// from this dialog carries a distinct name.
			edpsession.beginSession(server, edpport, mandant, edppasswort, "productionplanner_"+System.currentTimeMillis());
		    // The session hands back a new one-time password, which replaces edppasswort so that a
		    // later createUser() logs in with a password that is still valid.
		    edppasswort = edpsession.getOneTimePWD();
		    
		    // The working directory is not a return value of executeShell; it arrives as a status
		    // message, and the listener writes that text into mandantdir.
		    SimMandantdirListener sml = new SimMandantdirListener();
		    edpsession.setStatusMessageListener(sml);
		    
		    edpsession.executeShell("pwd");		    
		    
		}catch (Exception e1){
			e1.printStackTrace();
		}finally{
			// The session is ended in every case, also when beginSession fails, so that no EDP
			// connection stays open after the dialog is built.
			edpsession.endSession();
		}		
	}
	
	/**
	 * Logs in over EDP and takes the operator code as the user; on failure user stays empty and is
	 * shown as "-----".
	 */
	private void createUser(){
		EDPSession edpsession = EDPFactory.createEDPSession();
		try{	
			edpsession.beginSession(server, edpport, mandant, edppasswort, "productionplanner_"+System.currentTimeMillis());
		    edppasswort = edpsession.getOneTimePWD();
		    
		    user = edpsession.getOperatorCode();		    
		}catch (Exception e1){
			e1.printStackTrace();
		}finally{
			edpsession.endSession();
		}		
	}
	
	/**
	 * Each status message overwrites mandantdir, so the text of the last message from the "pwd"
	 * call is the value that is shown.
	 */
	class SimMandantdirListener implements EDPMessageListener {
		public void receivedMessage(EDPMessage edpMessage) {
			mandantdir = edpMessage.getMessageText();		    
	    }
	}
}

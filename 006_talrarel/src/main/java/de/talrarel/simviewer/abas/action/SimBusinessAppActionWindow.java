/*
 * Shows a web business application inside a Swing window by embedding a JavaFX WebView in a
 * JFXPanel under a toolbar of navigation buttons. A caller passes a login URL, credentials and a
 * target URL to browseUrl; the window posts a form login once per new set of credentials, then
 * loads the page on the JavaFX thread. Each loaded document's URI is fed to the inner history
 * manager, which moves its index, enables the back and forward buttons and replays pages through
 * browseUrl. Page locations containing a fixed call marker are downloaded to a local file and
 * opened with the desktop's default program. One window is kept in a static field, cleared on
 * close or failed login.
 */
package de.talrarel.simviewer.abas.action;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.gui.SimGradientPanel;
import de.talrarel.simmodul.basics.gui.SimGradientToolBar;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.gui.SimMetalLafMouseRolloverListener;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.splitpane.SimSouthSplitPaneDmsPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.CookieHandler;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.embed.swing.JFXPanel;
import javafx.scene.Scene;
import javafx.scene.layout.AnchorPane;
import javafx.scene.web.WebView;
import javafx.stage.Stage;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

import org.w3c.dom.Document;

/**
 * The restriction warning is suppressed because the class uses the JavaFX embedding and web
 * classes.
 */
@SuppressWarnings("restriction")
public class SimBusinessAppActionWindow extends javax.swing.JFrame implements ActionListener {

  private static final long serialVersionUID = 1L;
  /**
   * Lazily created single window returned by getInstance; set back to null when the window closes
   * or authorization fails, so the next getInstance builds a fresh window.
   */
  private static SimBusinessAppActionWindow instance = null;

  /**
   * Replaced by a new Stage on every browseUrl call; it only carries the scene whose size is
   * matched to the panel.
   */
  private Stage stage;
  /**
   * Created once, on the first browseUrl or getBrowser call; a null value is the signal to build
   * and wire the WebView and its listeners.
   */
  private WebView browser;
  private JFXPanel jfxPanel;

  /**
   * Target of the most recent browseUrl call, read from inside the JavaFX runnable through the
   * outer instance.
   */
  private String url = "";
  /**
   * Per-call login data set by the public browseUrl and consumed by authorize.
   */
  private String authurl = "";
  private String user = "";
  private String passwd = "";

  /**
   * Credentials of the last login whose response code was below 400; static so they outlive a
   * closed window and let a later window skip the login POST.
   */
  private static String authurlOld = "";
  private static String userOld = "";
  private static String passwdOld = "";

  private JButton prevButton;
  private JButton nextButton;
  private JButton abortButton;
  private JButton refreshButton;
  private JButton searchButton;
  private JButton printButton;
  private JButton homeButton;

  /**
   * Base header colour plus the two gradient end colours; createHeaderPanel fills them before
   * getTopToolBar uses them.
   */
  private Color backgroundAbasColor = Color.WHITE;
  private Color backgroundAbasColor1 = Color.WHITE;
  private Color backgroundAbasColor2 = Color.BLACK;

  /**
   * Browsing history; null until the WebView is built, so the mouse handler and the document
   * listener check it before use.
   */
  private SimBusinessAppUndoRedoManager undoRedoManager = null;

  /**
   * Builds and shows the window right away; callers normally go through getInstance instead.
   */
  public SimBusinessAppActionWindow() {
    init();
  }

  /**
   * Assembles the frame: close handling, the JavaFX host panel, the header toolbar, placement on a
   * secondary screen and maximised display.
   */
  private void init() {

    this.setTitle(AppSettings.getSetting("MODUL_ADMIN_LB_ABAS_BUSINESSAPP_WINDOW_TITLE")); //$NON-NLS-1$
    this.setIconImage(SimIcon.favicon.getImage());

    // With DO_NOTHING_ON_CLOSE the frame stays open on its own; closing only happens through this
    // listener, which also clears the singleton.
    this.addWindowListener(new SimGanttListener());
    this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

    // Keeps the JavaFX runtime alive after the last JavaFX window hides, so a later window can
    // embed a WebView again.
    Platform.setImplicitExit(false);

    jfxPanel = new JFXPanel();
    jfxPanel.addComponentListener(new ComponentListener() {
      @Override
      public void componentHidden(ComponentEvent e) {
      }

      @Override
      public void componentMoved(ComponentEvent e) {
      }

      @Override
      public void componentResized(ComponentEvent e) {
        // AnchorPane gives an unanchored child its preferred size, so the WebView only follows the
        // panel size while this listener keeps its preferred size in step.
        if (browser != null && jfxPanel != null) {
          browser.setPrefSize(jfxPanel.getWidth(), jfxPanel.getHeight());
        }
      }

      @Override
      public void componentShown(ComponentEvent e) {
      }
    });

    jfxPanel.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(java.awt.event.MouseEvent e) {
        // Single clicks with mouse button number 4 step back and number 5 step forward, each only
        // while the matching toolbar button is enabled.
        if (e.getClickCount() == 1 && undoRedoManager != null) {
          if (e.getButton() == 4 && prevButton.isEnabled()) undoRedoManager.undo();
          else if (e.getButton() == 5 && nextButton.isEnabled()) undoRedoManager.redo();
        }
      }
    });

    this.setLayout(new BorderLayout());
    this.add(createHeaderPanel(), BorderLayout.NORTH);
    this.add(jfxPanel, BorderLayout.CENTER);

    // Open the window on the first screen other than the one of the main frame
    int screenNumber = SimV.getFrame().getScreenNumber();
    // Offsets of the chosen screen's origin; they stay 0 when the main frame reports no screen
    // (-1) or there is only one screen.
    int _x = 0, _y = 0;
    if (screenNumber > -1) {
      GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
      GraphicsDevice[] gd = ge.getScreenDevices();
      for (int n = 0; n < gd.length; n++) {
        // Takes the first device whose index differs from the main frame's screen; with screens 0
        // and 1 and the main frame on 0, the window goes to screen 1's origin.
        if (n != screenNumber) {
          _x = gd[n].getDefaultConfiguration().getBounds().x;
          _y = gd[n].getDefaultConfiguration().getBounds().y;
          break;
        }
      }
    }
    // Offsets the window 100 by 50 pixels from that screen's corner, for example (1920+100, 0+50)
    // when screen 1 starts at x 1920.
    this.setLocation(100 + _x, 50 + _y);

    this.setResizable(true);
    this.setPreferredSize(new Dimension(1024, 768));
    this.pack();
    this.setVisible(true);

    // Maximising after the window is shown fills the screen it was placed on; the preferred 1024
    // by 768 size applies when the user restores it.
    this.setExtendedState(MAXIMIZED_BOTH);
  }


  /**
   * Public entry point: stores the login data for authorize, then loads the page through the
   * private overload.
   */
  public void browseUrl(String authurl, String user, String passwd, String url) {
    this.authurl = authurl;
    this.user = user;
    this.passwd = passwd;
    this.requestFocus();
    browseUrl(url);
  }

  /**
   * Restores a minimised window and schedules all WebView work on the JavaFX thread, so it returns
   * before the page is loaded; history replays and refresh also call this.
   */
  private void browseUrl(String url) {

    this.url = url;

    if (this.getState() == JFrame.ICONIFIED) this.setState(JFrame.NORMAL);
    this.requestFocus();

    Platform.runLater(new Runnable() {
      @Override
      public void run() {

        // A new stage and scene are made on every call while the WebView itself is reused, so the
        // existing browser is reparented into the new root.
        stage = new Stage();
        AnchorPane root = new AnchorPane();
        Scene scene = new Scene(root);
        stage.setScene(scene);

        // Login, cookie check and listener wiring run only when the WebView is first built; later
        // calls such as back, forward and refresh just load the URL.
        if (browser == null) {

          undoRedoManager = new SimBusinessAppUndoRedoManager();

          browser = new WebView();
          // Every new document reports its URI to the history manager, which is how back and
          // forward buttons get enabled.
          browser.getEngine().documentProperty().addListener(new ChangeListener<Document>() {
            @Override
            public void changed(ObservableValue<? extends Document> wert, Document oldDocument, Document newDocument) {
              if (newDocument != null && undoRedoManager != null) {
                undoRedoManager.addUrl(newDocument.getDocumentURI());
              }
            }
          });

          // An existing session cookie means the login was already done elsewhere
          boolean bWebStartLogin = true;
          // Asks the default cookie handler which cookies it would send for the target URL; with
          // no handler the check is skipped and the password hint may appear.
          CookieHandler manager = CookieHandler.getDefault();
          if (manager != null) {
            Map<String, List<String>> requestParams = new HashMap<String, List<String>>();
            try {
              // If the URL is malformed the exception is printed and requestParams stays the empty
              // map, so no session cookie is found.
              requestParams = manager.get(new URL(SimBusinessAppActionWindow.this.url).toURI(), new HashMap<String, List<String>>());
            }
            catch (Exception e1) {
              e1.printStackTrace();
            }
            List<String> cookieList = requestParams.get("Cookie");

            if (cookieList != null) {
              for (String cookie : cookieList) {
                // Any JSESSIONID cookie for the target URL counts as an existing session, which
                // suppresses the missing-password hint below.
                if (cookie.startsWith("JSESSIONID=")) {
                  bWebStartLogin = false;
                }
              }
            }
          }

          try {
            // Runs the blocking HTTP login on the JavaFX thread before the first page load; any
            // exception is logged, the singleton is cleared and the window disposed.
            authorize();
          }
          catch (Exception e) {
            SimLoggingManager.logErrors("abas Business Apps Authorization failed", e);
            instance = null;
            dispose();
            return;
          }

          // An empty password only produces an information dialog when no session cookie exists;
          // loading continues either way.
          if (passwd.equals("") && bWebStartLogin) {
            JOptionPane.showMessageDialog(SimBusinessAppActionWindow.getInstance(), AppSettings.getSetting("MODUL_LB_BAPPS_ERROR_PASSWD"), "", JOptionPane.INFORMATION_MESSAGE);
          }

          browser.getEngine().setJavaScriptEnabled(true);
          browser.getEngine().locationProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> alt, String alt_wert, String neu_wert) {
              // Only locations containing the call marker are intercepted; the WebView's own
              // navigation is left to continue.
              if (neu_wert.contains("abaserpcall?cmd=")) {
                // The download folder lives under the working directory; mkdir failure is not
                // checked, which then surfaces as an exception when the file is opened for
                // writing.
                File file = new File(System.getProperty("user.dir") + System.getProperty("file.separator") + "dms");
                try {
                  if (!file.exists()) file.mkdir();
                }
                catch (Exception e1) {
                  e1.printStackTrace();
                }

                BufferedInputStream in = null;
                BufferedOutputStream out = null;
                // The same file name is used for every download, so each call overwrites the
                // previous file.
                String filename = System.getProperty("user.dir") + System.getProperty("file.separator") + "dms" + System.getProperty("file.separator") + "abaserpcall.eks";
                boolean bOpen = false;
                try {
                  in = new BufferedInputStream(new URL(neu_wert).openStream());
                  out = new BufferedOutputStream(new FileOutputStream(filename));

                  byte[] buffer = new byte[32768];
                  int read;
                  // Copies in 32768-byte chunks until read returns -1 at end of stream.
                  while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                  }
                  // Reached only when the whole copy succeeded, so a partial or failed download is
                  // never opened.
                  bOpen = true;
                }
                catch (Exception e) {
                  e.printStackTrace();
                }
                finally {
                  // Each stream is closed on its own so a failure closing the input does not leave
                  // the output open.
                  try {
                    if (in != null) in.close();
                  }
                  catch (IOException e) {
                  }
                  try {
                    if (out != null) out.close();
                  }
                  catch (IOException e) {
                  }
                }

                if (bOpen) {
                  try {
                    // Hands the downloaded file to the operating system's default program for its
                    // file type.
                    Desktop.getDesktop().open(new File(filename));
                  }
                  catch (Exception e) {
                    e.printStackTrace();
                  }
                }
              }
            }
          });
        }

        // Runs for both the first and every later call, after any login above has finished.
        browser.getEngine().load(SimBusinessAppActionWindow.this.url);
        root.getChildren().add(browser);
        jfxPanel.setScene(scene);
        // Matches the WebView and stage to the current panel size, because the resize listener
        // only fires on later size changes.
        browser.setPrefSize(jfxPanel.getWidth(), jfxPanel.getHeight());
        stage.setWidth(jfxPanel.getWidth());
        stage.setHeight(jfxPanel.getHeight());
      }
    });
  }

  /**
   * Posts a form login (j_username and j_password, URL-encoded as UTF-8) to authurl unless the
   * same triple already succeeded; exceptions are passed to browseUrl.
   */
  private void authorize() throws Exception {

    // An empty user name is replaced by a fixed default before the comparison and the POST.
    if (user.equals("")) user = "_abas_";
    if (passwd.equals("")) {
    }

    // Skip the login if these credentials were already used here or in the DMS panel
    boolean bAuth = false;
    // The three values must all match; a different authurl with the same user and password still
    // triggers a new login.
    if (user.equals(userOld) && passwd.equals(passwdOld) && authurl.equals(authurlOld)) bAuth = true;
    if (!bAuth) {
      // Also accepts the last credentials held by the split-pane DMS panel, so a login done there
      // is not repeated here.
      if (user.equals(SimSouthSplitPaneDmsPanel.getUserOld()) && passwd.equals(SimSouthSplitPaneDmsPanel.getPasswdOld()) && authurl.equals(SimSouthSplitPaneDmsPanel.getAuthurlOld())) bAuth = true;
    }

    if (!bAuth) {

      URL encodeUrl = new URL(authurl);
      HttpURLConnection conn = (HttpURLConnection) encodeUrl.openConnection();
      conn.setRequestMethod("POST");
      // The body is written with writeBytes, which keeps the low byte of each char; this is enough
      // here because URLEncoder output is ASCII.
      String postData = "j_username=" + URLEncoder.encode(user, "UTF-8") + "&j_password=" + URLEncoder.encode(passwd, "UTF-8");
      DataOutputStream dStream;
      conn.setDoOutput(true);
      dStream = new DataOutputStream(conn.getOutputStream());
      dStream.writeBytes(postData);
      dStream.flush();
      dStream.close();

      // Any code below 400 counts as success, so 200 or 302 stores the credentials, while 401
      // leaves the old ones and the next call will post again.
      if (conn.getResponseCode() < HttpURLConnection.HTTP_BAD_REQUEST) {
        userOld = user;
        passwdOld = passwd;
        authurlOld = authurl;
      }
    }
  }

  /**
   * Creates and shows the window on first use; after close or failed login the null field makes
   * this build a new one.
   */
  public static SimBusinessAppActionWindow getInstance() {
    if (instance == null) {
      instance = new SimBusinessAppActionWindow();
    }

    return instance;
  }

  /**
   * Picks the header colours from the layout settings and wraps the toolbar panel, which must be
   * built after the colours are set.
   */
  private JPanel createHeaderPanel() {
    JPanel headerPanel = new JPanel();

    headerPanel.setLayout(new BorderLayout());

    backgroundAbasColor = SimLayoutManager.getHeaderBackgroundColor();
    // With a gradient the header fades from a brighter shade to the base colour; without one both
    // ends are the base colour.
    if (SimLayoutManager.isHeaderGradient()) {
      backgroundAbasColor1 = backgroundAbasColor.brighter();
      backgroundAbasColor2 = backgroundAbasColor;
    }
    else {
      backgroundAbasColor1 = backgroundAbasColor;
      backgroundAbasColor2 = backgroundAbasColor;
    }

    // Only the LAYOUT_SIMPP layout gets a one-pixel bottom line, one shade darker than the frame
    // background.
    if (SimLayoutManager.getLayout().equals(SimLayoutManager.Layout.LAYOUT_SIMPP)) headerPanel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, this.getBackground().darker()));

    headerPanel.add(getTopToolBar(), BorderLayout.NORTH);

    return headerPanel;
  }

  /**
   * Builds the toolbar panel: buttons of equal width on the left and a header image on the right.
   */
  private JPanel getTopToolBar() {

    SimGradientPanel headerPanel = new SimGradientPanel(backgroundAbasColor1, backgroundAbasColor2);
    headerPanel.setLayout(new BorderLayout());

    List<JButton> list = new ArrayList<>();
    SimGradientToolBar toolBar = new SimGradientToolBar(backgroundAbasColor1, backgroundAbasColor2);
    toolBar.setFloatable(false);

    // Each getter creates its button only if the field is still null, so repeated calls reuse the
    // same button and listener.
    prevButton = getPrevButton();
    nextButton = getNextButton();
    abortButton = getAbortButton();
    refreshButton = getRefreshButton();
    searchButton = getSearchButton();
    printButton = getPrintButton();
    homeButton = getHomeButton();

    // All buttons get the width of the widest one
    double dMaxWidth = prevButton.getPreferredSize().getWidth();
    if (nextButton.getPreferredSize().getWidth() > dMaxWidth) dMaxWidth = nextButton.getPreferredSize().getWidth();
    if (abortButton.getPreferredSize().getWidth() > dMaxWidth) dMaxWidth = abortButton.getPreferredSize().getWidth();
    if (refreshButton.getPreferredSize().getWidth() > dMaxWidth) dMaxWidth = refreshButton.getPreferredSize().getWidth();
    if (searchButton.getPreferredSize().getWidth() > dMaxWidth) dMaxWidth = searchButton.getPreferredSize().getWidth();
    if (printButton.getPreferredSize().getWidth() > dMaxWidth) dMaxWidth = printButton.getPreferredSize().getWidth();
    if (homeButton.getPreferredSize().getWidth() > dMaxWidth) dMaxWidth = homeButton.getPreferredSize().getWidth();

    // Preferred and maximum size are both set so the toolbar cannot stretch any button beyond the
    // common width; height comes from the layout's header height.
    prevButton.setPreferredSize(new Dimension((int) dMaxWidth, SimLayoutManager.getHeaderHeight()));
    prevButton.setMaximumSize(new Dimension((int) dMaxWidth, SimLayoutManager.getHeaderHeight()));

    nextButton.setPreferredSize(new Dimension((int) dMaxWidth, SimLayoutManager.getHeaderHeight()));
    nextButton.setMaximumSize(new Dimension((int) dMaxWidth, SimLayoutManager.getHeaderHeight()));

    abortButton.setPreferredSize(new Dimension((int) dMaxWidth, SimLayoutManager.getHeaderHeight()));
    abortButton.setMaximumSize(new Dimension((int) dMaxWidth, SimLayoutManager.getHeaderHeight()));

    refreshButton.setPreferredSize(new Dimension((int) dMaxWidth, SimLayoutManager.getHeaderHeight()));
    refreshButton.setMaximumSize(new Dimension((int) dMaxWidth, SimLayoutManager.getHeaderHeight()));

    searchButton.setPreferredSize(new Dimension((int) dMaxWidth, SimLayoutManager.getHeaderHeight()));
    searchButton.setMaximumSize(new Dimension((int) dMaxWidth, SimLayoutManager.getHeaderHeight()));

    printButton.setPreferredSize(new Dimension((int) dMaxWidth, SimLayoutManager.getHeaderHeight()));
    printButton.setMaximumSize(new Dimension((int) dMaxWidth, SimLayoutManager.getHeaderHeight()));

    homeButton.setPreferredSize(new Dimension((int) dMaxWidth, SimLayoutManager.getHeaderHeight()));
    homeButton.setMaximumSize(new Dimension((int) dMaxWidth, SimLayoutManager.getHeaderHeight()));

    // The navigation group comes first, then a separator, then the home button.
    toolBar.add(prevButton);
    toolBar.add(nextButton);
    toolBar.add(abortButton);
    toolBar.add(refreshButton);
    toolBar.addSeparator();
    toolBar.add(homeButton);

    JLabel textLabel = new JLabel("");
    toolBar.add(textLabel);

    JPanel imagePanel = new JPanel();
    imagePanel.setLayout(new BorderLayout());

    ImageIcon image = null;
    boolean bTransparent = false;
    try {
      // A configured image name is loaded from the customized folder in the working directory;
      // with no setting the built-in logo is used.
      String imageName = AppSettings.getSetting("V_C_VMODUL_HEADER_ICON");
      if (imageName != null && !imageName.trim().equals("")) {

        image = new ImageIcon(System.getProperty("user.dir") + System.getProperty("file.separator") + "customized" + System.getProperty("file.separator") + imageName);

        // Scales the image to 5 pixels less than the header height, keeping its aspect ratio:
        // header 40, image 140 by 70 gives ratio 35/70 = 0.5 and a 70 by 35 image.
        if (image.getIconHeight() != SimLayoutManager.getHeaderHeight() - 5) {
          double newHeight = SimLayoutManager.getHeaderHeight() - 5;
          double ratio = newHeight / image.getIconHeight();

          Image img = image.getImage();
          Image newimg = img.getScaledInstance((int) (ratio * image.getIconWidth()), (int) (ratio * image.getIconHeight()), java.awt.Image.SCALE_SMOOTH);
          image = new ImageIcon(newimg);
        }

        // Only PNG names, checked in lower or upper case, and the built-in logo are treated as
        // transparent; other images get an etched border instead.
        if (imageName.endsWith(".png") || imageName.endsWith(".PNG")) {
          bTransparent = true;
        }
      }
      else {
        image = SimIcon.abasLogo;
        bTransparent = true;
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }

    // Stays null only if loading threw before an icon was assigned, in which case the panel on the
    // right stays empty.
    if (image != null) {
      JLabel imageLabel = new JLabel(image);
      if (!bTransparent) imageLabel.setBorder(new EtchedBorder());
      else {
        imagePanel.setOpaque(false);
        imageLabel.setOpaque(false);
      }
      imagePanel.add(imageLabel);
    }

    headerPanel.add(toolBar, BorderLayout.CENTER);
    headerPanel.add(imagePanel, BorderLayout.EAST);
    headerPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));

    if (!SimLayoutManager.isWinLaF()) {
      for (JButton button : list) {
        if (button.getRolloverIcon() == null || button.getRolloverIcon().equals(button.getIcon())) {
          button.addMouseListener(SimMetalLafMouseRolloverListener.getInstance());
        }
        else {
          button.setContentAreaFilled(false);
        }
      }
    }

    // In LAYOUT_ABAS the header gets a 10-pixel bottom band in the toolbar colour, replacing the
    // empty right border set above.
    if (SimLayoutManager.getLayout().equals(SimLayoutManager.Layout.LAYOUT_ABAS)) headerPanel.setBorder(BorderFactory.createMatteBorder(0, 0, 10, 0, SimLayoutManager.getToolbarBackgroundColor()));

    return headerPanel;
  }

  /**
   * Back button; it starts disabled and is enabled by the history manager once there is an earlier
   * page.
   */
  private JButton getPrevButton() {

    if (prevButton == null) {

      prevButton = new JButton();
      prevButton.addActionListener(this);

      prevButton.setHorizontalTextPosition(SwingConstants.CENTER);
      prevButton.setVerticalTextPosition(SwingConstants.BOTTOM);

      prevButton.setIcon(SimIcon.bappsHeaderPrev);
      // Optional icons are set only when they exist and finished loading, so a missing image falls
      // back to Swing's default rendering of the main icon.
      if (SimIcon.bappsHeaderPrevDisabled != null && SimIcon.bappsHeaderPrevDisabled.getImageLoadStatus() == MediaTracker.COMPLETE) prevButton.setDisabledIcon(SimIcon.bappsHeaderPrevDisabled);
      if (SimIcon.bappsHeaderPrevActive != null && SimIcon.bappsHeaderPrevActive.getImageLoadStatus() == MediaTracker.COMPLETE) {
        prevButton.setSelectedIcon(SimIcon.bappsHeaderPrevActive);
        prevButton.setRolloverIcon(SimIcon.bappsHeaderPrevActive);
        prevButton.setPressedIcon(SimIcon.bappsHeaderPrevActive);
      }

      // Text under the icon appears only when the layout asks for header text; the tooltip is
      // always set.
      if (SimLayoutManager.isHeaderText()) {
        prevButton.setText(AppSettings.getSetting("MODUL_LB_BAPPS_HEADER_PREV"));
        prevButton.setForeground(SimLayoutManager.getHeaderForegroundColor());
      }
      prevButton.setToolTipText(AppSettings.getSetting("MODUL_LB_BAPPS_HEADER_PREV_TOOLTIP"));
      prevButton.setPreferredSize(new Dimension(SimLayoutManager.getHeaderButtonPreferredWidth(), SimLayoutManager.getHeaderHeight()));

      // Not focusable so clicks leave keyboard focus in the web content.
      prevButton.setFocusable(false);
      prevButton.setFocusPainted(false);
      prevButton.setBorderPainted(false);
      prevButton.setOpaque(false);
      prevButton.setEnabled(false);
    }

    return prevButton;
  }

  /**
   * Forward button; starts disabled and is enabled only while the history index is before the last
   * entry.
   */
  private JButton getNextButton() {

    if (nextButton == null) {

      nextButton = new JButton();
      nextButton.addActionListener(this);

      nextButton.setHorizontalTextPosition(SwingConstants.CENTER);
      nextButton.setVerticalTextPosition(SwingConstants.BOTTOM);

      nextButton.setIcon(SimIcon.bappsHeaderNext);
      if (SimIcon.bappsHeaderNextDisabled != null && SimIcon.bappsHeaderNextDisabled.getImageLoadStatus() == MediaTracker.COMPLETE) nextButton.setDisabledIcon(SimIcon.bappsHeaderNextDisabled);
      if (SimIcon.bappsHeaderNextActive != null && SimIcon.bappsHeaderNextActive.getImageLoadStatus() == MediaTracker.COMPLETE) {
        nextButton.setSelectedIcon(SimIcon.bappsHeaderNextActive);
        nextButton.setRolloverIcon(SimIcon.bappsHeaderNextActive);
        nextButton.setPressedIcon(SimIcon.bappsHeaderNextActive);
      }

      if (SimLayoutManager.isHeaderText()) {
        nextButton.setText(AppSettings.getSetting("MODUL_LB_BAPPS_HEADER_NEXT"));
        nextButton.setForeground(SimLayoutManager.getHeaderForegroundColor());
      }
      nextButton.setToolTipText(AppSettings.getSetting("MODUL_LB_BAPPS_HEADER_NEXT_TOOLTIP"));
      nextButton.setPreferredSize(new Dimension(SimLayoutManager.getHeaderButtonPreferredWidth(), SimLayoutManager.getHeaderHeight()));

      nextButton.setFocusable(false);
      nextButton.setFocusPainted(false);
      nextButton.setBorderPainted(false);
      nextButton.setOpaque(false);
      nextButton.setEnabled(false);
    }

    return nextButton;
  }

  /**
   * Stop button, enabled from the start; it cancels the current page load.
   */
  private JButton getAbortButton() {

    if (abortButton == null) {

      abortButton = new JButton();
      abortButton.addActionListener(this);

      abortButton.setHorizontalTextPosition(SwingConstants.CENTER);
      abortButton.setVerticalTextPosition(SwingConstants.BOTTOM);

      abortButton.setIcon(SimIcon.bappsHeaderAbort);
      if (SimIcon.bappsHeaderAbortDisabled != null && SimIcon.bappsHeaderAbortDisabled.getImageLoadStatus() == MediaTracker.COMPLETE) abortButton.setDisabledIcon(SimIcon.bappsHeaderAbortDisabled);
      if (SimIcon.bappsHeaderAbortActive != null && SimIcon.bappsHeaderAbortActive.getImageLoadStatus() == MediaTracker.COMPLETE) {
        abortButton.setSelectedIcon(SimIcon.bappsHeaderAbortActive);
        abortButton.setRolloverIcon(SimIcon.bappsHeaderAbortActive);
        abortButton.setPressedIcon(SimIcon.bappsHeaderAbortActive);
      }

      if (SimLayoutManager.isHeaderText()) {
        abortButton.setText(AppSettings.getSetting("MODUL_LB_BAPPS_HEADER_ABORT"));
        abortButton.setForeground(SimLayoutManager.getHeaderForegroundColor());
      }
      abortButton.setToolTipText(AppSettings.getSetting("MODUL_LB_BAPPS_HEADER_ABORT_TOOLTIP"));
      abortButton.setPreferredSize(new Dimension(SimLayoutManager.getHeaderButtonPreferredWidth(), SimLayoutManager.getHeaderHeight()));

      abortButton.setFocusable(false);
      abortButton.setFocusPainted(false);
      abortButton.setBorderPainted(false);
      abortButton.setOpaque(false);
    }

    return abortButton;
  }

  /**
   * Refresh button, enabled from the start; it reloads the current document through browseUrl.
   */
  private JButton getRefreshButton() {

    if (refreshButton == null) {

      refreshButton = new JButton();
      refreshButton.addActionListener(this);

      refreshButton.setHorizontalTextPosition(SwingConstants.CENTER);
      refreshButton.setVerticalTextPosition(SwingConstants.BOTTOM);

      refreshButton.setIcon(SimIcon.bappsHeaderRefresh);
      if (SimIcon.bappsHeaderRefreshDisabled != null && SimIcon.bappsHeaderRefreshDisabled.getImageLoadStatus() == MediaTracker.COMPLETE) refreshButton.setDisabledIcon(SimIcon.bappsHeaderRefreshDisabled);
      if (SimIcon.bappsHeaderRefreshActive != null && SimIcon.bappsHeaderRefreshActive.getImageLoadStatus() == MediaTracker.COMPLETE) {
        refreshButton.setSelectedIcon(SimIcon.bappsHeaderRefreshActive);
        refreshButton.setRolloverIcon(SimIcon.bappsHeaderRefreshActive);
        refreshButton.setPressedIcon(SimIcon.bappsHeaderRefreshActive);
      }

      if (SimLayoutManager.isHeaderText()) {
        refreshButton.setText(AppSettings.getSetting("MODUL_LB_BAPPS_HEADER_REFRESH"));
        refreshButton.setForeground(SimLayoutManager.getHeaderForegroundColor());
      }
      refreshButton.setToolTipText(AppSettings.getSetting("MODUL_LB_BAPPS_HEADER_REFRESH_TOOLTIP"));
      refreshButton.setPreferredSize(new Dimension(SimLayoutManager.getHeaderButtonPreferredWidth(), SimLayoutManager.getHeaderHeight()));

      refreshButton.setFocusable(false);
      refreshButton.setFocusPainted(false);
      refreshButton.setBorderPainted(false);
      refreshButton.setOpaque(false);
    }

    return refreshButton;
  }

  /**
   * Search button, built and sized like the others.
   */
  private JButton getSearchButton() {

    if (searchButton == null) {

      searchButton = new JButton();
      searchButton.addActionListener(this);

      searchButton.setHorizontalTextPosition(SwingConstants.CENTER);
      searchButton.setVerticalTextPosition(SwingConstants.BOTTOM);

      searchButton.setIcon(SimIcon.bappsHeaderSearch);
      if (SimIcon.bappsHeaderSearchDisabled != null && SimIcon.bappsHeaderSearchDisabled.getImageLoadStatus() == MediaTracker.COMPLETE) searchButton.setDisabledIcon(SimIcon.bappsHeaderSearchDisabled);
      if (SimIcon.bappsHeaderSearchActive != null && SimIcon.bappsHeaderSearchActive.getImageLoadStatus() == MediaTracker.COMPLETE) {
        searchButton.setSelectedIcon(SimIcon.bappsHeaderSearchActive);
        searchButton.setRolloverIcon(SimIcon.bappsHeaderSearchActive);
        searchButton.setPressedIcon(SimIcon.bappsHeaderSearchActive);
      }

      if (SimLayoutManager.isHeaderText()) {
        searchButton.setText(AppSettings.getSetting("MODUL_LB_BAPPS_HEADER_SEARCH"));
        searchButton.setForeground(SimLayoutManager.getHeaderForegroundColor());
      }
      searchButton.setToolTipText(AppSettings.getSetting("MODUL_LB_BAPPS_HEADER_SEARCH_TOOLTIP"));
      searchButton.setPreferredSize(new Dimension(SimLayoutManager.getHeaderButtonPreferredWidth(), SimLayoutManager.getHeaderHeight()));

      searchButton.setFocusable(false);
      searchButton.setFocusPainted(false);
      searchButton.setBorderPainted(false);
      searchButton.setOpaque(false);
    }

    return searchButton;
  }

  /**
   * Print button, built and sized like the others.
   */
  private JButton getPrintButton() {

    if (printButton == null) {

      printButton = new JButton();
      printButton.addActionListener(this);

      printButton.setHorizontalTextPosition(SwingConstants.CENTER);
      printButton.setVerticalTextPosition(SwingConstants.BOTTOM);

      printButton.setIcon(SimIcon.bappsHeaderPrint);
      if (SimIcon.bappsHeaderPrintDisabled != null && SimIcon.bappsHeaderPrintDisabled.getImageLoadStatus() == MediaTracker.COMPLETE) printButton.setDisabledIcon(SimIcon.bappsHeaderPrintDisabled);
      if (SimIcon.bappsHeaderPrintActive != null && SimIcon.bappsHeaderPrintActive.getImageLoadStatus() == MediaTracker.COMPLETE) {
        printButton.setSelectedIcon(SimIcon.bappsHeaderPrintActive);
        printButton.setRolloverIcon(SimIcon.bappsHeaderPrintActive);
        printButton.setPressedIcon(SimIcon.bappsHeaderPrintActive);
      }

      if (SimLayoutManager.isHeaderText()) {
        printButton.setText(AppSettings.getSetting("MODUL_LB_BAPPS_HEADER_PRINT"));
        printButton.setForeground(SimLayoutManager.getHeaderForegroundColor());
      }
      printButton.setToolTipText(AppSettings.getSetting("MODUL_LB_BAPPS_HEADER_PRINT_TOOLTIP"));
      printButton.setPreferredSize(new Dimension(SimLayoutManager.getHeaderButtonPreferredWidth(), SimLayoutManager.getHeaderHeight()));

      printButton.setFocusable(false);
      printButton.setFocusPainted(false);
      printButton.setBorderPainted(false);
      printButton.setOpaque(false);
    }

    return printButton;
  }

  /**
   * Home button; it brings the main application frame forward instead of navigating the WebView.
   */
  private JButton getHomeButton() {

    if (homeButton == null) {

      homeButton = new JButton();
      homeButton.addActionListener(this);

      homeButton.setHorizontalTextPosition(SwingConstants.CENTER);
      homeButton.setVerticalTextPosition(SwingConstants.BOTTOM);

      homeButton.setIcon(SimIcon.bappsHeaderHome);
      if (SimIcon.bappsHeaderHomeDisabled != null && SimIcon.bappsHeaderHomeDisabled.getImageLoadStatus() == MediaTracker.COMPLETE) homeButton.setDisabledIcon(SimIcon.bappsHeaderHomeDisabled);
      if (SimIcon.bappsHeaderHomeActive != null && SimIcon.bappsHeaderHomeActive.getImageLoadStatus() == MediaTracker.COMPLETE) {
        homeButton.setSelectedIcon(SimIcon.bappsHeaderHomeActive);
        homeButton.setRolloverIcon(SimIcon.bappsHeaderHomeActive);
        homeButton.setPressedIcon(SimIcon.bappsHeaderHomeActive);
      }

      if (SimLayoutManager.isHeaderText()) {
        homeButton.setText(AppSettings.getSetting("MODUL_LB_BAPPS_HEADER_HOME"));
        homeButton.setForeground(SimLayoutManager.getHeaderForegroundColor());
      }
      homeButton.setToolTipText(AppSettings.getSetting("MODUL_LB_BAPPS_HEADER_HOME_TOOLTIP"));
      homeButton.setPreferredSize(new Dimension(SimLayoutManager.getHeaderButtonPreferredWidth(), SimLayoutManager.getHeaderHeight()));

      homeButton.setFocusable(false);
      homeButton.setFocusPainted(false);
      homeButton.setBorderPainted(false);
      homeButton.setOpaque(false);
    }

    return homeButton;
  }

  /**
   * Steps the history back; the button that leads here is only enabled when an earlier entry
   * exists.
   */
  private void callPrevious() {
    undoRedoManager.undo();
  }

  private void callNext() {
    undoRedoManager.redo();
  }

  /**
   * Cancelling must happen on the JavaFX thread, so it is posted with runLater; without a WebView
   * nothing is done.
   */
  private void callAbort() {
    if (browser != null) {
      Platform.runLater(new Runnable() {
        @Override
        public void run() {
          browser.getEngine().getLoadWorker().cancel();
        }
      });
    }
  }

  /**
   * Reloads the URI of the current document; since the WebView already exists, browseUrl skips
   * login and listener setup.
   */
  private void callRefresh() {
    if (browser != null) {
      browseUrl(browser.getEngine().getDocument().getDocumentURI());
    }
  }

  private void callSearcher() {
    // Todo: Implement
    System.out.println("TODO: searching");
  }

  private void callPrinter() {
    // Todo: Implement
    System.out.println("TODO: printing");
  }

  /**
   * Restores the main frame from minimised state before asking for focus, leaving this window
   * open.
   */
  private void callHome() {
    if (SimV.getFrame().getState() == JFrame.ICONIFIED) SimV.getFrame().setState(JFrame.NORMAL);
    SimV.getFrame().requestFocus();
  }

  /**
   * Dispatches toolbar clicks by comparing the event source with each button field.
   */
  @Override
  public void actionPerformed(ActionEvent e) {

    if (e.getSource().equals(prevButton)) {
      callPrevious();
    }
    else if (e.getSource().equals(nextButton)) {
      callNext();
    }
    else if (e.getSource().equals(abortButton)) {
      callAbort();
    }
    else if (e.getSource().equals(refreshButton)) {
      callRefresh();
    }
    else if (e.getSource().equals(searchButton)) {
      callSearcher();
    }
    else if (e.getSource().equals(printButton)) {
      callPrinter();
    }
    else if (e.getSource().equals(homeButton)) {
      callHome();
    }
  }

  /**
   * Returns the shared WebView, building it on first use with the history and download listeners
   * but without the cookie check or login done by browseUrl. It creates a Stage, which JavaFX only
   * allows on its application thread, so callers must be on that thread.
   */
  public WebView getBrowser() {

    // Builds the same scene setup as browseUrl does, but synchronously and without loading any
    // URL.
    if (browser == null) {
      stage = new Stage();
      AnchorPane root = new AnchorPane();
      Scene scene = new Scene(root);
      stage.setScene(scene);

      undoRedoManager = new SimBusinessAppUndoRedoManager();

      browser = new WebView();
      browser.getEngine().documentProperty().addListener(new ChangeListener<Document>() {
        @Override
        public void changed(ObservableValue<? extends Document> wert, Document oldDocument, Document newDocument) {
          if (newDocument != null && undoRedoManager != null) {
            undoRedoManager.addUrl(newDocument.getDocumentURI());
          }
        }
      });

      root.getChildren().add(browser);
      jfxPanel.setScene(scene);
      browser.setPrefSize(jfxPanel.getWidth(), jfxPanel.getHeight());
      stage.setWidth(jfxPanel.getWidth());
      stage.setHeight(jfxPanel.getHeight());
      browser.getEngine().setJavaScriptEnabled(true);
      browser.getEngine().locationProperty().addListener(new ChangeListener<String>() {
        @Override
        public void changed(ObservableValue<? extends String> alt, String alt_wert, String neu_wert) {
          // Same download handling as in browseUrl: copy the marked location to the fixed file and
          // open it only after a complete copy.
          if (neu_wert.contains("abaserpcall?cmd=")) {
            File file = new File(System.getProperty("user.dir") + System.getProperty("file.separator") + "dms");
            try {
              if (!file.exists()) file.mkdir();
            }
            catch (Exception e1) {
              e1.printStackTrace();
            }

            BufferedInputStream in = null;
            BufferedOutputStream out = null;
            String filename = System.getProperty("user.dir") + System.getProperty("file.separator") + "dms" + System.getProperty("file.separator") + "abaserpcall.eks";
            boolean bOpen = false;
            try {
              in = new BufferedInputStream(new URL(neu_wert).openStream());
              out = new BufferedOutputStream(new FileOutputStream(filename));

              byte[] buffer = new byte[32768];
              int read;
              while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
              }
              bOpen = true;
            }
            catch (Exception e) {
              e.printStackTrace();
            }
            finally {
              try {
                if (in != null) in.close();
              }
              catch (IOException e) {
              }
              try {
                if (out != null) out.close();
              }
              catch (IOException e) {
              }
            }

            if (bOpen) {
              try {
                Desktop.getDesktop().open(new File(filename));
              }
              catch (Exception e) {
                e.printStackTrace();
              }
            }
          }
        }
      });

    }
    return browser;
  }

  /**
   * Exposes the last successful credentials so other code can compare against them and skip a
   * repeated login.
   */
  public static String getUserOld() {
    return userOld;
  }

  public static String getPasswdOld() {
    return passwdOld;
  }

  public static String getAuthurlOld() {
    return authurlOld;
  }

  /**
   * Listener für das Fenster
   */
  class SimGanttListener extends WindowAdapter {

    /**
     * Konstruktor
     */
    public SimGanttListener() {

    }

    /**
     * Methode zum Schließen des Fensters
     * 
     * @param e
     *          WindowEvent
     */
    @Override
    public void windowClosing(WindowEvent e) {
      // Clearing the singleton before disposing makes the next getInstance build a new window
      // instead of returning the disposed one.
      instance = null;
      e.getWindow().dispose();
    }

    @Override
    public void windowIconified(WindowEvent e) {
    }

    @Override
    public void windowDeiconified(WindowEvent e) {
    }

  }

  /**
   * Linear browsing history shared by the document listener and the toolbar; it holds URIs in
   * order with actidx pointing at the page shown, or -1 before the first page.
   */
  class SimBusinessAppUndoRedoManager {

    private List<String> urlList = new ArrayList<String>();
    private int actidx = -1;

    public SimBusinessAppUndoRedoManager() {
    }

    /**
     * Called for every new document, including pages reached by undo and redo, so it must
     * recognise those instead of appending them again.
     */
    public void addUrl(String url) {

      // The first URI starts the list at index 0.
      if (urlList.size() == 0) {
        urlList.add(url);
        actidx = 0;
      }
      else {
        // A reload of the current page leaves the history unchanged.
        if (!urlList.get(actidx).equals(url)) {
          // A URI equal to the next entry is treated as moving forward, such as after redo set
          // actidx before loading; with [A,B,C] at 1, loading C moves to 2.
          if (actidx < urlList.size() - 1 && urlList.get(actidx + 1).equals(url)) {
            actidx++;
          }
          else if (actidx > 0 && urlList.get(actidx - 1).equals(url)) {
            actidx--;
          }
          else if (actidx < urlList.size() - 1) {
            // New page after going back: drop the forward history
            List<String> tempUrlList = new ArrayList<String>();
            for (int idx = 0; idx <= actidx; idx++) {
              tempUrlList.add(urlList.get(idx));
            }
            tempUrlList.add(url);
            urlList = tempUrlList;
            actidx++;
          }
          else {
            urlList.add(url);
            actidx++;
          }
        }
      }

      // Button states are recomputed after every call, so they always reflect the new index and
      // list size.
      if (actidx > 0) {
        prevButton.setEnabled(true);
      }
      else {
        prevButton.setEnabled(false);
      }
      if (actidx < urlList.size() - 1) {
        nextButton.setEnabled(true);
      }
      else {
        nextButton.setEnabled(false);
      }
    }

    /**
     * Moves the index before loading, so when the page arrives addUrl sees it equal to the current
     * entry and changes nothing; at index 0 it does nothing.
     */
    public void undo() {
      if (actidx > 0) {
        actidx--;
        browseUrl(urlList.get(actidx));
      }
    }

    /**
     * Same as undo in the other direction; at the last entry nothing happens.
     */
    public void redo() {
      if (actidx < urlList.size() - 1) {
        actidx++;
        browseUrl(urlList.get(actidx));
      }
    }
  }
}

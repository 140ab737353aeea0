/*
 * Shows a progress bar and a collapsible, styled log pane for a dataset reader. The constructor
 * centres the frame on the screen the main frame reports, falling back to the default screen, and
 * builds the widgets once; updateContentPane lays them out again whenever the expanded state
 * changes. addMessage appends one line per message and remembers each keyed line's paragraph
 * index, so a later "<base>_<STATE>" key can append a coloured state text to that same line. The
 * ABORT message forces the log open. Closing either disposes the frame, once
 * setClosingAllowed(true) was called, or stops messaging and aborts the reader.
 */
package de.talrarel.simviewer.abas.action;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.gui.SimGradientPanel;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simviewer.init.SimV;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

public class SimDispoViewerDatasetReaderLoggingWindow_abas extends JFrame implements ActionListener {

	private static final long serialVersionUID = 1L;

	private SimGradientPanel jContentPane = null;

	private JScrollPane jScrollPane = null;

	private JTextPane tpLogging = null;

	private JProgressBar progressBar = null;

	/**
	 * Set only by close(); the deactivation listener stops pulling the frame to the front once it
	 * is true, and the observer's loop ends on it.
	 */
	private boolean closed = false;
	
	/**
	 * Stays false until setClosingAllowed(true) is called; it decides whether the close button
	 * disposes the frame or aborts the reader.
	 */
	private boolean closingAllowedAfterError = false;

	private String dateFormatString = "HH:mm:ss";

	/**
	 * Set when the user closes the frame before closing is allowed; from then on addMessage
	 * returns without adding anything.
	 */
	private boolean stopMessaging = false;

	private SimDispoViewerDatasetReader_abas reader = null;

	/**
	 * Toggled by btExpand and forced to true by the ABORT message; updateContentPane reads it to
	 * choose the layout and the window height.
	 */
	private boolean expanded = false;

	/**
	 * Created once and reused on every rebuild, so the listener added in the constructor stays
	 * attached.
	 */
	private JButton btExpand = new JButton();

	/**
	 * Maps a message key to the zero-based paragraph index of its line; it is also the lock that
	 * addMessage holds.
	 */
	Map<String, Integer> keyToLineMap = new HashMap<String, Integer>();

	/**
	 * Index of the next line, counted for every new line, including those with an empty key; it
	 * matches the document's paragraphs only while no message holds a line break of its own.
	 */
	int actline = 0;

	/**
	 * These style sets are static, so all instances share them, and every constructor fills them
	 * again through createSimpleAttrSets.
	 */
	static SimpleAttributeSet DATE = new SimpleAttributeSet();

	static SimpleAttributeSet DEFAULT = new SimpleAttributeSet();

	static SimpleAttributeSet ABORT = new SimpleAttributeSet();

	static SimpleAttributeSet FINISHED = new SimpleAttributeSet();

	static SimpleAttributeSet ERROR = new SimpleAttributeSet();

	static SimpleAttributeSet INTERRUPTED = new SimpleAttributeSet();

	public SimDispoViewerDatasetReaderLoggingWindow_abas(SimDispoViewerDatasetReader_abas reader) {
		super();
		this.reader = reader;
		createSimpleAttrSets();

		setResizable(false);
		setTitle(AppSettings.getSetting("MODUL_DISPOVIEWER_LOG_WINDOW_TITLE"));

		setIconImage(SimIcon.favicon.getImage());

		// Fenster auf dem gewählten Bildschirm zentrieren
		GraphicsDevice gd = null;
		int devnum = 0;
		// -1 means no main frame, which leaves gd null and selects the default screen below.
		int screennum = -1;
		if (SimV.getFrame() != null) {
			screennum = SimV.getFrame().getScreenNumber();
		}
		if (screennum > -1) {
			GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
			GraphicsDevice[] g = ge.getScreenDevices();
			// Picks the device at index screennum; an index past the last device leaves gd null.
			for (devnum = 0; devnum < g.length; devnum++) {
				if (devnum == screennum) {
					gd = g[devnum];
					break;
				}
			}
		}
		if (gd == null) {
			GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
			gd = ge.getDefaultScreenDevice();
		}

		int width = gd.getDisplayMode().getWidth();
		int height = gd.getDisplayMode().getHeight();
		Rectangle rec = gd.getDefaultConfiguration().getBounds();
		int x = rec.x;
		int y = rec.y;
		Dimension halfsize = SimLayoutManager.getHalfScaledSize(600, 500);
		// Centres the window within the chosen screen's bounds, e.g. a 1920x1080 screen whose
		// bounds start at x=1920, with a size of 600x500, gives (960-300+1920, 540-250) = (2580,
		// 290).
		setLocation((width / 2) - (halfsize.width / 2) + x, (height / 2) - (halfsize.height / 2) + y);

		progressBar = new JProgressBar();
		progressBar.setFont(SimLayoutManager.getGanttChartFont());
		progressBar.setStringPainted(true);

		tpLogging = new JTextPane();
		tpLogging.setEditable(false);

		jScrollPane = new JScrollPane();
		jScrollPane.setViewportView(tpLogging);

		btExpand.setOpaque(false);
		btExpand.addActionListener(this);


		BorderFactory.createCompoundBorder(BorderFactory.createRaisedBevelBorder(), BorderFactory.createLoweredBevelBorder());

		// Lays the frame out collapsed and sizes it before it is first shown.
		updateContentPane();


		setVisible(true);

		this.addWindowListener(new SimWindowListener());

	}

	/**
	 * Rebuilds the content pane and resizes the window depending on the expanded state.
	 */
	private void updateContentPane() {
		// Builds a fresh panel on each call; progressBar and jScrollPane are reused and move into
		// the new panel.
		jContentPane = new SimGradientPanel(SimLayoutManager.getDefaultPanelBackgroundColor(), SimLayoutManager.getDefaultPanelBackgroundColor());
		GridBagConstraints gbc = new GridBagConstraints();
		GridBagLayout gbl = new GridBagLayout();
		jContentPane.setLayout(gbl);

		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(10,10,10,10);
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 1;
		gbc.weighty = 0;

		gbc.gridx = 0;
		gbc.gridy = 0;
		jContentPane.add(progressBar, gbc);
		// A weight of 0 for the toolbar leaves all extra width to the progress bar.
		gbc.weightx = 0;
		gbc.gridx = 1;
		jContentPane.add(getTb(), gbc);
		if (expanded) {
			gbc.gridwidth = 2;
			gbc.weightx = 1.0;
			gbc.weighty = 1.0;
			gbc.gridy = 1;
			gbc.gridx = 0;
			gbc.insets = new Insets(0,10,10,10);
			jContentPane.add(jScrollPane, gbc);
			setSize(SimLayoutManager.getHalfScaledSize(600, 500));
		} else {
			// The collapsed height fits only the bar row, e.g. an expand icon 16 pixels high gives
			// 48 + 16 + 20 = 84.
			setSize(SimLayoutManager.getHalfScaledSize(600, 500).width, 48 + SimIcon.expand.getIconHeight() + 20);
		}
		this.setContentPane(jContentPane);
		
		// Needed because the content pane is replaced after the frame may already be visible.
		revalidate();
		repaint();
	}

	/**
	 * Creates the toolbar holding the expand/collapse button.
	 * @return javax.swing.JToolBar
	 */
	private JToolBar getTb() {
		
		// The icon shows the action a click will take: collapse while expanded, expand otherwise.
		if (expanded) {
			btExpand.setIcon(SimIcon.collapse);
		} else {
			btExpand.setIcon(SimIcon.expand);
		}
		
        JToolBar tb = new JToolBar();
        tb.setFloatable(false);
        tb.setOpaque(false);
        tb.add(btExpand);
		return tb;
	}

	private static void createSimpleAttrSets() {

		// Scales the 12-point base size, e.g. a scale of 1.5 gives 18.
		int fontSize = (int) (12.0f * SimLayoutManager.scale);
		
		StyleConstants.setForeground(DATE, Color.black);
		StyleConstants.setFontFamily(DATE, "Arial");
		StyleConstants.setFontSize(DATE, fontSize);

		StyleConstants.setForeground(DEFAULT, Color.black);
		StyleConstants.setFontFamily(DEFAULT, "Arial");
		StyleConstants.setFontSize(DEFAULT, fontSize);

		// ABORT is red and bold; ERROR and INTERRUPTED are red but not bold, and FINISHED is
		// green.
		StyleConstants.setForeground(ABORT, SimLayoutManager.getStatusRedColor());
		StyleConstants.setFontFamily(ABORT, "Arial");
		StyleConstants.setFontSize(ABORT, fontSize);
		StyleConstants.setBold(ABORT, true);
		
		StyleConstants.setForeground(FINISHED, SimLayoutManager.getStatusGreenColor());
		StyleConstants.setFontFamily(FINISHED, "Arial");
		StyleConstants.setFontSize(FINISHED, fontSize);

		StyleConstants.setForeground(ERROR, SimLayoutManager.getStatusRedColor());
		StyleConstants.setFontFamily(ERROR, "Arial");
		StyleConstants.setFontSize(ERROR, fontSize);

		StyleConstants.setForeground(INTERRUPTED, SimLayoutManager.getStatusRedColor());
		StyleConstants.setFontFamily(INTERRUPTED, "Arial");
		StyleConstants.setFontSize(INTERRUPTED, fontSize);

	}

	public boolean isClosed() {
		return closed;
	}

	public void close() {
		// Set before hiding, so a deactivation event caused by the hide does not bring the frame
		// back to the front.
		this.closed = true;
		this.setVisible(false);
		this.dispose();
	}
	
	public void setClosingAllowed(boolean closingAllowed) {
		this.closingAllowedAfterError = closingAllowed;
	}

	public int getProgress() {
		return progressBar.getValue();
	}

	public void setProgress(int progress) {
		// No range is set on the bar, so the model's default range of 0 to 100 applies and larger
		// values are clamped to it.
		progressBar.setValue(progress);
	}

	/**
	 * A key of the form "<base>_<STATE>" whose base was logged before appends the state text to
	 * that base's line; any other key appends msg as a new line. Synchronized because the observer
	 * and reader threads call it; on its own lock, as the frame's one is taken by the event thread
	 * while it disposes the window.
	 */
	public void addMessage(String key, String msg) {
	synchronized (keyToLineMap) {

		if (this.stopMessaging) {
			return;
		}

		// The base is the text before the last underscore, e.g. "LOAD_PARTS_ERROR" gives base
		// "LOAD_PARTS" and state "ERROR"; when that base was never logged, the whole key is logged
		// as a new line.
		if (key.contains("_") && keyToLineMap.containsKey(key.substring(0, key.lastIndexOf("_")))) {
			int line = keyToLineMap.get(key.substring(0, key.lastIndexOf("_")));
			String finalkey = key.substring(key.lastIndexOf("_")+1);
			String finalmsg = AppSettings.getSetting("MODUL_DISPOVIEWER_LOG_STATE_" + finalkey);

			// Any state other than ERROR or INTERRUPTED gets the green FINISHED style.
			SimpleAttributeSet finalstyle = FINISHED;
			if (finalkey.equals("ERROR")) {
				finalstyle = ERROR;
			} else if (finalkey.equals("INTERRUPTED")) {
				finalstyle = INTERRUPTED;
			} 

			StyledDocument doc = (StyledDocument) tpLogging.getStyledDocument();
			Element root = doc.getDefaultRootElement();
			try {
				Element elem = root.getElement(line);
				// The end offset excludes the paragraph's trailing newline, so elemlen is the
				// visible length of the line.
				int endelem = elem.getEndOffset() - 1;
				int startelem = elem.getStartOffset();
				int elemlen = endelem - startelem;
				String originalText = AppSettings.getSetting("MODUL_DISPOVIEWER_LOG_" + key.substring(0, key.lastIndexOf("_")));
				if (originalText != null) {
					// original text wird berücksichtigt
					if (originalText.length() < elemlen - 1) {
						doc.remove(startelem + originalText.length(), elemlen - ((startelem + originalText.length()) - startelem));
						endelem = elem.getEndOffset() - 1;
					}
				}
				// Inserting before the newline keeps the state text on the same line.
				doc.insertString(endelem, " " + finalmsg, finalstyle);
			} catch (BadLocationException e) {
			}

			
		} else {
			StyledDocument doc = (StyledDocument) tpLogging.getStyledDocument();
			try {
					// Only an exact match with the configured abort text gets the bold red style
					// and opens the log.
					if (msg.equals(AppSettings.getSetting("MODUL_DISPOVIEWER_LOG_ABORT"))) {
						doc.insertString(doc.getLength(), msg + System.getProperty("line.separator"), ABORT);
						if (!expanded) {
							expanded = true;
							updateContentPane();
						}
					} else {
						doc.insertString(doc.getLength(), msg + System.getProperty("line.separator"), DEFAULT);
					}
			} catch (BadLocationException e) {
			}
			// Moving the caret to the end scrolls the pane to the newest line.
			tpLogging.setCaretPosition(doc.getLength());
			// Lines with an empty key, like the observer's status messages, are counted but cannot
			// receive a state later.
			if (!key.equals("")) {
				keyToLineMap.put(key, actline);
			}
			actline++;
		}

	}
	}

	/**
	 * Returns true only for keys stored by a new line; state-suffixed keys that update an existing
	 * line are never stored.
	 */
	public boolean isLogged(String key) {
		if (keyToLineMap.containsKey(key)) {
			return true;
		} else {
			return false;
		}
	}

	class SimWindowListener extends WindowAdapter {

		@Override
		public void windowClosing(WindowEvent e) {
			if (closingAllowedAfterError) {
				close();
			} else {
				// Before closing is allowed, a close attempt stops further messages, aborts the
				// reader and queues showReady on the main frame for a later turn of the event
				// thread.
				stopMessaging = true;
				if (reader != null) {
					reader.abort();
				}

				SwingUtilities.invokeLater(new Runnable() {

					@Override
					public void run() {
						SimV.getFrame().showReady();
					}
				});
			}
		}
		
		@Override
		public void windowDeactivated(WindowEvent e) {
			
			// Fenster im Vordergrund halten, solange es nicht geschlossen ist
			if (!closed) {
				// Brings the frame back to the front each time it loses focus, until close() has
				// run.
				toFront();
			}
		}

	}

	@Override
	public void actionPerformed(ActionEvent e) {

		// btExpand is the only component this listener is added to; the check guards against any
		// other source.
		if (e.getSource().equals(btExpand)) {

			if (expanded) {
				expanded = false;
			} else {
				expanded = true;
			}
			updateContentPane();
		}  
	}

}

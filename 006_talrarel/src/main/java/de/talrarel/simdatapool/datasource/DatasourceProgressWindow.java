/*
 * Gathers the progress that DatasourceProgressProvider reports for every command of one write-back
 * into one frame. The saving code calls setRunning, addSuccess and addMessage, and each hands its
 * work to the event dispatch thread, so the counters and the message list change only there.
 * Successes and errors move the bar by one each; warnings do not move it, and decrSuccess takes
 * one step back. Before endProcess, both the Close button and the window's close box are refused.
 */
package de.talrarel.simdatapool.datasource;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimCustomizedClassLoader;
import de.talrarel.simmodul.basics.SimLoggingManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * Shows the write-back of objects to the ERP system: a progress bar over all objects, the counts
 * of successes, warnings and errors and the list of messages. A message that names an ERP object
 * opens it on a double click (context menu on a right click) through the link listener registered
 * for the ERP system. "Abort" asks the connector to stop after the current object; the window can
 * be closed once endProcess was called.
 */
public class DatasourceProgressWindow extends JFrame
{
	private static final long serialVersionUID = 1L;

	private IDatasourceConnector connector = null;
	private IDatasourceProgressWindowLinkListener linkListener = null;
	private boolean closeAtEnd = false;

	private JLabel lbCommand = new JLabel(" ");
	private JLabel lbCounts = new JLabel(" ");
	private JProgressBar progressBar = new JProgressBar();
	private DefaultListModel<Message> messages = new DefaultListModel<Message>();
	private JList<Message> lsMessages = new JList<Message>(messages);
	private JButton btAbort = new JButton();
	private JButton btClose = new JButton();

	/**
	 * These counters feed lbCounts. They are read and written only inside invokeLater tasks, or in
	 * the constructor before the window is shown, so they need no locking.
	 */
	private int success = 0;
	private int warning = 0;
	private int error = 0;
	private boolean ended = false;

	public DatasourceProgressWindow(IDatasourceConnector connector, int count, Color background, Color foreground, boolean closeAtEnd, int screenNumber)
	{
		super(AppSettings.getSetting("V_ACTION_WRITE_PASSES_DATA"));
		this.connector = connector;
		this.closeAtEnd = closeAtEnd;

		try {
			// The listener class is looked up for the ERP system of module V and needs a public
			// constructor taking the connector. If none is found, or construction fails, the
			// listener stays null and message links do nothing; a failure is logged.
			Class<?> cl = SimCustomizedClassLoader.getERPSystemClass("V", "DatasourceProgressWindowLinkListener");
			if (cl != null)
				linkListener = (IDatasourceProgressWindowLinkListener) cl.getConstructor(IDatasourceConnector.class).newInstance(connector);
		} catch (Exception e) {
			SimLoggingManager.logErrors("DatasourceProgressWindow link listener", e);
		}

		progressBar.setMinimum(0);
		// The maximum is the object count given by the caller; successes and errors move the value
		// towards it.
		progressBar.setMaximum(count);
		progressBar.setStringPainted(true);

		JPanel north = new JPanel(new GridLayout(3, 1));
		north.setBackground(background);
		north.add(lbCommand);
		north.add(progressBar);
		north.add(lbCounts);

		lsMessages.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// A right click does not select in a JList by itself, so the row under the pointer
				// is selected first. The bounds check is needed because locationToIndex returns
				// the nearest row even for a click below the last one.
				if (SwingUtilities.isRightMouseButton(e)) {
					int idx = lsMessages.locationToIndex(e.getPoint());
					if (idx >= 0 && lsMessages.getCellBounds(idx, idx).contains(e.getPoint()))
						lsMessages.setSelectedIndex(idx);
				}
				Message m = lsMessages.getSelectedValue();
				// Entries without a link, or a window without a listener, take no action; a single
				// left click only selects.
				if (m == null || !m.link || linkListener == null)
					return;
				if (SwingUtilities.isRightMouseButton(e))
					linkListener.showContextMenu(e, m.linkId);
				else if (e.getClickCount() == 2)
					linkListener.execute(m.linkId);
			}
		});

		btAbort.setText(AppSettings.getSetting("V_LB_ABBRUCH"));
		// Abort only asks the connector to stop. The window stays open, and closing still waits
		// for endProcess.
		btAbort.addActionListener(e -> {
			if (this.connector != null)
				this.connector.abortSavingObjects();
			btAbort.setEnabled(false);
		});
		btClose.setText(AppSettings.getSetting("MODUL_LB_CLOSE"));
		// Close stays disabled until endProcess, so the window cannot be dismissed while saving
		// runs.
		btClose.setEnabled(false);
		btClose.addActionListener(e -> dispose());

		JPanel south = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		south.setBackground(background);
		south.add(btAbort);
		south.add(btClose);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().setBackground(foreground);
		getContentPane().add(north, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(lsMessages), BorderLayout.CENTER);
		getContentPane().add(south, BorderLayout.SOUTH);

		// The close box is routed to the listener below, which disposes only once ended is set by
		// endProcess.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				if (ended)
					dispose();
			}
		});

		int x = 0, y = 0;
		GraphicsDevice[] gd = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();
		if (screenNumber > -1 && screenNumber < gd.length) {
			x = gd[screenNumber].getDefaultConfiguration().getBounds().x;
			y = gd[screenNumber].getDefaultConfiguration().getBounds().y;
		}
		setPreferredSize(new Dimension(600, 400));
		pack();
		setLocation(x + 100, y + 100);
		updateCounts();
		setVisible(true);
	}

	void setRunning(DatasourceConnector_Commands.Commands command, int count, boolean running)
	{
		// For example, PRODPLAN with count 12 shows "PRODPLAN (12)"; when nothing is running, the
		// label holds a single blank.
		SwingUtilities.invokeLater(() -> lbCommand.setText(running ? command.name() + " (" + count + ")" : " "));
	}

	void addSuccess(int n)
	{
		// n is -1 when it comes from decrSuccess, which lowers both the success count and the bar.
		SwingUtilities.invokeLater(() -> {
			success += n;
			progressBar.setValue(progressBar.getValue() + n);
			updateCounts();
		});
	}

	void addMessage(DatasourceConnector_Commands.Commands command, boolean isError, String text, boolean link, String linkId)
	{
		SwingUtilities.invokeLater(() -> {
			// An error moves the bar on by one, as a success does; a warning only raises its
			// counter.
			if (isError) {
				error++;
				progressBar.setValue(progressBar.getValue() + 1);
			} else {
				warning++;
			}
			// The command name goes in front of the text, as in "RELEASE: text", and toString then
			// puts "x " or "! " in front of that in the list.
			messages.addElement(new Message(command.name() + ": " + text, isError, link, linkId));
			updateCounts();
		});
	}

	/**
	 * All commands are done: abort is no longer offered and the window may be closed (or closes
	 * itself when it was created so).
	 */
	public void endProcess()
	{
		SwingUtilities.invokeLater(() -> {
			ended = true;
			btAbort.setEnabled(false);
			btClose.setEnabled(true);
			lbCommand.setText(" ");
			if (closeAtEnd)
				dispose();
		});
	}

	private void updateCounts()
	{
		// For example, 5 successes, 1 warning and 2 errors show "+5   !1   x2".
		lbCounts.setText("+" + success + "   !" + warning + "   x" + error);
	}

	/**
	 * One list entry. The list shows it through toString, while link and linkId drive the mouse
	 * handling above.
	 */
	private static class Message
	{
		private String text;
		private boolean isError;
		private boolean link;
		private String linkId;

		Message(String text, boolean isError, boolean link, String linkId)
		{
			this.text = text;
			this.isError = isError;
			this.link = link;
			this.linkId = linkId;
		}

		@Override
		public String toString()
		{
			return (isError ? "x " : "! ") + text;
		}
	}
}

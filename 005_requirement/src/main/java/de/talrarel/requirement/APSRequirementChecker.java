/*
 * Builds an 800x600 window whose only content is a read-only text pane in a scroll pane, and
 * creates the Logger that writes into that same pane. After the frame is shown, a Worker receives
 * this instance and is started, and the getters give it access to the logger and the frame.
 */
package de.talrarel.requirement;

import java.awt.GraphicsConfiguration;
import java.awt.GridLayout;
import java.awt.Image;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

/**
 * This project tests the requirement of the APS program
 */
public class APSRequirementChecker {
	static GraphicsConfiguration gc;

	private JTextPane tpLogging = new JTextPane();
	
	private Logger logger = null;
	
	private JFrame mainFrame = null;
	
	
	/**
	 * Start point of the program
	 * @param args
	 */
	public static void main(String[] args) {
		new APSRequirementChecker();
	}

	public APSRequirementChecker() {
		
		// When the working directory path contains "aps-planner", user.dir is replaced with a
		// fixed network path before anything else runs.
		if(System.getProperty("user.dir").contains("aps-planner")) {
			System.setProperty("user.dir", "//fileserver.example/erpdev/productionplanner/Planner");
		}

		
		// The logger must share tpLogging, the same pane that getContent places in the frame.
		logger = new Logger(tpLogging);
		
		mainFrame = new JFrame(gc);
		mainFrame.setLayout(new GridLayout(1,1));
		mainFrame.setTitle("APS requirement test program");
		mainFrame.setSize(800, 600);

		List<Image> list = new ArrayList<Image>();
		list.add(new ImageIcon(getClass().getResource("/abas.png")).getImage());
		list.add(new ImageIcon(getClass().getResource("/appIcon.png")).getImage());
		mainFrame.setIconImages(list);

		mainFrame.add(getContent());

		mainFrame.setVisible(true);
		mainFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		
		// Started last, so the window and logging pane already exist when the worker begins.
		new Worker(this).start();
				
	}
	
	/**
	 * Creates the content
	 * @return scroll pane holding the logging pane
	 */
	private JScrollPane getContent() {
		JScrollPane scrollPane = new JScrollPane();
		
		tpLogging.setEditable(false);
		
		scrollPane.setViewportView(tpLogging); 

		return scrollPane;
	}
	
	public Logger getLogger(){
		return logger;
	}
	
	public JFrame getMainFrame() {
		return mainFrame;
	}
}

/*
 * Shows a startup window and animates it while a loading thread runs, all inside the constructor.
 * The constructor picks a splash image by product and language; if that file exists the window is
 * built on the event thread, otherwise a small grid window with a message and fourteen icon labels
 * is built directly. It then starts the given thread and, until the thread ends, steps through
 * SimIcon's fields, putting each icon on a label and revalidating the window on the event thread.
 * The constructor returns only after loading ends, and then queues the window's dispose.
 */
package de.talrarel.simviewer.init;

import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simviewer.viewer.SimViewerSettings;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

public class SimScreener {
	/**
	 * Holds the fourteen labels in grid order, jl1 at index 0; only createWindow fills it, so it
	 * stays empty when the splash image is used.
	 */
	private List<JLabel> labelList = new ArrayList<JLabel>();
	private Object object;
	/**
	 * Set by createSplash on the event thread or by createWindow on the constructor's thread;
	 * updateW and the final dispose both read it.
	 */
	JWindow w;
	String splashPath = "";
	
	/**
	 * The thread must not be started yet, because the constructor calls start on it and blocks
	 * until it ends.
	 */
	public SimScreener(Thread thread, String userMess) {
		// The splash image lies in subdirectory "customized"; it is chosen by product and language.
		if(SimViewerSettings.isTalrarelPP()) {
			if(Locale.getDefault().getLanguage().equalsIgnoreCase("de")) {
				splashPath = System.getProperty("user.dir") + System.getProperty("file.separator") + "customized" + System.getProperty("file.separator") + "splashPP_de.png";
			} else {
				splashPath = System.getProperty("user.dir") + System.getProperty("file.separator") + "customized" + System.getProperty("file.separator") + "splashPP_en.png";
			}
		} else {
			if(Locale.getDefault().getLanguage().equalsIgnoreCase("de")) {
				splashPath = System.getProperty("user.dir") + System.getProperty("file.separator") + "customized" + System.getProperty("file.separator") + "splash_de.png";
			} else {
				splashPath = System.getProperty("user.dir") + System.getProperty("file.separator") + "customized" + System.getProperty("file.separator") + "splash_en.png";
			}
		}
		// With the image present, creation is handed to the event thread and the constructor goes
		// on at once; without it, the fallback window is built and shown before the loop starts.
		if(new File(splashPath).exists()){
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {	
					w = createSplash(splashPath);
				}
			});
		} else
			w = createWindow(userMess); 
		Field field;
		// Names come from getDeclaredFields, but each is looked up again with getField, which
		// finds only public fields; a non-public one throws and the empty catch skips it, along
		// with its 100 ms pause.
		Field fields[] = SimIcon.class.getDeclaredFields();
		thread.start();
		// cycle through all icons while the loading thread is running
		while(thread.isAlive()) {
			int i=0, x=0;
			while(thread.isAlive() && i<fields.length) {
				try {
					field = SimIcon.class.getField(fields[i].getName());
					// field.get(null) reads a static field; a value that is not an ImageIcon fails
					// the cast and is skipped by the same catch.
					labelList.get(x).setIcon((ImageIcon)	field.get(null));	
					Thread.sleep(100);        					
				}
				catch(Exception e) {	
				}
				i++;
				x=(x==14)?0:x+1;
				// invokeAndWait blocks until the repaint is done but throws when called on the
				// event thread itself, so that case calls updateW directly.
				if (SwingUtilities.isEventDispatchThread()){
					updateW();
				} else {
					try {
							SwingUtilities.invokeAndWait(new Runnable() {
								public void run() {	        		
									updateW();	        		
								}
							});
					} catch(Exception e) {
						e.printStackTrace();
					}
				}
			}
			try {
				Thread.sleep(1000);        					
			}
			catch (Exception e) {               		
			}
		}
		// The dispose is queued on the event thread behind the invokeLater that creates the
		// splash, so w is set when it runs, even when loading ends very quickly.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				w.dispose();
			}
		});
	}

	/**
	 * Lays out a 6 by 3 grid: rows 0 and 2 hold six icon labels each, row 1 holds jl7, the message
	 * spanning four columns, and jl8.
	 */
	private JWindow createWindow(String userMess) {
				w = new JWindow();
				
				JLabel userMessage = new JLabel(userMess);
				
				JLabel jl1 = new JLabel("");
				JLabel jl2 = new JLabel("");
				JLabel jl3 = new JLabel("");
				JLabel jl4 = new JLabel("");
				JLabel jl5 = new JLabel("");
				JLabel jl6 = new JLabel("");
				JLabel jl7 = new JLabel("");
				JLabel jl8 = new JLabel("");
				JLabel jl9 = new JLabel("");				
				JLabel jl10 = new JLabel("");				
				JLabel jl11 = new JLabel("");				
				JLabel jl12 = new JLabel("");				
				JLabel jl13 = new JLabel("");				
				JLabel jl14 = new JLabel("");				
				
				// A list iterator placed at the current size adds at the end, so the labels are
				// appended in order jl1 to jl14.
				labelList.listIterator(labelList.size()).add(jl1);
				labelList.listIterator(labelList.size()).add(jl2);
				labelList.listIterator(labelList.size()).add(jl3);
				labelList.listIterator(labelList.size()).add(jl4);
				labelList.listIterator(labelList.size()).add(jl5);
				labelList.listIterator(labelList.size()).add(jl6);
				labelList.listIterator(labelList.size()).add(jl7);
				labelList.listIterator(labelList.size()).add(jl8);
				labelList.listIterator(labelList.size()).add(jl9);
				labelList.listIterator(labelList.size()).add(jl10);
				labelList.listIterator(labelList.size()).add(jl11);
				labelList.listIterator(labelList.size()).add(jl12);
				labelList.listIterator(labelList.size()).add(jl13);
				labelList.listIterator(labelList.size()).add(jl14);
				
				GridBagConstraints gbc = new GridBagConstraints();
				GridBagLayout gbl = new GridBagLayout();
				w.setLayout(gbl);
				gbc.fill = GridBagConstraints.BOTH; 
				gbc.anchor = GridBagConstraints.NORTHWEST;
				gbc.insets = new Insets(5,5,5,5);
				gbc.gridwidth = 1;
				gbc.weightx = 0.0;
				gbc.gridheight = 1;
				gbc.weighty = 0.0;
				gbc.gridx = 0;
				gbc.gridy = 0;
				w.add(jl1,gbc);
				gbc.gridx = 1;
				gbc.gridy = 0;
				w.add(jl2,gbc);
				gbc.gridx = 2;
				gbc.gridy = 0;
				w.add(jl3,gbc);
				gbc.gridx = 3;
				gbc.gridy = 0;
				w.add(jl4,gbc);
				gbc.gridx = 4;
				gbc.gridy = 0;
				w.add(jl5,gbc);
				gbc.gridx = 5;
				gbc.gridy = 0;
				w.add(jl6,gbc);
				gbc.gridx = 0;
				gbc.gridy = 1;
				gbc.gridwidth = 1;
				w.add(jl7,gbc);
				gbc.gridx = 1;
				gbc.gridy = 1;
				gbc.gridwidth = 4;
				w.add(userMessage,gbc);
				gbc.gridx = 5;
				gbc.gridy = 1;
				w.add(jl8,gbc);
				gbc.gridx = 0;
				gbc.gridy = 2;
				w.add(jl9,gbc);
				gbc.gridx = 1;
				gbc.gridy = 2;
				w.add(jl10,gbc);
				gbc.gridx = 2;
				gbc.gridy = 2;
				w.add(jl11,gbc);
				gbc.gridx = 3;
				gbc.gridy = 2;
				w.add(jl12,gbc);
				gbc.gridx = 4;
				gbc.gridy = 2;
				w.add(jl13,gbc);
				gbc.gridx = 5;
				gbc.gridy = 2;
				w.add(jl14,gbc);

				// The window is centered: on a 1920 by 1080 screen a 160 by 110 window goes to
				// (880, 485).
				w.setSize(new Dimension(160,110));
				w.setLocation((Toolkit.getDefaultToolkit().getScreenSize().width - w.getSize().width)/2,(Toolkit.getDefaultToolkit().getScreenSize().height - w.getSize().height)/2);
				w.setVisible(true);	
				return w;
	}
	private JWindow createSplash(String filePath) {		
		
		w = new JWindow();
		
		ImageIcon splash = new ImageIcon(filePath);
		
		JLabel splashImage = new JLabel(splash);
		
		GridBagConstraints gbc = new GridBagConstraints();
		GridBagLayout gbl = new GridBagLayout();
		w.setLayout(gbl);
		gbc.fill = GridBagConstraints.BOTH; 
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.gridwidth = 1;
		gbc.weightx = 0.0;
		gbc.gridheight = 1;
		gbc.weighty = 0.0;
		gbc.gridx = 0;
		gbc.gridy = 0;
		w.add(splashImage,gbc);

		w.setSize(new Dimension(splash.getIconWidth(),splash.getIconHeight()));
		w.setLocation((Toolkit.getDefaultToolkit().getScreenSize().width - w.getSize().width)/2,(Toolkit.getDefaultToolkit().getScreenSize().height - w.getSize().height)/2);
		w.setVisible(true);	
		// A color with alpha 0 makes the window background transparent, so transparent parts of
		// the image can let the desktop show through.
		w.setBackground(new Color(0,0,0,0));
		return w;
	}
	/**
	 * Runs after a label's icon changes; it touches Swing components, so the constructor runs it
	 * on the event thread.
	 */
	private void updateW() {
			w.validate();
			w.repaint();		
	}
}

/*
 * Undecorated window shown at a fixed size near the top-left of a chosen screen while files are
 * loaded. The bar spins without a value until setTargetCout gives the file count; after that, each
 * addTarget shows a file name and moves the bar on by one. The caller closes it with close.
 */
package de.talrarel.simdatapool.datasource;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

/**
 * Shown while a connector reads a dataset from the ERP system into the data path: the status
 * text, the file being written and a bar over the number of files (setTargetCout).
 */
public class DatasourceLoadingProgressWindow extends JWindow
{
	private static final long serialVersionUID = 1L;

	private JLabel lbTarget = new JLabel(" ");
	private JProgressBar progressBar = new JProgressBar();

	public DatasourceLoadingProgressWindow(int screenNumber, String statusText)
	{
		JPanel panel = new JPanel(new BorderLayout(5, 5));
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		panel.add(new JLabel(statusText), BorderLayout.NORTH);
		panel.add(lbTarget, BorderLayout.CENTER);
		panel.add(progressBar, BorderLayout.SOUTH);
		progressBar.setIndeterminate(true);
		getContentPane().add(panel);

		int x = 0, y = 0;
		GraphicsDevice[] gd = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();
		// An unknown screen number or -1 leaves the offset at 0,0, so the window sits 200 pixels
		// from the origin of the whole desktop.
		if (screenNumber > -1 && screenNumber < gd.length) {
			x = gd[screenNumber].getDefaultConfiguration().getBounds().x;
			y = gd[screenNumber].getDefaultConfiguration().getBounds().y;
		}
		setPreferredSize(new Dimension(400, 90));
		pack();
		setLocation(x + 200, y + 200);
		setVisible(true);
	}

	public void setTargetCout(int count)
	{
		// Updates run on the event dispatch thread, so the loading thread may call these methods
		// directly. Setting the value to 0 restarts the count for the new total.
		SwingUtilities.invokeLater(() -> {
			progressBar.setIndeterminate(false);
			progressBar.setMaximum(count);
			progressBar.setValue(0);
			progressBar.setStringPainted(true);
		});
	}

	public void addTarget(String target)
	{
		SwingUtilities.invokeLater(() -> {
			lbTarget.setText(target);
			// One step per file: after setTargetCout(4), the fourth addTarget fills the bar.
			progressBar.setValue(progressBar.getValue() + 1);
		});
	}

	public void close()
	{
		SwingUtilities.invokeLater(() -> dispose());
	}
}

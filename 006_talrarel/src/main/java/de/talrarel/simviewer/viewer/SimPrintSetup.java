package de.talrarel.simviewer.viewer;

import java.awt.Image;

/**
 * Shared print setup of the Gantt charts: the title and the header logo that the print preview
 * puts on each page. One instance serves every chart.
 */
public class SimPrintSetup {

	private static SimPrintSetup instance = null;

	/** Title printed in the page header. */
	private String title = "";

	/** Logo printed in the page header, null for none. */
	private Image logo = null;

	/**
	 * The instance is created on first use. Title and logo stay until they are overwritten, so a
	 * chart that sets neither prints the values set last.
	 */
	public static SimPrintSetup getInstance() {
		if (instance == null) {
			instance = new SimPrintSetup();
		}
		return instance;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setLogo(Image logo) {
		this.logo = logo;
	}
}

package de.talrarel.simlicense;

import java.net.URL;

import javax.swing.ImageIcon;

public class SimLicenseIcon {
	public static ImageIcon talrarelIcon;

	/**
	 * The static field stays null until an instance is built; each instance replaces it.
	 */
	public SimLicenseIcon() {
		initIcon();
	}

	/**
	 * Memuat ikon dari classpath; jika tidak ditemukan, ikon kosong tetap dipakai.
	 */
	private void initIcon() {
	       // An empty icon is the fallback when the resource is missing.
	       talrarelIcon = new ImageIcon("");
	       URL url = this.getClass().getResource("/talrarel.png");
	       if (url != null)
	    	   talrarelIcon = new ImageIcon(url);	    
	}
}

/*
 * Entry point: sets the working directory, refuses to run on a 32-bit system, then shows the
 * startup window while a loading thread starts the viewer.
 */
package de.talrarel.simviewer.init;

import de.talrarel.simmodul.basics.SimCustomizedClassLoader;
import de.talrarel.simviewer.abas.SimViewerStart_abas;

import java.io.File;
import java.security.CodeSource;

import javax.swing.JOptionPane;

/**
 * Class SimViewerStart_Standard is the main-class of the SimViewer
 */
public class SimViewerStart_Standard{
	
	public static void main (String[] args) {
        // outside Windows the directory of the jar becomes the working directory
        if(!(System.getProperty("os.name").startsWith("Windows"))) {
	        try {
	            CodeSource codeSource = SimViewerStart_abas.class.getProtectionDomain().getCodeSource();
	            // The parent directory of SimViewerStart_abas's code location is used, so the
	            // customized splash images are looked up beside it; on any failure user.dir stays
	            // unchanged.
	            System.setProperty("user.dir", new File(codeSource.getLocation().toURI().getPath()).getParentFile().getPath()); 
	        } catch (Exception e) {
	        }
        }

		// Check for a 64bit operating system
		boolean is64bitVM = true;
		if(System.getProperty("os.name").contains("Windows")) {
			// On Windows the ProgramFiles(x86) variable, present only on 64-bit Windows, decides;
			// elsewhere an os.arch containing 64 does.
			is64bitVM = (System.getenv("ProgramFiles(x86)") == null) ? false:true;
		} else {
			is64bitVM = (System.getProperty("os.arch").indexOf("64") != -1) ? true:false; 
		}
			
		if(!is64bitVM) {
			JOptionPane.showMessageDialog(null, "This application needs a 64bit operating system!", "Error",JOptionPane.ERROR_MESSAGE);
			System.exit(0);
		}	
		
		new SimCustomizedClassLoader();
		
		// This call returns only after the loading thread has ended.
		new SimScreener(new SimViewerLoading(args),"Start...");
	}
}

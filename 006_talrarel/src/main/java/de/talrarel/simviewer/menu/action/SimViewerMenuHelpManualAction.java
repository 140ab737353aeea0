/*
 * Opens the PDF manual in the system's default viewer; the file is chosen by language from the
 * resources folder under the working directory.
 */
package de.talrarel.simviewer.menu.action;

import de.talrarel.settings.AppSettings;
import de.talrarel.simviewer.init.SimV;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Locale;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JOptionPane;

public class SimViewerMenuHelpManualAction extends AbstractAction implements ActionListener {

	private static final long serialVersionUID = 1L;

	public SimViewerMenuHelpManualAction(String text, Icon icon) {
        super(text, icon);
    }

    public void actionPerformed(ActionEvent actionevent) {

    	// Example: with a German default locale the path becomes user.dir, then resources, then
    	// productionplanner_de.pdf, joined by the platform separator; every other language gets
    	// productionplanner_en.pdf.
    	String filename = System.getProperty("user.dir") + System.getProperty("file.separator") + "resources" + System.getProperty("file.separator")+ "productionplanner"; //_de.pdf
		if (Locale.getDefault().getLanguage().equalsIgnoreCase("de"))
		{
			filename = filename + "_de.pdf";
		} else {
			filename = filename + "_en.pdf";
		}
		// A missing file, an unsupported Desktop or no registered PDF viewer ends up here, and the
		// exception message is shown in an error dialog.
		try {
			Desktop.getDesktop().open(new File(filename));
		} catch (Exception e) {
			JOptionPane.showMessageDialog(SimV.getFrame().getFrame(), e.getMessage(), AppSettings.getSetting("MODUL_LB_ERROR"), JOptionPane.ERROR_MESSAGE);
		}
    }
}

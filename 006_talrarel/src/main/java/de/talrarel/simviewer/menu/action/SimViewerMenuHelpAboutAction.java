/*
 * Shows a modal about dialog over the main frame, choosing between two dialog classes according to
 * the V_C_VMODUL_ERPSYSTEM setting.
 */
package de.talrarel.simviewer.menu.action;

import de.talrarel.settings.AppSettings;
import de.talrarel.simviewer.abas.action.SimApplicationInfoDialog_abas;
import de.talrarel.simviewer.init.SimV;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.Icon;

public class SimViewerMenuHelpAboutAction extends AbstractAction implements ActionListener {

	private static final long serialVersionUID = 1L;

	public SimViewerMenuHelpAboutAction(String text, Icon icon) {
        super(text, icon);
    }

    public void actionPerformed(ActionEvent actionevent) {
    	// equals is called on the setting value, so a null value would throw here. Any value other
    	// than the one tested opens the generic SimApplicationInfoDialog.
    	if (AppSettings.getSetting("V_C_VMODUL_ERPSYSTEM").equals("abas")){
    		new SimApplicationInfoDialog_abas(SimV.getFrame().getFrame()).setVisible(true);
    	} else {
    		new SimApplicationInfoDialog(SimV.getFrame().getFrame()).setVisible(true);
    	}
    }
}

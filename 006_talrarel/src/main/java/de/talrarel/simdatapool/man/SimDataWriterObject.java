/*
 * Holds the state of one manual data-writer command for a module: the command, whether it is
 * selected and its output file name, as created by SimDataWriterCommands.
 */
package de.talrarel.simdatapool.man;

import de.talrarel.settings.AppSettings;
import de.talrarel.simdatapool.man.SimDataWriterCommands.Command;

public class SimDataWriterObject {
	private SimDataWriterCommands.Command command 		= null;
	private boolean selected 							= false;
	private String filename 							= "";
	
	private String modul								= "";
	
	public SimDataWriterObject() {
		
	}
	
	public SimDataWriterObject(String modul, Command command, boolean selected, String filename) {
		this.modul = modul;
		this.command = command;
		this.selected = selected;
		this.filename = filename;
	}

	public Command getCommand() {
		return command;
	}
	
	@Override
	public String toString() {
		// The display text comes from the setting "MODUL_LB_SDW_" plus the command, and without
		// that setting the enum name is shown.
		String value = AppSettings.getSetting("MODUL_LB_SDW_" + command);
		if (value == null) {
			return this.command.toString();
		}
		return value;
	}

	public void setCommand(Command command) {
		this.command = command;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public String getModul() {
		return modul;
	}

	public void setModul(String modul) {
		this.modul = modul;
	}

}

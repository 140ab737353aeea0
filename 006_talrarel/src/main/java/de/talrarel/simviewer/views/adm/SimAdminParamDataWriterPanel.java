/*
 * Lists every data writer command cached for profile "V" as a row of its own, each wrapped in a
 * SimAdminParamDataWriterObject editor, inside a scroll pane. The commands come from a hash map,
 * so their names are sorted first and the rows laid out in that order under a caption line.
 * getCommandMap hands the editors to the owner for checking and saving.
 */
package de.talrarel.simviewer.views.adm;

import de.talrarel.settings.AppSettings;
import de.talrarel.simdatapool.man.SimDataWriterCommands;
import de.talrarel.simdatapool.man.SimDataWriterCommands.Command;
import de.talrarel.simdatapool.man.SimDataWriterObject;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class SimAdminParamDataWriterPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	/**
	 * One editor per cached command; getCommandMap exposes this map.
	 */
	private Map<Command, SimAdminParamDataWriterObject>	commandMap;
	/**
	 * Maps a command name back to its command, so the sorted names can find their editors.
	 */
	private Map<String, Command> commandMapping;
	private List<String> sortedCommandList;

	public SimAdminParamDataWriterPanel() {
		commandMap = new HashMap<Command, SimAdminParamDataWriterObject>();
		commandMapping = new HashMap<String, SimDataWriterCommands.Command>();
		sortedCommandList = new ArrayList<String>();

		initCommandMap();
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setViewportView(initPanel());
		scrollPane.setVisible(true);

		this.add(scrollPane);
	}

	private void initCommandMap() {
		for(Command command : SimDataWriterCommands.getCache("V").keySet()) {
			SimDataWriterObject object = SimDataWriterCommands.getCache("V").get(command);
			commandMap.put(command, new SimAdminParamDataWriterObject(object));
			commandMapping.put(command.name(), command);
			sortedCommandList.add(command.name());
		}
		// Sorting gives alphabetical rows regardless of the hash map's order.
		Collections.sort(sortedCommandList);
	}

	private JPanel initPanel() {
		JPanel panel = new JPanel();
		GridBagConstraints gbc = new GridBagConstraints();

		//Add Components
		panel.setLayout(new GridBagLayout());
		gbc.fill      = GridBagConstraints.BOTH;
		gbc.anchor    = GridBagConstraints.NORTHWEST;
		gbc.insets    = new Insets(2, 2, 2, 2);
		gbc.gridwidth = 1;
		gbc.gridheight= 1;
		gbc.weightx   = 0.0d;
		gbc.weighty   = 0.0d;

		//Beschriftung
		gbc.gridx = 0;
		gbc.gridy = 0;
		panel.add(new JLabel(AppSettings.getSetting("V_ADMIN_BT_DATASOURCE_COMMANDS_ASCII")), gbc);

		int posi = 1;
		for(String commandName : sortedCommandList) {
			Command command = commandMapping.get(commandName);
			gbc.gridx = 0;
			gbc.gridy = posi;
			// Reset because the filler at the end of the previous row set gridwidth to REMAINDER.
			gbc.gridwidth = 1;
			// The row caption is the writer object's toString text.
			panel.add(new JLabel(commandMap.get(command).getSdwObject().toString()), gbc);

			gbc.gridx = 1;
			gbc.gridy = posi;
			panel.add(commandMap.get(command), gbc);

			gbc.gridx = 2;
			gbc.gridy = posi;
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			panel.add(new JPanel(), gbc);
			posi++;
		}

		//JPanel
		posi++;
		gbc.gridx       = 0;
		gbc.gridy       = posi;
		gbc.weightx     = 1.0d;
		gbc.weighty     = 1.0d;
		gbc.gridheight  = GridBagConstraints.REMAINDER;
		gbc.gridwidth   = GridBagConstraints.REMAINDER;
		panel.add(new JPanel(), gbc);

		return panel;
	}

	/**
	 * Returns the live map; iterating its values follows hash order, not the sorted display order.
	 */
	public Map<Command, SimAdminParamDataWriterObject> getCommandMap() {
		return commandMap;
	}
}

package de.talrarel.simdatapool.datasource;

import java.awt.event.MouseEvent;

/**
 * Opens the ERP object named by a link in the progress window: execute on a click, a context menu
 * on a right click.
 */
public interface IDatasourceProgressWindowLinkListener
{
	/**
	 * Called on the event thread on a double click, with the message's link id.
	 */
	public void execute(String s);

	public void showContextMenu(MouseEvent e, String s);
}

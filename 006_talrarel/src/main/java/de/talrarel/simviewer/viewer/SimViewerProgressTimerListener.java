/*
 * On each timer event, copies the current action text from SimProgressInformation to the monitor
 * as its task name, and advances the monitor by 10 while the reported value is ahead of
 * internalValue.
 */
package de.talrarel.simviewer.viewer;

import com.dlsc.flexgantt.command.IProgressMonitor;

import de.talrarel.simmodul.basics.objects.SimProgressInformation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class SimViewerProgressTimerListener implements ActionListener
{
	private IProgressMonitor mon = null;
	private int internalValue = 0;
	
	public SimViewerProgressTimerListener(IProgressMonitor mon)
	{
		this.mon = mon;
		
		internalValue = 0;
	}
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		if(mon != null)
		{
			mon.setTaskName(SimProgressInformation.getAction());
			int value = SimProgressInformation.getValue();
			// Advances at most one step of 10 per event and never moves backwards. With a reported
			// value of 35, internalValue goes 10, 20, 30, 40 over four events and then stays until
			// the value rises past 40; nothing happens when no monitor was given.
			if(internalValue < value)
			{
				internalValue += 10;
				mon.worked(10);
			}
		}
	}

}

package de.talrarel.simdatapool.datasource;

/**
 * Reports the steps of one command writing back its objects (successes, warnings, errors) to the
 * progress window it was created with; the window may be null.
 */
public class DatasourceProgressProvider
{
	private DatasourceConnector_Commands.Commands command = null;
	private int count = 0;
	private DatasourceProgressWindow window = null;

	/**
	 * A null window makes every call do nothing. count is only shown next to the command name
	 * while it runs.
	 */
	public DatasourceProgressProvider(DatasourceConnector_Commands.Commands command, int count, DatasourceProgressWindow window)
	{
		this.command = command;
		this.count = count;
		this.window = window;
	}

	public void setRunning(boolean running)
	{
		if (window != null)
			window.setRunning(command, count, running);
	}

	public void incrSuccess()
	{
		if (window != null)
			window.addSuccess(1);
	}

	/**
	 * Takes back a success counted before, when a later step for the same object fails.
	 */
	public void decrSuccess()
	{
		if (window != null)
			window.addSuccess(-1);
	}

	/**
	 * A warning does not advance the window's bar, but an error does (see
	 * DatasourceProgressWindow.addMessage).
	 */
	public void incrWarning(String text, boolean link, String linkId)
	{
		if (window != null)
			window.addMessage(command, false, text, link, linkId);
	}

	public void incrError(String text, boolean link, String linkId)
	{
		if (window != null)
			window.addMessage(command, true, text, link, linkId);
	}
}

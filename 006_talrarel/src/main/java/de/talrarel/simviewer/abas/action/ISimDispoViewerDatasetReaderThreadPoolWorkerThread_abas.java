/*
 * Contract for Runnable dataset-reader workers: it sets parallel mode and exposes the logged flag,
 * return state, file name, interruption and completion.
 */
package de.talrarel.simviewer.abas.action;

public interface ISimDispoViewerDatasetReaderThreadPoolWorkerThread_abas extends Runnable 
{

	public void setParallel(boolean parallel);

	public boolean isAlreadyLogged();

	public int getReturnstate();

	public String getFilename();

	public void setAlreadyLogged(boolean alreadyLogged);
	
	public boolean isInterrupted();
	
	public boolean isFinished();
}

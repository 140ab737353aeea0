/*
 * Runs a list of worker Runnables on a fixed thread pool sized by V_C_VIEWER_STANDALONE_PARALLEL.
 * The default is 5, unparsable values keep 5, and values of 0 or less become 1. start submits
 * every worker and returns without waiting. Callers poll isFinished until each worker has either
 * finished or been interrupted.
 */
package de.talrarel.simviewer.abas.action;

import de.talrarel.settings.AppSettings;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SimDispoViewerDatasetReaderThreadPool_abas {

	private List<ISimDispoViewerDatasetReaderThreadPoolWorkerThread_abas> workerThreads = null;
	private int threadPoolSize = 5;

	/**
	 * The parallel flag must be set on each worker before start, because run reads it.
	 */
	public SimDispoViewerDatasetReaderThreadPool_abas(List<ISimDispoViewerDatasetReaderThreadPoolWorkerThread_abas> workerThreads) {
		this.workerThreads = workerThreads;
		//	Laden der Einstellungen
		if (AppSettings.getSetting("V_C_VIEWER_STANDALONE_PARALLEL") != null) {
			try {
				this.threadPoolSize = Integer.parseInt(AppSettings.getSetting("V_C_VIEWER_STANDALONE_PARALLEL").trim());
				if (this.threadPoolSize <= 0) {
					this.threadPoolSize = 1; // ein Thread --> alle laufen in der vorhandenen Session
				}
			} catch (Exception e) {
				//	Bleibt bei default action
			}
		}
		// A pool size of 1 makes the workers reuse the session they were given. Any larger size,
		// for example 3, makes each worker open its own session.
		for (ISimDispoViewerDatasetReaderThreadPoolWorkerThread_abas thread : workerThreads) {
			if (this.threadPoolSize == 1) {
				thread.setParallel(false);
			} else {
				thread.setParallel(true);
			}
		}
	}

	/**
	 * shutdown stops new submissions, but the queued workers still run, so this returns
	 * immediately.
	 */
	public void start () {

		ExecutorService executor = Executors.newFixedThreadPool(this.threadPoolSize);
		for (ISimDispoViewerDatasetReaderThreadPoolWorkerThread_abas worker : workerThreads) {
			executor.execute(worker);
		}
		executor.shutdown();       
	}

	/**
	 * Counts an interrupted worker as done. An empty list gives true.
	 */
	public boolean isFinished () {

		boolean finished = true;
		for (ISimDispoViewerDatasetReaderThreadPoolWorkerThread_abas worker : workerThreads) {
			if (!worker.isFinished() && !worker.isInterrupted()) {
				finished = false;
				break;
			}
		}

		return finished;
	}
}

/*
 * Runs on its own thread and feeds the logging window from a dataset reader. At first it polls:
 * every 100 ms it moves the reader's status messages into the window and raises the bar to the
 * reader's progress, never lowering it. After startFileObserving it follows a log file instead. On
 * Windows it blocks on a WatchService for the file's directory and reads the new lines over SMB,
 * or directly when SMB fails; elsewhere it reads the file directly on each pass. The loop ends
 * when the window closes or the reader finishes successfully.
 */
package de.talrarel.simviewer.abas.action;

import de.talrarel.settings.AppSettings;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.MalformedURLException;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.util.ArrayList;
import java.util.List;

import jcifs.smb.SmbException;
import jcifs.smb.SmbFile;
import jcifs.smb.SmbRandomAccessFile;

public class SimDispoViewerDatasetReaderObserver_abas implements Runnable {

	private SimDispoViewerDatasetReader_abas reader = null;

	private SimDispoViewerDatasetReaderLoggingWindow_abas window = null;

	/**
	 * The highest progress pushed so far; it follows the reader while polling and counts logged
	 * lines while a file is observed.
	 */
	private int actProgress = 0;

	private boolean fileObserving = false;

	private File observedFile = null;

	private SmbFile observedSmbFile = null;

	/**
	 * Lines already handled; every read path skips this many lines before logging.
	 */
	private int observedFileActLine = 0;

	/**
	 * File length at the last Windows read; a read happens only after the file has grown past it.
	 */
	private long observedFileActLength = 0;

	private int observingStartProgress = 0;

	/**
	 * Empty until the first line that is purely a number.
	 */
	private String versionn = "";

	private WatchService watcher = null;

	private FileReader fr = null;

	private BufferedReader br = null;

	Path observedFilePath = null;

	public SimDispoViewerDatasetReaderObserver_abas(SimDispoViewerDatasetReader_abas reader,
			SimDispoViewerDatasetReaderLoggingWindow_abas window) {
		super();
		this.reader = reader;
		this.window = window;

		try {
			this.watcher = FileSystems.getDefault().newWatchService();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void run() {

		fr = null;
		br = null;
		List<String> messages;
		int progress;

		do {

			if (fileObserving) {

				if ( System.getProperty("os.name").startsWith("Windows") ) {
					WatchKey key;
					do {
						
						try {
							// Blocks until an event arrives; an interrupt ends run at once,
							// without waiting for the window to close.
							key = watcher.take();
						} catch (InterruptedException x) {
							return;
						}

						// Events for any entry in the directory trigger a read; the read returns
						// early unless the observed file grew.
						for (WatchEvent<?> event : key.pollEvents()) {

							WatchEvent.Kind<?> kind = event.kind();

							if (kind == StandardWatchEventKinds.OVERFLOW) {
								continue;
							} else if (kind == StandardWatchEventKinds.ENTRY_CREATE) {

								fetchObservedFileContentWindows();

							} else if (kind == StandardWatchEventKinds.ENTRY_DELETE) {

							} else if (kind == StandardWatchEventKinds.ENTRY_MODIFY) {

								fetchObservedFileContentWindows();

							}
						}
						
						// Reset the key -- this step is critical to receive
						// further watch events.
						// If the key is no longer valid, the directory is inaccessible 
						// and so the loop can exit.
					} while (key.reset() && fileObserving);
	
				} else {
					String[] cmds = { "/bin/find", observedFile.getParent(), "-name", observedFile.getName() };
					try {
						Runtime.getRuntime().exec(cmds);
					} catch (IOException e) {
					}
					// This branch reads the file on every pass of the outer loop.
					fetchObservedFileContentLinux();
				}
				
			} else {

				messages = new ArrayList<String>();
				if (reader != null) {
					messages = reader.getAndDelStatus();
				}
				for (int i = 0; i < messages.size(); i++) {
					// Status messages use an empty key, so none of them can get a state appended
					// later.
					window.addMessage("", (String) messages.get(i));
				}

				progress = 0;
				if (reader != null) {
					progress = reader.getProgress();
				}
				// Progress only ever moves forward.
				if (actProgress < progress) {
					actProgress = progress;
					window.setProgress(actProgress);
				}

				try {
					Thread.sleep(100);
				} catch (Exception e) {
				}
			}

			if (reader == null || reader.isAlive()) {
			} else {
				// A successful reader ends the thread even while the window is still open.
				if (reader.getSuccess()) {
					break;
				} else {
					// there was some error => don't leave the window, wait for the user to close it
					try {
						Thread.sleep(500);
					} catch (Exception e) {
					}
				}
			}

		} while (!window.isClosed());
	}

	public void startFileObserving(String observedFilePath, int actProgress) {

		// Negative Werte behalten den bisherigen Startfortschritt bei.
		if (actProgress >= 0) {
			this.observingStartProgress = actProgress;
		}

		observedFile = new File(observedFilePath);
		
		try {
			String tmp =  observedFilePath.replace("\\", "/");
			observedSmbFile = new SmbFile( "smb:" + tmp );
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} 
		
		this.observedFilePath = Paths.get(this.observedFile.getPath());
		// The path must have a parent directory; that directory, not the file, is registered with
		// the watcher.
		Path dir = Paths.get(observedFile.getParent());

		// register directory
		try {
			dir.register(watcher, StandardWatchEventKinds.ENTRY_CREATE, StandardWatchEventKinds.ENTRY_DELETE,
					StandardWatchEventKinds.ENTRY_MODIFY);
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Set last, so the run loop switches to file mode only after registration.
		fileObserving = true;

	}

	public void endFileObserving() {
		fileObserving = false;
	}

	public String getVersionn() {
		return versionn;
	}

	private void fetchObservedFileContentLinux() {
		fr = null;
		br = null;
		String line = "";
		try {
			fr = new FileReader(observedFile);
			br = new BufferedReader(fr);

			// The file is reopened on each call, so the lines already handled are skipped first.
			for (int i = 0; i < observedFileActLine; i++) {
				br.readLine(); // to starting point
			}
			while ((line = br.readLine()) != null) {
				// Counted before the version check, so the version line also counts as a handled
				// line.
				observedFileActLine = observedFileActLine + 1;
				// Version bestimmen
				if (versionn.equals("") && line.trim().matches("-?\\d+(\\.\\d+)?")) {
					versionn = line.trim();
					continue;
				}
				// The trimmed line is looked up as a settings key, and the raw line is the message
				// key, so a later "X_FINISHED" line appends its state to the line logged for "X".
				String tempDs = AppSettings.getSetting("MODUL_DISPOVIEWER_LOG_" + line.trim());
				if (tempDs == null || tempDs.equals("")) {
					tempDs = line;
				}
				window.addMessage(line, tempDs);
				if (actProgress == 0) {
					actProgress = 1 * observedFileActLine + observingStartProgress;
				} else {
					actProgress = actProgress + 1;
				}
				if (window.getProgress() < actProgress) {
					window.setProgress(actProgress);
				}
			}
			br.close();
			fr.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (br != null)
				try {
					br.close();
				} catch (IOException e) {
				}
			if (fr != null)
				try {
					fr.close();
				} catch (IOException e) {
				}
		}
	}

	private void fetchObservedFileContentWindows() {

		String line = "";

		long actLength = observedFile.length();

		// Nur lesen, wenn die Datei seit dem letzten Lesen gewachsen ist.
		if (actLength > observedFileActLength) {
			observedFileActLength = actLength;
		} else {
			return;
		}

		try {

			// Reads the file from its start over SMB and counts every line; only lines past
			// observedFileActLine are logged.
			SmbRandomAccessFile r = new SmbRandomAccessFile(observedSmbFile, "r");

			int lineNumber = 0;
			while ((line = r.readLine()) != null) {
				lineNumber++;

				if (lineNumber > observedFileActLine) {
					// Version bestimmen
					if (versionn.equals("") && line.trim().matches("-?\\d+(\\.\\d+)?")) {
						versionn = line.trim();
						continue;
					}
					String tempDs = AppSettings.getSetting("MODUL_DISPOVIEWER_LOG_" + line.trim());
					if (tempDs == null || tempDs.equals("")) {
						tempDs = line;
					}
					window.addMessage(line, tempDs);
					if (actProgress == 0) {
						// observedFileActLine is updated only after the loop here, so the first
						// line uses the old count, e.g. 0 lines handled gives actProgress equal to
						// the start offset.
						actProgress = 1 * observedFileActLine + observingStartProgress;
					} else {
						actProgress = actProgress + 1;
					}
					if (window.getProgress() < actProgress) {
						window.setProgress(actProgress);
					}
				}
			}
			observedFileActLine = lineNumber;

			r.close();
		} catch (SmbException | MalformedURLException | java.net.UnknownHostException e) {
			e.printStackTrace();
			// Datei nicht via SMB erreichbar: direkt lesen
			fr = null;
			br = null;
			try {
				fr = new FileReader(observedFile);
				br = new BufferedReader(fr);

				for (int i = 0; i < observedFileActLine; i++) {
					br.readLine(); // to starting point
				}
				while ((line = br.readLine()) != null) {
					observedFileActLine = observedFileActLine + 1;
					// Version bestimmen
					if (versionn.equals("") && line.trim().matches("-?\\d+(\\.\\d+)?")) {
						versionn = line.trim();
						continue;
					}
					String tempDs = AppSettings.getSetting("MODUL_DISPOVIEWER_LOG_" + line.trim());
					if (tempDs == null || tempDs.equals("")) {
						tempDs = line;
					}
					window.addMessage(line, tempDs);
					if (actProgress == 0) {
						actProgress = 1 * observedFileActLine + observingStartProgress;
					} else {
						actProgress = actProgress + 1;
					}
					if (window.getProgress() < actProgress) {
						window.setProgress(actProgress);
					}
				}
				br.close();
				fr.close();
			} catch (Exception e1) {
				e1.printStackTrace();
			} finally {
				if (br != null)
					try {
						br.close();
					} catch (IOException ex) {
					}
				if (fr != null)
					try {
						fr.close();
					} catch (IOException ex) {
					}
			}
		}

	}

	public void incrActProgress() {
		// Adds one step and pushes it only when it exceeds the bar's current value.
		actProgress = actProgress + 1;
		if (window.getProgress() < actProgress) {
			window.setProgress(actProgress);
		}
	}

	public SimDispoViewerDatasetReader_abas getReader() {
		return reader;
	}

}

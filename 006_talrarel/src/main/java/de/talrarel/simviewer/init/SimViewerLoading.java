package de.talrarel.simviewer.init;

/*
 * this Thread loads SimV in the background;
 * it is started by SimScreener after the splash window has been created
 */
public class SimViewerLoading extends Thread {
	private String[] args = null; 
	public SimViewerLoading(String[] args) {
		this.args = args;
	}
	/**
	 * The settings must be initialised before SimV is built; the times are logged before and
	 * after.
	 */
	public void run(){
		SimV.logTimesStatic();
		SimV.initSettings();			// initialize the settings
		SimV.logTimesStatic();
		SimV sv = new SimV();
		sv.start(args, true);
	}
}

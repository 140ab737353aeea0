/*
 * Loads the simulation result files for the current dataset on a background thread and then opens
 * the cost frame. run clears the static caches, records the dataset id in ppidList, calls
 * loadResultData to fill an AbSimResultSet, and wraps each cached order that appears in the job
 * results into a SimCostJobDaten, using a customized subclass when one can be loaded. It then
 * builds SimCostActionFrame on the Swing event thread, handing it the action and this reader, and
 * waits for that before clearing the busy state. ppidList is the state shared with callers through
 * its getter and setter.
 */
package de.talrarel.simviewer.subview.cost;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimBasic;
import de.talrarel.simmodul.basics.SimCustomizedClassLoader;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.data.AbSimAuDaten;
import de.talrarel.simmodul.data.AbSimResultJob;
import de.talrarel.simmodul.data.AbSimResultMachine;
import de.talrarel.simmodul.data.AbSimResultQueue;
import de.talrarel.simmodul.data.AbSimResultSet;
import de.talrarel.simmodul.data.AbSimResultdetails;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.subview.cost.job.SimCostJobDaten;
import de.talrarel.simviewer.subview.cost.job.SimCostJobNode;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.SwingUtilities;

public class SimCostDataReader implements Runnable {

	/**
	 * Holds this so the anonymous Runnable in run can pass the reader to the frame.
	 */
	private SimCostDataReader reader = null;
	private SimCostAction costAction = null;
	/**
	 * Ids of the result sets to load; run resets it to hold only the current dataset id.
	 */
	private List<String> ppidList = new ArrayList<String>();

	/**
	 * Both patterns must match the whole field 17 of an AGDATEN line, so "<FIXAGSTART=...>"
	 * matches only the second one.
	 */
	Pattern patternManStart = Pattern.compile("<AGSTART=.*>");
	Pattern patternFixStart = Pattern.compile("<FIXAGSTART=.*>");

	public SimCostDataReader(SimCostAction costAction) {
		this.costAction = costAction;
		this.reader = this;
	}

	@Override
	public void run() {
		
		SimV.getFrame().getFrame().showBusy();

		// Static caches are emptied first so entries from an earlier run do not mix with the new
		// results.
		AbSimResultSet.getCache().clear();
		SimCostJobDaten.getCache().clear();

		List<AbSimResultSet> rsList = new ArrayList<AbSimResultSet>();
		ppidList.clear();
		
		ppidList.add(SimBasic.getActualDataset("V").getId());

		// load actual Result data first
		List<String> resultKeyList = loadResultData(SimBasic.getActualDataset("V").getPfad(), ppidList.get(0), true);
		
		SimCostJobNode.getCache().clear();
		
		SimCostJobDaten costDataObject = null;
		
		// Any failure to look up the customized class leaves it null, and every order then gets a
		// plain SimCostJobDaten.
		Class customClass = null;
		try{
			customClass = SimCustomizedClassLoader.getCustomizedClass("V", "SimCostJobDaten");
		}catch(Exception e){
		}
		// Only orders whose id was returned from RESULT.JOB get a cost object; e.g. with cached
		// ids A, B, C and result keys [A, C], B is skipped.
		for (String id : AbSimAuDaten.getCache().keySet()) {
			AbSimAuDaten auftrag = (AbSimAuDaten) AbSimAuDaten.getCache().get(id);
			if (resultKeyList.contains(id)) {
				if(customClass!=null){
					try{
						// If instantiating the custom class fails, the default SimCostJobDaten
						// is used for this order.
						costDataObject = (SimCostJobDaten)customClass.newInstance();
					}catch(Exception e){
						costDataObject = new SimCostJobDaten();
					}
				}else{
					costDataObject = new SimCostJobDaten();
				}
				costDataObject.setBO(auftrag);
				SimCostJobDaten.getCache().put(id, costDataObject);
			}
		}

		try {
			// invokeAndWait builds the frame on the event thread and blocks this worker, so
			// showReady runs only after the frame constructor has returned or thrown.
			SwingUtilities.invokeAndWait(new Runnable() {
				@Override
				public void run() {
					new SimCostActionFrame(costAction, reader);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		SimV.getFrame().getFrame().showReady();
	}

	/**
	 * Reads six '#'-separated files named after path and ppid, each in its own try block, so a
	 * missing or broken file is logged and the later files are still read. RESULT.JOB must come
	 * before AUDATEN and AGDATEN, because those two only update jobs already stored in the result
	 * set. Returns the order id of every stored job, once per stored line, so an order referenced
	 * by two job lines appears twice.
	 */
	public List<String> loadResultData(String path, String ppid, boolean actReference) {
		List<String> resultKeyList = new ArrayList<String>();

		// create Result Set
		File resultdetailsFile = new File(path + "RESULTDETAILS." + ppid);
		// Stays 0 when RESULTDETAILS is missing; the set is still created and the other files are
		// still tried.
		long resultTime = 0;
		String date = AppSettings.getSetting("V_LB_SIMULATION");
		if(resultdetailsFile.exists() && resultdetailsFile.isFile())
			resultTime = resultdetailsFile.lastModified();
		
		AbSimResultSet resultSet = new AbSimResultSet(ppid, resultTime, date, path);
		if (actReference)
			resultSet.setActReference(actReference);

		FileInputStream fis;
		InputStreamReader isr;
		BufferedReader bufferedReader;
		String zeile = "", filename = "";

		filename = path + "RESULTDETAILS." + ppid;
		try {
			fis = new FileInputStream(filename);
			if (fis != null) {
				isr = new InputStreamReader(fis, "UTF8");
				if (isr != null) {
					zeile = "";

					bufferedReader = new BufferedReader(isr);
					if (bufferedReader != null) {
                        for (; (zeile = bufferedReader.readLine()) != null;) {
                            // An empty line splits into one empty field, so it still passes the
                            // length check and reaches the constructor.
                            String[] s = new String(zeile.getBytes()).split("#");
                            if(s.length>0) {
                                AbSimResultdetails resultdetails = new AbSimResultdetails(s);
                                resultSet.getResultdetails().put(resultdetails.getId(), resultdetails);
                            }
                        }
					}
					bufferedReader.close();
					isr.close();
				}
				fis.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			SimLoggingManager.logInfo("SimCostDataReader " + e.getMessage(), 0);
		}
	
		filename = path + "RESULT.JOB." + ppid;
		try {
			fis = new FileInputStream(filename);
			if (fis != null) {
				isr = new InputStreamReader(fis, "UTF8");
				if (isr != null) {
					zeile = "";
					bufferedReader = new BufferedReader(isr);
					if (bufferedReader != null) {
                        for (; (zeile = bufferedReader.readLine()) != null;) {
                            String[] s = new String(zeile.getBytes()).split("#");
                            if(s.length>0){
                                AbSimResultJob job = new AbSimResultJob(s);
                                // Jobs without a linked order are dropped and contribute no key.
                                if(job.getJob()!=null){
                                    resultSet.getResultjob().put(job.getId(), job);
                                    resultKeyList.add(job.getJob().getId());
                                }
                            }
                        }
					}
					bufferedReader.close();
					isr.close();
				}
				fis.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			SimLoggingManager.logInfo("SimCostDataReader " + e.getMessage(), 0);
		}
	
		filename = path + "AUDATEN." + ppid;
		try {
			fis = new FileInputStream(filename);
			if (fis != null) {
				isr = new InputStreamReader(fis, "UTF8");
				if (isr != null) {
					zeile = "";
					bufferedReader = new BufferedReader(isr);
					if (bufferedReader != null) {
						for (; (zeile = bufferedReader.readLine()) != null;) {
							String[] s = new String(zeile.getBytes()).split("#");
							// Needs at least 16 fields: field 0 is the job key and field 15 the
							// priority; e.g. a blank field 15 gives priority 0.
							if (s.length > 15) {
								String jobkey = s[0].trim();
								AbSimResultJob job = (AbSimResultJob) resultSet.getResultjob().get(jobkey);
								if(job!=null){
									String strPrio = s[15].trim();
									int prio = 0;
									if(strPrio.length()>0)
										prio = Integer.parseInt(strPrio);
									job.setPrio(prio);
								}
							}
						}
					}
					bufferedReader.close();
					isr.close();
				}
				fis.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			SimLoggingManager.logInfo("SimCostDataReader " + e.getMessage(), 0);
		}

		filename = path + "AGDATEN." + ppid + ".DIS";
		try {
			fis = new FileInputStream(filename);
			if (fis != null) {
				isr = new InputStreamReader(fis, "UTF8");
				if (isr != null) {
					zeile = "";
					bufferedReader = new BufferedReader(isr);
					if (bufferedReader != null) {
						for (; (zeile = bufferedReader.readLine()) != null;) {
							String[] s = new String(zeile.getBytes()).split("#");
							// Needs at least 18 fields: field 0 is the operation key, field 2 the
							// job key, field 17 the start.
							if (s.length > 17) {
								String agkey = s[0].trim();
								String jobkey = s[2].trim();
								AbSimResultJob job = (AbSimResultJob) resultSet.getResultjob().get(jobkey);
								if(job!=null){
									String strStart = s[17].trim();
									long start = 0;
									if(strStart.length()>0){
										// Trace: "<AGSTART=x>" loses its brackets to "AGSTART=x",
										// splits on '=' and passes "x" to SimDate.getTimestamp.
										if(patternManStart.matcher(strStart).matches())
											start = SimDate.getTimestamp(strStart.replace("<", "").replace(">", "").trim().split("=")[1]);
										if(patternFixStart.matcher(strStart).matches())
											start = SimDate.getTimestamp(strStart.replace("<", "").replace(">", "").trim().split("=")[1]);
									}
									// Any other start text, or an empty one, records 0 for this
									// operation.
									job.addAgStart(agkey, start);
								}
							}
						}
					}
					bufferedReader.close();
					isr.close();
				}
				fis.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			SimLoggingManager.logInfo("SimCostDataReader " + e.getMessage(), 0);
		}

		filename = path + "RESULT.MACHINE." + ppid;
		try {
			fis = new FileInputStream(filename);
			if (fis != null) {
				isr = new InputStreamReader(fis, "UTF8");
				if (isr != null) {
					zeile = "";

					bufferedReader = new BufferedReader(isr);
					if (bufferedReader != null) {
                        for (; (zeile = bufferedReader.readLine()) != null;) {
                            String[] s = new String(zeile.getBytes()).split("#");
                            if(s.length>0){
                                AbSimResultMachine machine = new AbSimResultMachine(s);
                                // Machine and queue lines are kept only when getRess is non-null.
                                if(machine.getRess()!=null){
                                    resultSet.getResultmachine().put(machine.getId(), machine);
                                }
                            }
                        }
					}
					bufferedReader.close();
					isr.close();
				}
				fis.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			SimLoggingManager.logInfo("SimCostDataReader " + e.getMessage(), 0);
		}
		
		filename = path + "RESULT.QUEUE." + ppid;
		try {
			fis = new FileInputStream(filename);
			if (fis != null) {
				isr = new InputStreamReader(fis, "UTF8");
				if (isr != null) {
					zeile = "";

					bufferedReader = new BufferedReader(isr);
					if (bufferedReader != null) {
                        for (; (zeile = bufferedReader.readLine()) != null;) {
                            String[] s = new String(zeile.getBytes()).split("#");
                            if(s.length>0){
                                AbSimResultQueue queue = new AbSimResultQueue(s);
                                if(queue.getRess()!=null){
                                    resultSet.getResultqueue().put(queue.getId(), queue);
                                }
                            }
                        }
					}
					bufferedReader.close();
					isr.close();
				}
				fis.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			SimLoggingManager.logInfo("SimCostDataReader " + e.getMessage(), 0);
		}
		
		return resultKeyList;
	}
	
	/**
	 * Collects up to three result ids: the current one plus older ones found beside it. Files
	 * newer than the current id's file are skipped. Trace with current 100 and files 105, 100, 98,
	 * 95 from newest to oldest: 105 is skipped, 100 sets svfound, 98 gives [98, 100], 95 gives
	 * [95, 98, 100] and the loop stops.
	 */
	private List<String> createPpidList() {
		
		List<String> ppidList = new ArrayList<String>();
		
		// SV-ID of running Simulation is always the first parameter
		ppidList.add(SimBasic.getActualDataset("V").getId());

		File folder = new File(SimBasic.getActualDataset("V").getPfad());
		File[] listOfFiles = folder.listFiles(new FilenameFilter() {
	    	public boolean accept(File dir, String name) {
	    		// Matches "RESULTDETAILS." anywhere in the file name, not only at its start.
	    		if(name.contains("RESULTDETAILS.")) {
		    		return true;
	    		}else{
	    			return false;
	    		}
	    	}
	    });
		
		// sort result-detail-files based on timestamp
		Arrays.sort(listOfFiles, new Comparator<File>() {
			public int compare(File f1, File f2) {
				return Long.valueOf(f2.lastModified()).compareTo(f1.lastModified());
			}
		});
		
		String path, mask;
		boolean svfound = false;
		for (File file : listOfFiles) {
			path = file.getAbsolutePath();
			// Names whose suffix after the last dot is not all digits are ignored.
			mask = path.substring(path.lastIndexOf(".") + 1); // extract V-ID 
			if (mask.matches("[0-9]+")) {
				if (svfound && !ppidList.contains(mask)) {
					ppidList.add(0, mask);
				}
				if (ppidList.contains(mask)) {
					svfound = true;
				}
			}
			if (ppidList.size()==3) {
				break;
			}
		}

		return ppidList;
	}
	
	/**
	 * Returns the live list, so callers see and change the same list that run fills.
	 */
	public List<String> getPpidList() {
		return ppidList;
	}

	public void setPpidList(List<String> ppidList) {
		this.ppidList = ppidList;
	}

}

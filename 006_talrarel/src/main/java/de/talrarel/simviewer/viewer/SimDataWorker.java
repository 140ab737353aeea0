/*
 * Loads viewer data and rebuilds the viewer-side wrapper objects from the AbSim business-object
 * caches. loadData lets only one load run at a time through a loading flag in SimViewerSettings.
 * It disables view actions, runs a SimDataWorkerThread that reports to the status bar, and polls
 * until that thread ends. For simulation datasets it then scans a warning log and offers to open
 * it. initViewerObjects clears the node and data caches, wraps every cached business object in a
 * plain or customized viewer class, and then refreshes view state, holidays, filters and column
 * models.
 */
package de.talrarel.simviewer.viewer;

import com.dlsc.flexgantt.command.IProgressMonitor;
import com.dlsc.flexgantt.model.calendar.TimeGranularityCalendarModel;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimBasic;
import de.talrarel.simmodul.basics.SimCustomizedClassLoader;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.basics.objects.SimProgressInformation;
import de.talrarel.simmodul.data.AbSimAbteilungStamm;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimAlternativenDaten;
import de.talrarel.simmodul.data.AbSimAlternativenObject;
import de.talrarel.simmodul.data.AbSimAlternativenRessObject;
import de.talrarel.simmodul.data.AbSimAuDaten;
import de.talrarel.simmodul.data.AbSimBeschaffDaten;
import de.talrarel.simmodul.data.AbSimExtern;
import de.talrarel.simmodul.data.AbSimExternReservation;
import de.talrarel.simmodul.data.AbSimExternTask;
import de.talrarel.simmodul.data.AbSimFMDaten;
import de.talrarel.simmodul.data.AbSimKdAuPosDaten;
import de.talrarel.simmodul.data.AbSimKdAuPosMaterialDaten;
import de.talrarel.simmodul.data.AbSimRSDaten;
import de.talrarel.simmodul.data.AbSimSADDaten;
import de.talrarel.simmodul.data.AbSimZeitplan;
import de.talrarel.simmodul.data.AbSimZeitplanSchichtplan;
import de.talrarel.simmodul.filter.objects.SimFilterVorlagen;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.menu.action.SimViewerMenuOptionLogAction;
import de.talrarel.simviewer.splitpane.SimSouthSplitPaneComponent;
import de.talrarel.simviewer.subview.alternatives.SimAlternativenDaten;
import de.talrarel.simviewer.subview.alternatives.SimAlternativenDatenNode;
import de.talrarel.simviewer.subview.alternatives.SimAlternativenObject;
import de.talrarel.simviewer.subview.alternatives.SimAlternativenObjectNode;
import de.talrarel.simviewer.subview.alternatives.SimAlternativenRessObject;
import de.talrarel.simviewer.subview.alternatives.SimAlternativenRessObjectNode;
import de.talrarel.simviewer.subview.purchase.SimPurchaseDaten;
import de.talrarel.simviewer.subview.purchase.SimPurchaseDatenNode;
import de.talrarel.simviewer.views.adm.cal.SimSADDaten;
import de.talrarel.simviewer.views.bde.SimBdeColumnModel;
import de.talrarel.simviewer.views.bde.SimBdeNode;
import de.talrarel.simviewer.views.bde.SimBdeNodeAg;
import de.talrarel.simviewer.views.eff.SimEffResourceNodeCap;
import de.talrarel.simviewer.views.eff.SimEffRessNode;
import de.talrarel.simviewer.views.eng.SimEngRessNode;
import de.talrarel.simviewer.views.eng.SimEngWipNode;
import de.talrarel.simviewer.views.job.SimAgDaten;
import de.talrarel.simviewer.views.job.SimJobAOAg;
import de.talrarel.simviewer.views.job.SimJobColumnModel;
import de.talrarel.simviewer.views.job.SimJobDaten;
import de.talrarel.simviewer.views.job.SimJobNode;
import de.talrarel.simviewer.views.job.SimJobNodeAg;
import de.talrarel.simviewer.views.job.SimJobNodeAgPur;
import de.talrarel.simviewer.views.kun.SimKundeColumnModel;
import de.talrarel.simviewer.views.kun.SimKundeJobPosDaten;
import de.talrarel.simviewer.views.kun.SimKundeJobPosJobMaterialNode;
import de.talrarel.simviewer.views.kun.SimKundeJobPosJobNode;
import de.talrarel.simviewer.views.kun.SimKundeJobPosMaterialDaten;
import de.talrarel.simviewer.views.kun.SimKundeJobPosMaterialNode;
import de.talrarel.simviewer.views.kun.SimKundeJobPosNode;
import de.talrarel.simviewer.views.mit.SimMitColumnModel;
import de.talrarel.simviewer.views.mit.SimMitDaten;
import de.talrarel.simviewer.views.mit.SimMitNode;
import de.talrarel.simviewer.views.mit.SimMitRessDaten;
import de.talrarel.simviewer.views.mit.SimMitRessNode;
import de.talrarel.simviewer.views.prj.SimPrjColumnModel;
import de.talrarel.simviewer.views.prj.SimPrjDaten;
import de.talrarel.simviewer.views.prj.SimPrjNode;
import de.talrarel.simviewer.views.prj.SimPrjTaskDaten;
import de.talrarel.simviewer.views.prj.SimPrjTaskNode;
import de.talrarel.simviewer.views.prj.SimPrjTaskReservationDaten;
import de.talrarel.simviewer.views.pur.SimPurColumnModel;
import de.talrarel.simviewer.views.pur.SimPurDaten;
import de.talrarel.simviewer.views.pur.SimPurNode;
import de.talrarel.simviewer.views.pur.SimPurNodeAg;
import de.talrarel.simviewer.views.res.SimFMDaten;
import de.talrarel.simviewer.views.res.SimRSDaten;
import de.talrarel.simviewer.views.res.SimRessColumnModel;
import de.talrarel.simviewer.views.res.SimRessNode;
import de.talrarel.simviewer.views.res.SimRessNodeKap;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Holds static methods only and no fields; all shared state lives in SimViewerSettings,
 * SimViewerViews and the static caches of the node and data classes.
 */
public class SimDataWorker {

	/**
	 * Blocks the calling thread twice: first while another load holds the loading flag, then until
	 * the worker thread finishes.
	 */
	public static void loadData() {
		SimLoggingManager.logInfo(
		  SimDataWorker.class.getSimpleName()+" "+" loadData() ", 2);
		try {
			// Polls every 100 ms; an interrupt or any other exception ends the wait silently and
			// the load goes ahead.
			while(SimViewerSettings.isDataLoading()){
				Thread.sleep(100);
			}
		} catch (Exception e) {
		}
		// Claims the flag so that later callers wait in the loop above, and forgets the remembered
		// expanded tree nodes at the start of each load.
		SimViewerSettings.setDataLoading(true);
		SimViewerSettings.clearExpandedNodesMap();
		// Without a frame there is no status bar or view to update, so the flag is released and
		// nothing is loaded.
		if(null == SimV.getFrame()){
			SimViewerSettings.setDataLoading(false);
			return;
		}
		SimLoggingManager.logInfo(
		  SimDataWorker.class.getSimpleName()+" "+
		  " Start:"+SimV.getFrame().getActualView().getViewName(), 1);
		SimV.getFrame().getFrame().showBusy();
		// Calls updateAction(false) on every registered view before loading starts; null entries
		// in the map are skipped.
		for (String viewId : SimViewerViews.getViewMap().keySet()) {
			if(null != SimViewerViews.getViewMap().get(viewId)){
				SimViewerViews.getViewMap().get(viewId).updateAction(false);
			}
		}			
		// The status bar acts as the progress monitor: the task begins with 100 units and the
		// worker thread gets the monitor so it can report against that total.
		IProgressMonitor progressMonitor = SimV.getFrame().getFrame().getStatusBar();
		progressMonitor.beginTask(SimProgressInformation.getAction(), 100);
		SimDataWorkerThread loadThread = new SimDataWorkerThread(progressMonitor);
		loadThread.start();
		try {
			// Polls isAlive every 500 ms instead of joining; an exception ends the wait early.
			while(loadThread.isAlive()){
				Thread.sleep(500);
			}
		} catch (Exception e) {
		}
		// Runs only for a simulation dataset whose setting is exactly "1"; a missing setting skips
		// the check. It relies on a current dataset for "V" being present.
		if(SimBasic.getActualDataset("V").isSimulation() &&
		  AppSettings.getSetting("V_C_VIEWER_SIM_SHOWWARNINGS") != null &&
		  AppSettings.getSetting("V_C_VIEWER_SIM_SHOWWARNINGS").equals("1")){
			SimBasic.getActualDataset("V").getPfad();
			// Builds folder + separator + "WARNLOG." + dataset id, so folder /sim and id 7 give
			// /sim/WARNLOG.7; backslashes become forward slashes before the file is opened.
			String srdFileName = SimBasic.getActualDataset("V").getPfad()+
			  System.getProperty("file.separator") + "WARNLOG."+
			  SimBasic.getActualDataset("V").getId();
			BufferedReader br = null;
			boolean showLog = false;		
			try {
				br = new BufferedReader(new FileReader(srdFileName.replace("\\", "/")));
				String line = null;
				// Reads the whole file; any line starting with "WARNING " (trailing space
				// included) sets showLog. A missing or unreadable file leaves showLog false, so no
				// dialog appears.
				while ((line = br.readLine()) != null) {
					if(line.startsWith("WARNING ")){
						showLog=true;
					}
				}
				br.close();
			} catch (IOException io) {
			}
			if(showLog){
				// Two buttons, show first and close second, both labelled from settings; close is
				// the default selection.
				Object[] options = {
				  AppSettings.getSetting("MODUL_LB_SHOW"),
				  AppSettings.getSetting("MODUL_LB_CLOSE")};
				int n = JOptionPane.showOptionDialog(SimV.getFrame(),
				  AppSettings.getSetting("MODUL_LB_SIM_WARNINGS"),
				  AppSettings.getSetting("MODUL_LOG_LB_INFORMATION"),
				  JOptionPane.YES_NO_OPTION,
				  JOptionPane.PLAIN_MESSAGE,
				  SimIcon.joptionpaneWarning, options,
				  AppSettings.getSetting("MODUL_LB_CLOSE"));				
				// Index 0 is the show button and opens the script log. Any other result, including
				// -1 when the dialog is closed, brings the main frame back to the front.
				if (n == 0) {
					new SimViewerMenuOptionLogAction("", null).openSkriptLog();
				} else {
					SimV.getFrame().getFrame().setVisible(true);
					SimV.getFrame().getFrame().toFront();
					SimV.getFrame().requestFocus();
				}				
			}
		}
	}
	
	/**
	 * Rebuilds every viewer object from the business-object caches, which must already be filled.
	 * Caches are cleared first so that nothing from the previous dataset survives, and the
	 * wrappers are built before the filters and column models that come last.
	 */
	public static void initViewerObjects(){
		SimLoggingManager.logInfo(SimDataWorker.class.getSimpleName()+
		  " "+" initViewerObjects()- alle Caches leeren", 1);
		SimJobNode.getCache().clear();
		SimJobNodeAg.getCache().clear();
		SimRessNode.getCache().clear();
		SimRessNodeKap.getCache().clear();
		SimBdeNode.getCache().clear();
		SimBdeNodeAg.getCache().clear();
		SimKundeJobPosJobMaterialNode.getCache().clear();
		SimKundeJobPosMaterialNode.getCache().clear();
		SimKundeJobPosJobNode.getCache().clear();		
		SimKundeJobPosNode.getCache().clear();
		SimEffRessNode.getCache().clear();
		SimEffResourceNodeCap.getCache().clear();
		SimEngRessNode.getCache().clear();
		SimEngWipNode.getCache().clear();
		SimAlternativenDatenNode.getCache().clear();
		SimAlternativenObjectNode.getCache().clear();
		SimAlternativenRessObjectNode.getCache().clear();
		SimPurchaseDatenNode.getCache().clear();				
		SimPurchaseDaten.getCache().clear();			
		SimPurNode.getCache().clear();				
		SimPurNodeAg.getCache().clear();				
		SimJobNodeAgPur.getCache().clear();				
		SimPurDaten.getCache().clear();			
		SimMitDaten.getCache().clear();			
		SimMitNode.getCache().clear();			
		SimMitRessDaten.getCache().clear();			
		SimMitRessNode.getCache().clear();			
		SimPrjNode.getCache().clear();			
		SimPrjTaskNode.getCache().clear();			
		SimPrjDaten.getCache().clear();			
		SimPrjTaskDaten.getCache().clear();			
		SimPrjTaskReservationDaten.getCache().clear();			
		SimJobAOAg.getCache().clear();			
		/*
		 * Objektverbau vom BO in das ViewerObject
		 */
		SimLoggingManager.logInfo(SimDataWorker.class.getSimpleName()+
		  " "+" initViewerObjects()- Objekte erstellen", 2);
		// Resource wrappers follow the pattern also used for jobs and operations. A customized
		// subclass registered for "V" is looked up once; if one is found, each wrapper is created
		// reflectively, otherwise the plain constructor is used. A failed lookup leaves the class
		// null.
		SimRSDaten.getCache().clear();
		SimRSDaten ressourceDaten = null;
		Class<?> bRessourceStammClass = null;
		try {
			bRessourceStammClass = 
			  SimCustomizedClassLoader.getCustomizedClass("V", "SimRSDaten");
		} catch (Exception e) {
		}
		for (String ressStammId : AbSimRSDaten.getCache().keySet()) {
			final AbSimRSDaten bRessourceStammMaster= AbSimRSDaten.getCache().get(ressStammId);
			if(null != bRessourceStammClass){
				try {
					ressourceDaten = (SimRSDaten)bRessourceStammClass.newInstance();
				} catch (Exception e) {
				}
			}else{
				ressourceDaten = new SimRSDaten();
			}
			ressourceDaten.setBO(bRessourceStammMaster);			
			// Keyed by the business object's own id, whereas the job wrappers below are keyed by
			// the cache key.
			SimRSDaten.getCache().put(bRessourceStammMaster.getId(), ressourceDaten);
		}			
		SimLoggingManager.logInfo(SimDataWorker.class.getSimpleName()+
		  " "+" initViewerObjects()- AbSimRSDaten", 2);
		SimJobDaten.getCache().clear();
		SimJobDaten simAuMaster = null;
		Class<?> bAuMaster = null;			
		try {
			bAuMaster = SimCustomizedClassLoader.getCustomizedClass("V", "SimJobDaten");
		} catch (Exception e) {
		}
		for (String auId : AbSimAuDaten.getCache().keySet()) {
			final AbSimAuDaten bAuStamm = AbSimAuDaten.getCache().get(auId);
			if(null != bAuMaster){
				try {
					simAuMaster = (SimJobDaten)bAuMaster.newInstance();
				} catch (Exception e) {
				}
			}else{
				simAuMaster = new SimJobDaten();
			}
			simAuMaster.setBO(bAuStamm);			
			SimJobDaten.getCache().put(auId, simAuMaster);
		}				
		SimLoggingManager.logInfo(SimDataWorker.class.getSimpleName()+
		  " "+" initViewerObjects()- AbSimAuDaten", 2);
		SimKundeJobPosDaten.getCache().clear();
		for (String auPosId : AbSimKdAuPosDaten.getCache().keySet()) {
			AbSimKdAuPosDaten posDaten = AbSimKdAuPosDaten.getCache().get(auPosId);
			// Nothing here puts the new object into the cache cleared just above; only what the
			// constructor or setBO do with it keeps it. The same holds for the other loops that
			// discard the result of new.
			new SimKundeJobPosDaten().setBO(posDaten);
		}				
		SimLoggingManager.logInfo(SimDataWorker.class.getSimpleName()+
		  " "+" initViewerObjects()- AbSimKdAuPosDaten", 2);
		SimKundeJobPosMaterialDaten.getCache().clear();
		for (String auPosId : AbSimKdAuPosMaterialDaten.getCache().keySet()) {
			AbSimKdAuPosMaterialDaten posData = AbSimKdAuPosMaterialDaten.getCache().get(auPosId);
			new SimKundeJobPosMaterialDaten().setBO(posData);
		}				
		SimLoggingManager.logInfo(SimDataWorker.class.getSimpleName()+
		  " "+" initViewerObjects()- AbSimKdAuPosMaterialDaten", 2);
		SimSADDaten.getCache().clear();
		for (String sadId : AbSimSADDaten.getCache().keySet()) {
			AbSimSADDaten bSAD = AbSimSADDaten.getCache().get(sadId);
			new SimSADDaten().setBO(bSAD);
		}				
		SimLoggingManager.logInfo(SimDataWorker.class.getSimpleName()+
		  " "+" initViewerObjects()- AbSimSADDaten", 2);
		SimFMDaten.getCache().clear();
		for (String fmId : AbSimFMDaten.getCache().keySet()) {
			AbSimFMDaten bFM = AbSimFMDaten.getCache().get(fmId);
			new SimFMDaten().setBO(bFM);
		}				
		SimLoggingManager.logInfo(SimDataWorker.class.getSimpleName()+
		  " "+" initViewerObjects()- AbSimFMDaten", 2);			
		SimAgDaten.getCache().clear();
		// The merged timestamp list belongs to the operation wrappers and is reset together with
		// their cache.
		SimAgDaten.resetMergedSimTimestampListArray();
		SimAgDaten simAgMaster = null;
		bAuMaster = null;
		try {
			// The class for operations is held in the same variable used for jobs. It is cleared
			// first, so if this lookup throws, the plain constructor is used below.
			bAuMaster = SimCustomizedClassLoader.getCustomizedClass("V", "SimAgDaten");
		} catch (Exception e) {
			SimLoggingManager.logInfo(SimDataWorker.class.getSimpleName()+
			  " "+" initViewerObjects() loadAGDATEN(): keine Klasse gefunden "+e.toString(), 
			  2);
		}
		// A failed reflective instantiation is logged at level 4, higher than the other messages
		// here.
		for (String agId : AbSimAgDaten.getCache().keySet()) {
			final AbSimAgDaten bAgStamm = AbSimAgDaten.getCache().get(agId);
			if(null != bAuMaster){
				try {
					simAgMaster = (SimAgDaten)bAuMaster.newInstance();
				} catch (Exception e) {
					SimLoggingManager.logInfo(SimDataWorker.class.getSimpleName()+
					  " "+" initViewerObjects() loadAGDATEN(): keine Instanz erzeugt "+e.toString(), 
					  4);
				}
			}else{
				simAgMaster = new SimAgDaten();
			}
			simAgMaster.setBO(bAgStamm);
			SimAgDaten.getCache().put(agId, simAgMaster);			
		}
		SimLoggingManager.logInfo(SimDataWorker.class.getSimpleName()+
		  " "+" initViewerObjects()- AbSimAgDaten", 2);			
		SimAlternativenDaten.getCache().clear();
		SimAlternativenObject.getCache().clear();
		SimAlternativenRessObject.getCache().clear();
		// Second pass over operations: walks each operation's alternatives, their objects and
		// those objects' resource objects, and wraps all three levels. The three caches are
		// cleared together beforehand.
		for (String agId : AbSimAgDaten.getCache().keySet()) {
			final AbSimAgDaten bAgStamm = AbSimAgDaten.getCache().get(agId);
			for (Integer altId : bAgStamm.getAlternativen().keySet()) {
				AbSimAlternativenDaten bAltStamm = bAgStamm.getAlternativen().get(altId);
				new SimAlternativenDaten().setBO(bAltStamm);
				for (AbSimAlternativenObject bAltObj : bAltStamm.getObjList()) {
					new SimAlternativenObject().setBO(bAltObj);
					for (AbSimAlternativenRessObject bAltRObj : bAltObj.getRessList()) {
						new SimAlternativenRessObject().setBO(bAltRObj);
					}
				}
			}
		}
		SimLoggingManager.logInfo(SimDataWorker.class.getSimpleName()+
		  " "+" initViewerObjects()- AbSimAlternativenDaten", 2);			
		// Third pass: creates one purchase wrapper per procurement key of the operation and one
		// per distinct job that owns a predecessor operation.
		for (String agId : AbSimAgDaten.getCache().keySet()) {
			final AbSimAgDaten bAgStamm = AbSimAgDaten.getCache().get(agId);
			for (AbSimBeschaffDaten bBDaten : bAgStamm.getBeschaffungen().keySet()) {
				new SimPurchaseDaten(bAgStamm).setBO(bBDaten);
			}		
			// The list is rebuilt for each operation, so duplicates are removed only within one
			// operation. Two predecessors from the same job give one wrapper, while another
			// operation can wrap that job again.
			List<AbSimAuDaten> vorgaenger = new ArrayList<AbSimAuDaten>();
			for (AbSimAgDaten bVorgAg : bAgStamm.getVorgaengerAgList()) {
				AbSimAuDaten bVorgAu = bVorgAg.getAgAuftrag();	
				if(!vorgaenger.contains(bVorgAu)){
					new SimPurchaseDaten(bAgStamm).setBO(bVorgAu);
					vorgaenger.add(bVorgAu);
				}
			}
		}
		SimLoggingManager.logInfo(SimDataWorker.class.getSimpleName()+
		  " "+" initViewerObjects()- AbSimBeschaffDaten - Materialuebersicht", 2);			
		// Material view: one wrapper per procurement entry, with the same object passed to both
		// the constructor and setBO.
		for (String bId : AbSimBeschaffDaten.getCache().keySet()) {
			final AbSimBeschaffDaten bPb = AbSimBeschaffDaten.getCache().get(bId);
			new SimPurDaten(bPb).setBO(bPb);
		}				
		SimLoggingManager.logInfo(SimDataWorker.class.getSimpleName()+
		  " "+" initViewerObjects()- AbSimBeschaffDaten - Materialsicht", 2);
		// Personnel view: one wrapper per department, then one per resource whose type is exactly
		// "MGR". getArt is expected to be non-null.
		for (String bId : AbSimAbteilungStamm.getCache().keySet()) {
			final AbSimAbteilungStamm bAb = AbSimAbteilungStamm.getCache().get(bId);
			new SimMitDaten(bAb).setBO(bAb);
		}		
		for (String bId : AbSimRSDaten.getCache().keySet()) {
			final AbSimRSDaten bRess = AbSimRSDaten.getCache().get(bId);
			if(bRess.getArt().equals("MGR")){
				new SimMitRessDaten(bRess).setBO(bRess);
			}
		}				
		SimLoggingManager.logInfo(SimDataWorker.class.getSimpleName()+
		  " "+" initViewerObjects()- AbSimAbteilungStamm - Personalsicht", 2);			
		// Project and service view: project, then its tasks, then each task's three reservation
		// lists, all wrapped with the same reservation class.
		for (String projektId : AbSimExtern.getCache().keySet()) {
			final AbSimExtern simExtern = AbSimExtern.getCache().get(projektId);
			new SimPrjDaten(simExtern).setBO(simExtern);
			for (AbSimExternTask simExternTask : simExtern.getPvList()) {
				new SimPrjTaskDaten(simExternTask).setBO(simExternTask);
				for (AbSimExternReservation simReservation : simExternTask.getZuordnungszeiten()) {
					new SimPrjTaskReservationDaten(simReservation).setBO(simReservation);
				}
				for (AbSimExternReservation simReservation : simExternTask.getAbschlaege()) {
					new SimPrjTaskReservationDaten(simReservation).setBO(simReservation);
				}
				for (AbSimExternReservation simReservation : simExternTask.getServicereservierungen()) {
					new SimPrjTaskReservationDaten(simReservation).setBO(simReservation);
				}
			}
		}
		SimLoggingManager.logInfo(SimDataWorker.class.getSimpleName()+
		  " "+" initViewerObjects()- AbSimExtern - Projekt-/Servicesicht", 2);
		// The project view is enabled only if it is registered and at least one external task is
		// cached; otherwise its action and the view are turned off.
		if(SimViewerViews.getViewMap().containsKey("prj")){
			if(AbSimExternTask.getCache().size() > 0){
				SimViewerViews.getViewMap().get("prj").updateAction(true);
				SimViewerViews.getViewMap().get("prj").setEnabled(true);
			}else{
				SimViewerViews.getViewMap().get("prj").updateAction(false);
				SimViewerViews.getViewMap().get("prj").setEnabled(false);
			}
		}
		// The cost action is enabled only when a current dataset exists and is a simulation.
		if(SimV.getFrame().getCostAction() != null){
			SimV.getFrame().getCostAction().setEnabled((SimBasic.getActualDataset("V") != null&&
			  SimBasic.getActualDataset("V").isSimulation()));
		}
		// Holidays are refreshed from the shift plans before the filters and column models are set
		// up.
		setBKDaten();
		// Every temporary custom filter setting is set to null, and the list is then emptied so
		// the next load starts with none.
		for (String key : SimViewerSettings.getTempCustomFilterKeyList()) {
			AppSettings.setSetting(key, null);
		}
		SimViewerSettings.getTempCustomFilterKeyList().clear();
		// For each view id, the alias "SimFilter_" + id is looked up and the class is
		// instantiated. The object is discarded, so only its constructor's effects count. A
		// failure is printed and the loop goes on.
		for (String key : SimViewerViews.getViewMap().keySet()) {
			Class<?> filterClass = (Class<?>)SimCustomizedClassLoader.getClassNameAliasMap().get("SimFilter_"+key);
			if(filterClass != null){				
				try {
					filterClass.newInstance();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		new SimFilterVorlagen(SimViewerViews.getFilterViewMap());
		// Stays null when there is no current dataset or no calendar entry for its id; the south
		// pane is updated in either case.
		AbSimSADDaten bSADDaten = null;
		if(null != SimBasic.getActualDataset("V")){
			bSADDaten = (AbSimSADDaten)AbSimSADDaten.getCache().get(SimBasic.getActualDataset("V").getId());
		}
		SimSouthSplitPaneComponent.getInstance().updateComponentsAfterAdministration(bSADDaten);
		// Column models are built after all wrappers exist; the instances are not kept here.
		new SimBdeColumnModel();
		new SimJobColumnModel();
		new SimKundeColumnModel();
		new SimMitColumnModel();
		new SimPrjColumnModel();
		new SimPurColumnModel();
		new SimRessColumnModel("");
		SimJobAOAg.clearCustomAgLabelEntryMap();		
	}
	
	/**
	 * Removes every holiday from the chart's calendar, then marks shift-plan days as holidays. The
	 * plan under ppid + "_bk" is preferred and "bk" is the fallback. For each plan entry, every
	 * day from start (inclusive) to end (exclusive) is added if it is not before the chart's
	 * start. For example, start at day D and end at D+3 mark D, D+1 and D+2, while an entry with
	 * start >= end adds nothing.
	 */
	private static void setBKDaten() {
		TimeGranularityCalendarModel calendarModel = 
		  (TimeGranularityCalendarModel)SimV.getFrame().getGc().getCalendarModel();
		long startTimestamp = SimV.getFrame().getGc().getTimeSpan().getStartTime();
		Date[] days = calendarModel.getHolidays(false);
		// getHolidays returns a snapshot array, so removing entries while looping over it does not
		// skip any.
		for (int i = 0; i < days.length; i++) {
			calendarModel.removeHoliday(days[i], false);
		}
		String ppid = SimV.getPpid();
		if(AbSimZeitplan.getCache().get(ppid+"_bk") != null||
		  AbSimZeitplan.getCache().get("bk") != null) {
			List<AbSimZeitplanSchichtplan> schichtPlanList = null;
			if(AbSimZeitplan.getCache().get(ppid+"_bk") != null){
				 schichtPlanList = AbSimZeitplan.getCache().get(ppid+"_bk").getSimZPSchichtplan();
			}else{
				 schichtPlanList = AbSimZeitplan.getCache().get("bk").getSimZPSchichtplan();
			}
			for (AbSimZeitplanSchichtplan bSP: schichtPlanList) {
				long startNew = bSP.getStartSchichtplan();
				long endeNew = bSP.getEndeSchichtplan();
				if(startNew < endeNew){
					while(startNew < endeNew){
						// Days before the visible time span are skipped, but the loop still steps
						// through them one day at a time until it reaches the end.
						if(startTimestamp <= startNew){
							calendarModel.addHoliday(startNew, false);
						}
						startNew = SimDate.addDays(startNew, 1);
					}					
				}
			}
		}
	}	
}

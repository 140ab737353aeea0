/*
 * Builds the secondary chart model of the frame's Gantt component for one of nine view types, and
 * saves that chart's layer settings again. Each create method takes the first non-empty list from
 * the passed selection lists, in a priority order of its own. When all the lists it reads are
 * empty, it falls back to what is marked selected in the active view. It turns that choice into id
 * lists handed to a static createSecondaryModelDaten, or into selection flags on cached view data.
 * It then installs a new model instance through SimV.getFrame().getGc(), refreshes selected nodes
 * in some methods, applies stored layer settings and sets both menu providers.
 * saveSecondaryLayerSettings writes the layers back under the same setting keys, choosing the set
 * by the type of the installed model, and all shared state lives in static getCache() maps and the
 * frame.
 */
package de.talrarel.simviewer.views;

import com.dlsc.flexgantt.model.gantt.IGanttChartModel;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimBasic;
import de.talrarel.simmodul.basics.interfaces.ISimView;
import de.talrarel.simmodul.data.AbSimAbteilungStamm;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimAuDaten;
import de.talrarel.simmodul.data.AbSimBeschaffDaten;
import de.talrarel.simmodul.data.AbSimExtern;
import de.talrarel.simmodul.data.AbSimExternTask;
import de.talrarel.simmodul.data.AbSimKdAuPosDaten;
import de.talrarel.simmodul.data.AbSimRSDaten;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.viewer.SimTreeTable;
import de.talrarel.simviewer.viewer.SimViewerViews;
import de.talrarel.simviewer.views.bde.SimBdeLayerContainerMenuProvider;
import de.talrarel.simviewer.views.bde.SimBdeModel;
import de.talrarel.simviewer.views.bde.SimBdeTreeTableMenuProvider;
import de.talrarel.simviewer.views.eff.SimEffLayerContainerMenuProvider;
import de.talrarel.simviewer.views.eff.SimEffRessModel;
import de.talrarel.simviewer.views.eff.SimEffRessNode;
import de.talrarel.simviewer.views.eff.SimEffTreeTableMenuProvider;
import de.talrarel.simviewer.views.eff.SimView_eff;
import de.talrarel.simviewer.views.eng.SimEngLayerContainerMenuProvider;
import de.talrarel.simviewer.views.eng.SimEngRessModel;
import de.talrarel.simviewer.views.eng.SimEngTreeTableMenuProvider;
import de.talrarel.simviewer.views.job.SimAgDaten;
import de.talrarel.simviewer.views.job.SimJobDaten;
import de.talrarel.simviewer.views.job.SimJobLayerContainerMenuProvider;
import de.talrarel.simviewer.views.job.SimJobModel;
import de.talrarel.simviewer.views.job.SimJobNode;
import de.talrarel.simviewer.views.job.SimJobTreeTableMenuProvider;
import de.talrarel.simviewer.views.job.SimView_job;
import de.talrarel.simviewer.views.kun.SimKundeJobPosDaten;
import de.talrarel.simviewer.views.kun.SimKundeJobPosNode;
import de.talrarel.simviewer.views.kun.SimKundeLayerContainerMenuProvider;
import de.talrarel.simviewer.views.kun.SimKundeModel;
import de.talrarel.simviewer.views.kun.SimKundeTreeTableMenuProvider;
import de.talrarel.simviewer.views.mit.SimMitDaten;
import de.talrarel.simviewer.views.mit.SimMitLayerContainerMenuProvider;
import de.talrarel.simviewer.views.mit.SimMitModel;
import de.talrarel.simviewer.views.mit.SimMitTreeTableMenuProvider;
import de.talrarel.simviewer.views.prj.SimPrjDaten;
import de.talrarel.simviewer.views.prj.SimPrjLayerContainerMenuProvider;
import de.talrarel.simviewer.views.prj.SimPrjModel;
import de.talrarel.simviewer.views.prj.SimPrjNode;
import de.talrarel.simviewer.views.prj.SimPrjTreeTableMenuProvider;
import de.talrarel.simviewer.views.pur.SimPurDaten;
import de.talrarel.simviewer.views.pur.SimPurLayerContainerMenuProvider;
import de.talrarel.simviewer.views.pur.SimPurModel;
import de.talrarel.simviewer.views.pur.SimPurNode;
import de.talrarel.simviewer.views.pur.SimPurTreeTableMenuProvider;
import de.talrarel.simviewer.views.res.SimRSDaten;
import de.talrarel.simviewer.views.res.SimRessLayerContainerMenuProvider;
import de.talrarel.simviewer.views.res.SimRessModel;
import de.talrarel.simviewer.views.res.SimRessTreeTableMenuProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Holds no fields; every member is a static method. Results depend only on what the static caches
 * and SimV.getFrame() hold at call time, so callers must fill the caches and set the active view
 * before calling.
 */
public class SimViewsSecondaryModelCreator {



	/**
	 *  Erzeugt das sekunde Job-Model
	 *  mit dem die selektierten Aufträge dargestellt werden
	 */
	@SuppressWarnings("unchecked")
	public static void createSecondaryJobModel (List<String> ressources, List<String> jobs, List<String> kdJobPosis, List<String> beschaffs, List<String> abts, List<String> externs){

		// The lists are tested in a fixed order (ressources, beschaffs, kdJobPosis, abts,
		// externs), and only the first non-empty one is used, even when later lists are also
		// filled. Example: ressources empty, beschaffs = [B1] and kdJobPosis = [P1] uses only the
		// orders of B1's steps. The "job" entry of the view map is cast to SimView_job in every
		// branch, so that key must map to a SimView_job or a ClassCastException follows.
		ISimView view = SimViewerViews.getViewMap().get("job");
		// Collects order ids for the second argument of createSecondaryModelDaten. The abts and
		// externs branches and the project fallback build a separate resource id list for the
		// first argument instead.
		List<String> directSelectedResAgIdsList = new ArrayList<>();

		// Resource ids are passed through unchanged as the first argument, together with an empty
		// order list.
		if(ressources.size() != 0){

			((SimView_job) view).createSecondaryModelDaten(ressources, new ArrayList<>());

		} else {

			// Procurements are resolved to the orders that their steps belong to, and only those
			// order ids reach the view.
			if(beschaffs.size() != 0 ) {

				for (String jobId : beschaffs){

					// Each passed id must be a key of AbSimBeschaffDaten's cache; a missing key
					// yields null, and getAgList on the next line then throws
					// NullPointerException.
					AbSimBeschaffDaten beschaffDaten = (AbSimBeschaffDaten) AbSimBeschaffDaten.getCache().get(jobId);
					List<AbSimAgDaten> aglist = beschaffDaten.getAgList();
					for (AbSimAgDaten ag : aglist) {
						// The step's order (getAgAuftrag) is what gets listed, not the step
						// itself. A procurement used by two steps of the same order therefore adds
						// that order only once.
						AbSimAuDaten agAu = ag.getAgAuftrag();
						// The contains check keeps each id once. A listIterator placed at size()
						// inserts at the tail, so this acts as an append that keeps first-seen
						// order. Example: steps of orders A, B, A give [A, B].
						if(!directSelectedResAgIdsList.contains(agAu.getId()))
							directSelectedResAgIdsList.listIterator(directSelectedResAgIdsList.size()).add(agAu.getId());
					}
				}

				((SimView_job) view).createSecondaryModelDaten(new ArrayList<>(), directSelectedResAgIdsList);

			} else {

				// Customer order positions are resolved in two passes: first the job list each
				// position holds, then a scan of all cached orders that name one of the positions
				// in their own field.
				if(kdJobPosis.size() != 0 ) {

					for (String jobId : kdJobPosis){

						// Each position id must be a key of AbSimKdAuPosDaten's cache, or
						// getKdAuPosJobList is called on null.
						AbSimKdAuPosDaten kdAuPosDaten = (AbSimKdAuPosDaten) AbSimKdAuPosDaten.getCache().get(jobId);
						List<AbSimAuDaten> kdAuPosjobs = kdAuPosDaten.getKdAuPosJobList();
						for (AbSimAuDaten job : kdAuPosjobs) {

							if(!directSelectedResAgIdsList.contains(job.getId())){
								directSelectedResAgIdsList.listIterator(directSelectedResAgIdsList.size()).add(job.getId());
							}
						}
					}

					// Second pass over every cached order. An order joins when its
					// getIdAuftragspos is non-empty and is among the selected positions, which
					// finds orders that are linked only through that field. The contains check
					// keeps orders found in the first pass from being listed twice. Example: P1
					// lists [A], and order B names P1, giving [A, B].
					Iterator<String> auIdIt = AbSimAuDaten.getCache().keySet().iterator();
					while (auIdIt.hasNext()) {
						String string = auIdIt.next();
						AbSimAuDaten auDaten = (AbSimAuDaten) AbSimAuDaten.getCache().get(string);

						// The emptiness test comes first, so orders with no position id are
						// dropped before the list lookup.
						if (!auDaten.getIdAuftragspos().equals("") && kdJobPosis.contains(auDaten.getIdAuftragspos())) {
							if (!directSelectedResAgIdsList.contains(auDaten.getId()))
								directSelectedResAgIdsList.listIterator(directSelectedResAgIdsList.size()).add(auDaten.getId());

						}
					}
					((SimView_job) view).createSecondaryModelDaten(new ArrayList<>(), directSelectedResAgIdsList);

				} else {

					// Departments contribute resource ids: every entry of each department's
					// getMgrList, deduplicated across departments. Example: D1 with [R1, R2] and
					// D2 with [R2, R3] give [R1, R2, R3].
					if(abts.size() != 0 ) {
						List<String> resList = new ArrayList<>();

						for (String abtId : abts){
							AbSimAbteilungStamm abt = (AbSimAbteilungStamm) AbSimAbteilungStamm.getCache().get(abtId);
							List<AbSimRSDaten> mgrList = abt.getMgrList();
							for (AbSimRSDaten mgr : mgrList) {
								if(!resList.contains(mgr.getId()))
									resList.add(mgr.getId());
							}
						}

						((SimView_job) view).createSecondaryModelDaten(resList, new ArrayList<>());

					} else {

						// Each external entry contributes the resource id of every task in its
						// getPvList, deduplicated. The result goes in as the resource list, not as
						// orders.
						if(externs.size() != 0 ) {

							List<String> resList = new ArrayList<>();

							for (String externId : externs){

								// Each id in externs must be a key of AbSimExtern's cache, or
								// getPvList is called on null.
								AbSimExtern extern = (AbSimExtern) AbSimExtern.getCache().get(externId);
								for (AbSimExternTask task : extern.getPvList()) {

									String mgrId = task.getRessource().getId();
									if (!resList.contains(mgrId))
										resList.add(mgrId);

								}
							}

							((SimView_job) view).createSecondaryModelDaten(resList, new ArrayList<>());

						} else {

							// No passed list was filled, so the ids come from what is marked
							// selected in cached view data. Which cache is read depends on the
							// name of the frame's active view.
							List<String> resList = new ArrayList<>();

							// Projektauswahl
							if(SimV.getFrame().getActualView().getViewName().equals("prj")) {

								// Project keys are also used as keys into AbSimExtern's cache, so
								// every selected SimPrjDaten key needs an entry there. If none is
								// selected, an empty resource list is passed.
								for(String projektId : SimPrjDaten.getCache().keySet()){

									SimPrjDaten projDaten = (SimPrjDaten)SimPrjDaten.getCache().get(projektId);

									if(projDaten.isSelected()){

										AbSimExtern extern =  ((AbSimExtern) AbSimExtern.getCache().get(projektId));
										for (AbSimExternTask task : extern.getPvList()) {

											String mgrId = task.getRessource().getId();
											if (!resList.contains(mgrId))
												resList.add(mgrId);

										}
									}
								}
								((SimView_job) view).createSecondaryModelDaten(resList, new ArrayList<>());
							} else {

								//	Ressourcenauswahl
								for(String resourceAGID : SimRSDaten.getCache().keySet()){

									// Any active view other than "prj" lands here. Each selected
									// SimRSDaten adds the orders of all steps in its business
									// object's ag map, whose keys are the AbSimAgDaten steps
									// themselves.
									SimRSDaten resourceDaten = (SimRSDaten)SimRSDaten.getCache().get(resourceAGID);

									if(resourceDaten.isSelected()){

										/**
										 * alle Auftraege des Mgr
										 */
										Iterator<AbSimAgDaten> agAuNumberIt = resourceDaten.getBO().getAgMap().keySet().iterator();
										// This walks the map's keys, not its values, because the
										// steps are stored as keys here.
										while (agAuNumberIt.hasNext()) {
											AbSimAgDaten ag = (AbSimAgDaten) agAuNumberIt.next();
											// The order is read without a null check, so every
											// step in the map must have an order, or getId throws
											// NullPointerException.
											AbSimAuDaten agAu = ag.getAgAuftrag();
											if(!directSelectedResAgIdsList.contains(agAu.getId()))
												directSelectedResAgIdsList.listIterator(directSelectedResAgIdsList.size()).add(agAu.getId());

										}
									}
								}
								((SimView_job) view).createSecondaryModelDaten(new ArrayList<>(), directSelectedResAgIdsList);
							}

						}

					}
				}
			}
		}


		// A new SimJobModel is created on each call and installed as the secondary model. This
		// happens before the tree table registration, node refresh and layer settings below, which
		// all address the secondary chart.
		SimJobModel simJobModel = new SimJobModel();
		SimV.getFrame().getGc().setSecondaryModel(simJobModel);
		// Registers the chart's current secondary tree table with SimTreeTable after the model
		// swap. createSecondaryPrjModel makes the same call at the same point.
		SimTreeTable.setSecondaryTreeTable(SimV.getFrame().getGc().getSecondaryTreeTable());

		// Only nodes whose SimJobDaten entry is selected are refreshed. Node keys are looked up in
		// SimJobDaten's cache, so every node key needs a matching data entry, or isSelected throws
		// NullPointerException.
		Iterator<String> jobIDIterator = SimJobNode.getCache().keySet().iterator();
		while (jobIDIterator.hasNext()) {

			// The cast is redundant for a String-typed iterator but harmless.
			String string = (String) jobIDIterator.next();
			SimJobDaten jobDaten	= (SimJobDaten) SimJobDaten.getCache().get(string);

			if(jobDaten.isSelected()){
				SimJobNode jobNode = (SimJobNode) SimJobNode.getCache().get(string);
				jobNode.refresh();
			}
		}

		// Each call hands the frame a setting key, the matching timeline object layer of the
		// secondary container, and the two further arguments shown. The keys must stay equal to
		// those in saveSecondaryLayerSettings, or settings saved from the chart no longer match
		// what is applied here.
		SimV.getFrame().updateLayerSettings("V_C_VIEWER_SEC_JOB_DETAIL_LAYER",
				SimV.getFrame().getGc().getSecondaryLayerContainer().getTimelineObjectLayer(
						SimJobModel.JOB_DETAIL_LAYER), 1.0f, true);

		// The job layer key receives false as its last argument here. createSecondaryBdeModel
		// passes true for the same key.
		SimV.getFrame().updateLayerSettings("V_C_VIEWER_SEC_JOB_LAYER",
				SimV.getFrame().getGc().getSecondaryLayerContainer().getTimelineObjectLayer(
						SimJobModel.JOB_LAYER), 0.5f, false);

		SimV.getFrame().updateLayerSettings("V_C_VIEWER_SEC_JOB_GRID_LAYER",
				SimV.getFrame().getGc().getSecondaryLayerContainer().getTimelineObjectLayer(
						SimJobModel.JOB_GRID_LAYER), 0.5f, true);

		SimV.getFrame().updateLayerSettings("V_C_VIEWER_SEC_JOB_SELECTION_LAYER",
				SimV.getFrame().getGc().getSecondaryLayerContainer().getTimelineObjectLayer(
						SimJobModel.JOB_SELECTION_LAYER), 0.3f, true);

		SimV.getFrame().updateLayerSettings("V_C_VIEWER_SEC_JOB_PUR_LAYER",
				SimV.getFrame().getGc().getSecondaryLayerContainer().getTimelineObjectLayer(
						SimJobModel.JOB_PUR_LAYER), 1.0f, true);

		SimV.getFrame().updateLayerSettings("V_C_VIEWER_SEC_JOB_ZONE_LAYER",
				SimV.getFrame().getGc().getSecondaryLayerContainer().getTimelineObjectLayer(
						SimJobModel.JOB_ZONE_LAYER), 0.5f, true);

		// The customer layer is looked up first and only configured when the secondary container
		// returns it. saveSecondaryLayerSettings uses the same guard before saving it.
		if (SimV.getFrame().getGc().getSecondaryLayerContainer().getTimelineObjectLayer(
				SimJobModel.JOB_CUSTOMER_LAYER) != null)
		{
			SimV.getFrame().updateLayerSettings("V_C_VIEWER_SEC_JOB_CUSTOMER_LAYER",
					SimV.getFrame().getGc().getSecondaryLayerContainer().getTimelineObjectLayer(
							SimJobModel.JOB_CUSTOMER_LAYER), 0.5f, true);
		}

		// Zugriff auf das Secondary TreeTable
		SimV.getFrame().getGc().getSecondaryTreeTable().setMenuProvider(new SimJobTreeTableMenuProvider());

		// Zugriff auf den Secondary LayerContainer
		SimV.getFrame().getGc().getSecondaryLayerContainer().setMenuProvider(new SimJobLayerContainerMenuProvider());
	}


	/**
	 * Builds the resource chart through SimRSDaten.createSecondaryModelDaten, using the first
	 * non-empty list among abts, jobs and externs. jobs go in unchanged as the second argument.
	 * abts and externs are turned into resource ids for the first argument. With all three empty,
	 * the active view decides: "prj" and "job" gather resource ids from their selection, and any
	 * other view passes an empty list.
	 */
	@SuppressWarnings("unchecked")
	public static void createSecondaryResModel (List<String> ressources, List<String> jobs, List<String> kdJobPosis, List<String> beschaffs, List<String> abts, List<String> externs){

		// Im SecondaryModel muss AbSimRSDaten angezeigt werden
		if(abts.size() != 0 ){
			// Department managers are collected exactly as in createSecondaryJobModel,
			// deduplicated in first-seen order.
			List<String> resList = new ArrayList<>();
			for (String abtId : abts){

				AbSimAbteilungStamm abt = (AbSimAbteilungStamm) AbSimAbteilungStamm.getCache().get(abtId);
				List<AbSimRSDaten> mgrList = abt.getMgrList();
				for (AbSimRSDaten mgr : mgrList) {
					if(!resList.contains(mgr.getId()))
						resList.add(mgr.getId());
				}

			}

			SimRSDaten.createSecondaryModelDaten(resList, new ArrayList<String>());

		} else if(jobs.size() != 0) {

			// Order ids are handed on as they are; resolving them to resources is left to
			// SimRSDaten.
			SimRSDaten.createSecondaryModelDaten(new ArrayList<String>(), jobs);

		} else if(externs.size() != 0) {

			// Externals map to the resource ids of their tasks, deduplicated, and go in as the
			// resource argument.
			List<String> resList = new ArrayList<>();

			for (String externId : externs){

				AbSimExtern extern = (AbSimExtern) AbSimExtern.getCache().get(externId);

				for (AbSimExternTask task : extern.getPvList()) {

					String mgrId = task.getRessource().getId();
					if (!resList.contains(mgrId))
						resList.add(mgrId);

				}
			}

			SimRSDaten.createSecondaryModelDaten(resList, new ArrayList<String>());

		} else {

			// In this fallback the list collects resource ids, and it is passed as the first
			// argument even when it stays empty.
			List<String> directSelectedResAgIdsList = new ArrayList<>();

			// Projektviewer -> Projektauswahl
			if(SimV.getFrame().getActualView().getViewName().equals("prj")) {

				for(String projektId : SimPrjDaten.getCache().keySet()){

					SimPrjDaten projDaten = (SimPrjDaten)SimPrjDaten.getCache().get(projektId);

					if(projDaten.isSelected()){

						// Each selected project key must also be a key of AbSimExtern's cache, or
						// getPvList is called on null.
						AbSimExtern extern =  ((AbSimExtern) AbSimExtern.getCache().get(projektId));
						for (AbSimExternTask task : extern.getPvList()) {

							String mgrId = task.getRessource().getId();
							if (!directSelectedResAgIdsList.contains(mgrId))
								directSelectedResAgIdsList.add(mgrId);

						}
					}
				}
			} else {

				// JobViewer
				if(SimV.getFrame().getActualView().getViewName().equals("job")) {

					// For the job view, the resources of every selected order's steps are
					// collected, plus any resources a movable step lists as movement targets.
					for(String jobId : SimJobDaten.getCache().keySet()){

						// Early exit: once as many ids are gathered as AbSimRSDaten's cache has
						// entries, the remaining orders are not scanned. Example: a cache of 12
						// resources and 12 ids gathered after the third selected order ends the
						// loop before the fourth. The test runs before each order, not inside the
						// step loops.
						if(directSelectedResAgIdsList.size() == AbSimRSDaten.getCache().size()) break;

						SimJobDaten jobDaten = (SimJobDaten)SimJobDaten.getCache().get(jobId);

						if(jobDaten.isSelected()){

							// Here the steps are the values of the order's ag map, unlike the
							// resource fallback in createSecondaryJobModel, which reads map keys.
							Collection<AbSimAgDaten> agList = jobDaten.getBO().getAgMap().values();
							Iterator<AbSimAgDaten> agListIterator = agList.iterator();
							while (agListIterator.hasNext()) {

								AbSimAgDaten agDaten = (AbSimAgDaten) agListIterator.next();

								/**
								 * alle Ressourcen des Auftragsschritte (SuM)
								 */
								List<AbSimRSDaten> agRessList = agDaten.getRessList();
								for (AbSimRSDaten resDaten : agRessList) {
									if(!directSelectedResAgIdsList.contains(resDaten.getId()))
										directSelectedResAgIdsList.listIterator(directSelectedResAgIdsList.size()).add(resDaten.getId());
								}

								// The GUI-side step is fetched by the step id from SimAgDaten's
								// cache. A step with no GUI entry contributes only its own
								// resources.
								SimAgDaten agDatenGui = (SimAgDaten) SimAgDaten.getCache().get(agDaten.getId());

								if(agDatenGui != null) {

									// Only when alt_isMovableAgOverResources returns true are the
									// movement targets read. Every resource in every list of the
									// returned map is then added, deduplicated like the rest.
									// Example: targets {1: [R4], 2: [R4, R5]} add R4 and R5 once
									// each.
									if(agDatenGui.alt_isMovableAgOverResources()){

										Map<Integer, List<AbSimRSDaten>> resIdMap = agDatenGui.alt_getTargetResourcesAgOfMovement();
										Iterator<Integer> resMapKeyIt = resIdMap.keySet().iterator();
										while (resMapKeyIt.hasNext()) {

											// The Integer key is unboxed to int and boxed again
											// for the get call. A null key in the map would throw
											// NullPointerException at the unboxing.
											int resIx = (int) resMapKeyIt.next();
											List<AbSimRSDaten> resList = resIdMap.get(resIx);

											for (AbSimRSDaten resDaten : resList) {
												if(!directSelectedResAgIdsList.contains(resDaten.getId()))
													directSelectedResAgIdsList.listIterator(directSelectedResAgIdsList.size()).add(resDaten.getId());
											}

										}



									}
								}
							}
						}
					}

				}
			}

			// Receives an empty list when the active view is neither "prj" nor "job", and
			// deduplicated resource ids otherwise.
			SimRSDaten.createSecondaryModelDaten(directSelectedResAgIdsList, new ArrayList<String>());
		}


		// A new SimRessModel replaces the installed secondary model before its five layers and the
		// menu providers are configured.
		SimRessModel simRessModel = new SimRessModel();
		SimV.getFrame().getGc().setSecondaryModel(simRessModel);

		SimV.getFrame().updateLayerSettings("V_C_VIEWER_SEC_RESS_DETAIL_LAYER",
				SimV.getFrame().getGc().getSecondaryLayerContainer().getTimelineObjectLayer(
						SimRessModel.RESS_DETAIL_LAYER), 1.0f, true);

		SimV.getFrame().updateLayerSettings("V_C_VIEWER_SEC_RESS_KAPA_LAYER",
				SimV.getFrame().getGc().getSecondaryLayerContainer().getTimelineObjectLayer(
						SimRessModel.RESS_KAPA_LAYER), 1.0f, true);

		SimV.getFrame().updateLayerSettings("V_C_VIEWER_SEC_RESS_KAPACHANGE_LAYER",
				SimV.getFrame().getGc().getSecondaryLayerContainer().getTimelineObjectLayer(
						SimRessModel.RESS_KAPACHANGE_LAYER), 1.0f, true);

		SimV.getFrame().updateLayerSettings("V_C_VIEWER_SEC_RESS_PROJECT_LAYER",
				SimV.getFrame().getGc().getSecondaryLayerContainer().getTimelineObjectLayer(
						SimRessModel.RESS_PROJECT_LAYER), 1.0f, true);

		// V_C_VIEWER_SEC_FROZEN_LAYER is also used by createSecondaryBdeModel, so both charts read
		// the same stored value for it.
		SimV.getFrame().updateLayerSettings("V_C_VIEWER_SEC_FROZEN_LAYER",
				SimV.getFrame().getGc().getSecondaryLayerContainer().getTimelineObjectLayer(
						SimRessModel.RESS_FROZEN_LAYER), 1.0f, true);

		// Zugriff auf das Secondary TreeTable
		SimV.getFrame().getGc().getSecondaryTreeTable().setMenuProvider(new SimRessTreeTableMenuProvider());

		// Zugriff auf den Secondary LayerContainer
		SimV.getFrame().getGc().getSecondaryLayerContainer().setMenuProvider(new SimRessLayerContainerMenuProvider());
	}

	/**
	 * Selection matches createSecondaryResModel step for step, including the early exit and the
	 * movement targets. Only the installed SimBdeModel, its layers and its menu providers differ.
	 * The same collection code appears in the res, eff, eng and mit methods, so a change to it has
	 * to be made in each method separately.
	 */
	@SuppressWarnings("unchecked")
	public static void createSecondaryBdeModel (List<String> ressources, List<String> jobs, List<String> kdJobPosis, List<String> beschaffs, List<String> abts, List<String> externs){

		// Im SecondaryModel muss AbSimRSDaten angezeigt werden
		if(abts.size() != 0 ){
			// Department resource ids, deduplicated, form the first argument, as in the other
			// resource methods.
			List<String> resList = new ArrayList<>();
			for (String abtId : abts){

				AbSimAbteilungStamm abt = (AbSimAbteilungStamm) AbSimAbteilungStamm.getCache().get(abtId);
				List<AbSimRSDaten> mgrList = abt.getMgrList();
				for (AbSimRSDaten mgr : mgrList) {
					if(!resList.contains(mgr.getId()))
						resList.add(mgr.getId());
				}

			}

			SimRSDaten.createSecondaryModelDaten(resList, new ArrayList<String>());

		} else if(jobs.size() != 0) {

			// jobs reach SimRSDaten unchanged as the second argument. kdJobPosis, beschaffs and
			// ressources are not read by this method.
			SimRSDaten.createSecondaryModelDaten(new ArrayList<String>(), jobs);

		} else if(externs.size() != 0) {

			List<String> resList = new ArrayList<>();

			for (String externId : externs){

				AbSimExtern extern = (AbSimExtern) AbSimExtern.getCache().get(externId);

				for (AbSimExternTask task : extern.getPvList()) {

					String mgrId = task.getRessource().getId();
					if (!resList.contains(mgrId))
						resList.add(mgrId);

				}
			}

			SimRSDaten.createSecondaryModelDaten(resList, new ArrayList<String>());

		} else {

			// Holds resource ids in both fallback branches. It stays empty when the active view is
			// neither "prj" nor "job".
			List<String> directSelectedResAgIdsList = new ArrayList<>();

			// Projektviewer -> Projektauswahl
			if(SimV.getFrame().getActualView().getViewName().equals("prj")) {

				for(String projektId : SimPrjDaten.getCache().keySet()){

					SimPrjDaten projDaten = (SimPrjDaten)SimPrjDaten.getCache().get(projektId);

					if(projDaten.isSelected()){

						AbSimExtern extern =  ((AbSimExtern) AbSimExtern.getCache().get(projektId));
						for (AbSimExternTask task : extern.getPvList()) {

							String mgrId = task.getRessource().getId();
							if (!directSelectedResAgIdsList.contains(mgrId))
								directSelectedResAgIdsList.add(mgrId);

						}
					}
				}
			} else {

				// JobViewer
				if(SimV.getFrame().getActualView().getViewName().equals("job")) {

					for(String jobId : SimJobDaten.getCache().keySet()){

						// The same size comparison against AbSimRSDaten's cache ends the scan
						// early once the list is as long as that cache.
						if(directSelectedResAgIdsList.size() == AbSimRSDaten.getCache().size()) break;

						SimJobDaten jobDaten = (SimJobDaten)SimJobDaten.getCache().get(jobId);

						if(jobDaten.isSelected()){

							Collection<AbSimAgDaten> agList = jobDaten.getBO().getAgMap().values();
							Iterator<AbSimAgDaten> agListIterator = agList.iterator();
							while (agListIterator.hasNext()) {

								AbSimAgDaten agDaten = (AbSimAgDaten) agListIterator.next();

								/**
								 * alle Ressourcen des Auftragsschritte (SuM)
								 */
								List<AbSimRSDaten> agRessList = agDaten.getRessList();
								for (AbSimRSDaten resDaten : agRessList) {
									if(!directSelectedResAgIdsList.contains(resDaten.getId()))
										directSelectedResAgIdsList.listIterator(directSelectedResAgIdsList.size()).add(resDaten.getId());
								}

								// Steps missing from SimAgDaten's cache are not an error; their
								// movement targets are simply not considered.
								SimAgDaten agDatenGui = (SimAgDaten) SimAgDaten.getCache().get(agDaten.getId());

								if(agDatenGui != null) {

									if(agDatenGui.alt_isMovableAgOverResources()){

										Map<Integer, List<AbSimRSDaten>> resIdMap = agDatenGui.alt_getTargetResourcesAgOfMovement();
										Iterator<Integer> resMapKeyIt = resIdMap.keySet().iterator();
										while (resMapKeyIt.hasNext()) {

											// The unboxing here throws NullPointerException if the
											// target map holds a null key.
											int resIx = (int) resMapKeyIt.next();
											List<AbSimRSDaten> resList = resIdMap.get(resIx);

											for (AbSimRSDaten resDaten : resList) {
												if(!directSelectedResAgIdsList.contains(resDaten.getId()))
													directSelectedResAgIdsList.listIterator(directSelectedResAgIdsList.size()).add(resDaten.getId());
											}

										}

									}
								}
							}
						}
					}

				}
			}

			SimRSDaten.createSecondaryModelDaten(directSelectedResAgIdsList, new ArrayList<String>());
		}

		// V_C_VIEWER_SEC_RESS_KAPA_LAYER, V_C_VIEWER_SEC_JOB_LAYER, V_C_VIEWER_SEC_JOB_ZONE_LAYER
		// and V_C_VIEWER_SEC_FROZEN_LAYER are the same strings the job and resource charts use. A
		// value saved from one chart is therefore applied to the other as well.
		SimBdeModel simBdeModel = new SimBdeModel();
		SimV.getFrame().getGc().setSecondaryModel(simBdeModel);

		SimV.getFrame().updateLayerSettings("V_C_VIEWER_SEC_AG_DETAIL_LAYER",
				SimV.getFrame().getGc().getSecondaryLayerContainer().getTimelineObjectLayer(
						SimBdeModel.AG_DETAIL_LAYER), 1.0f, true);

		SimV.getFrame().updateLayerSettings("V_C_VIEWER_SEC_RESS_KAPA_LAYER",
				SimV.getFrame().getGc().getSecondaryLayerContainer().getTimelineObjectLayer(
						SimBdeModel.RESS_KAPA_LAYER), 1.0f, true);

		// Uses true as the last argument for the job layer key, where createSecondaryJobModel uses
		// false for the same key.
		SimV.getFrame().updateLayerSettings("V_C_VIEWER_SEC_JOB_LAYER",
				SimV.getFrame().getGc().getSecondaryLayerContainer().getTimelineObjectLayer(
						SimBdeModel.JOB_LAYER), 0.5f, true);

		SimV.getFrame().updateLayerSettings("V_C_VIEWER_SEC_JOB_ZONE_LAYER",
				SimV.getFrame().getGc().getSecondaryLayerContainer().getTimelineObjectLayer(
						SimBdeModel.JOB_ZONE_LAYER), 0.5f, true);

		SimV.getFrame().updateLayerSettings("V_C_VIEWER_SEC_FROZEN_LAYER",
				SimV.getFrame().getGc().getSecondaryLayerContainer().getTimelineObjectLayer(
						SimBdeModel.FROZEN_LAYER), 1.0f, true);

		// Zugriff auf das Secondary TreeTable
		SimV.getFrame().getGc().getSecondaryTreeTable().setMenuProvider(new SimBdeTreeTableMenuProvider());

		// Zugriff auf den Secondary LayerContainer
		SimV.getFrame().getGc().getSecondaryLayerContainer().setMenuProvider(new SimBdeLayerContainerMenuProvider());
	}


	/**
	 * Uses the same resource selection as createSecondaryResModel and installs a SimEffRessModel.
	 * After installation, the "eff" view may show a parameter dialog and rebuild GUI objects, and
	 * then the nodes of selected resources are refreshed.
	 */
	@SuppressWarnings("unchecked")
	public static void createSecondaryEffModel (List<String> ressources, List<String> jobs, List<String> kdJobPosis, List<String> beschaffs, List<String> abts, List<String> externs){

		// Im SecondaryModel muss AbSimRSDaten angezeigt werden
		if(abts.size() != 0 ){
			// Departments map to their manager resource ids, deduplicated, which go in as the
			// first argument.
			List<String> resList = new ArrayList<>();
			for (String abtId : abts){

				AbSimAbteilungStamm abt = (AbSimAbteilungStamm) AbSimAbteilungStamm.getCache().get(abtId);
				List<AbSimRSDaten> mgrList = abt.getMgrList();
				for (AbSimRSDaten mgr : mgrList) {
					if(!resList.contains(mgr.getId()))
						resList.add(mgr.getId());
				}

			}

			SimRSDaten.createSecondaryModelDaten(resList, new ArrayList<String>());

		} else if(jobs.size() != 0) {

			SimRSDaten.createSecondaryModelDaten(new ArrayList<String>(), jobs);

		} else if(externs.size() != 0) {

			List<String> resList = new ArrayList<>();

			for (String externId : externs){

				AbSimExtern extern = (AbSimExtern) AbSimExtern.getCache().get(externId);

				for (AbSimExternTask task : extern.getPvList()) {

					String mgrId = task.getRessource().getId();
					if (!resList.contains(mgrId))
						resList.add(mgrId);

				}
			}

			SimRSDaten.createSecondaryModelDaten(resList, new ArrayList<String>());

		} else {

			// Resource ids from the active view's selection. This list is empty when that view is
			// neither "prj" nor "job".
			List<String> directSelectedResAgIdsList = new ArrayList<>();

			// Projektviewer -> Projektauswahl
			if(SimV.getFrame().getActualView().getViewName().equals("prj")) {

				for(String projektId : SimPrjDaten.getCache().keySet()){

					SimPrjDaten projDaten = (SimPrjDaten)SimPrjDaten.getCache().get(projektId);

					if(projDaten.isSelected()){

						AbSimExtern extern =  ((AbSimExtern) AbSimExtern.getCache().get(projektId));
						for (AbSimExternTask task : extern.getPvList()) {

							String mgrId = task.getRessource().getId();
							if (!directSelectedResAgIdsList.contains(mgrId))
								directSelectedResAgIdsList.add(mgrId);

						}
					}
				}
			} else {

				// JobViewer
				if(SimV.getFrame().getActualView().getViewName().equals("job")) {

					for(String jobId : SimJobDaten.getCache().keySet()){

						// The early exit compares against the size of AbSimRSDaten's cache, not
						// against the number of selected orders.
						if(directSelectedResAgIdsList.size() == AbSimRSDaten.getCache().size()) break;

						SimJobDaten jobDaten = (SimJobDaten)SimJobDaten.getCache().get(jobId);

						if(jobDaten.isSelected()){

							Collection<AbSimAgDaten> agList = jobDaten.getBO().getAgMap().values();
							Iterator<AbSimAgDaten> agListIterator = agList.iterator();
							while (agListIterator.hasNext()) {

								AbSimAgDaten agDaten = (AbSimAgDaten) agListIterator.next();

								/**
								 * alle Ressourcen des Auftragsschritte (SuM)
								 */
								List<AbSimRSDaten> agRessList = agDaten.getRessList();
								for (AbSimRSDaten resDaten : agRessList) {
									if(!directSelectedResAgIdsList.contains(resDaten.getId()))
										directSelectedResAgIdsList.listIterator(directSelectedResAgIdsList.size()).add(resDaten.getId());
								}

								SimAgDaten agDatenGui = (SimAgDaten) SimAgDaten.getCache().get(agDaten.getId());

								if(agDatenGui != null) {

									if(agDatenGui.alt_isMovableAgOverResources()){

										Map<Integer, List<AbSimRSDaten>> resIdMap = agDatenGui.alt_getTargetResourcesAgOfMovement();
										Iterator<Integer> resMapKeyIt = resIdMap.keySet().iterator();
										while (resMapKeyIt.hasNext()) {

											int resIx = (int) resMapKeyIt.next();
											List<AbSimRSDaten> resList = resIdMap.get(resIx);

											for (AbSimRSDaten resDaten : resList) {
												if(!directSelectedResAgIdsList.contains(resDaten.getId()))
													directSelectedResAgIdsList.listIterator(directSelectedResAgIdsList.size()).add(resDaten.getId());
											}

										}

									}
								}
							}
						}
					}

				}
			}

			SimRSDaten.createSecondaryModelDaten(directSelectedResAgIdsList, new ArrayList<String>());
		}

		// The model is installed before the dialog step, so the dialog and object rebuild run with
		// the new chart model already in place.
		SimEffRessModel simRessModel = new SimEffRessModel();
		SimV.getFrame().getGc().setSecondaryModel(simRessModel);

		// The view map may have no "eff" entry. In that case the dialog step is skipped and the
		// method goes straight on to the node refresh.
		ISimView view = SimViewerViews.getViewMap().get("eff");
		if (view != null)
		{
			SimView_eff v = (SimView_eff) view;
			// The dialog is only offered when SimV.getPpid() returns a non-empty string.
			if (!SimV.getPpid().equals(""))
			{
				// GUI objects are rebuilt only when createAndShowDialogForParameters(false)
				// returns true; a false result leaves them as they were before the call.
				if (v.createAndShowDialogForParameters(false))
				{
					SimBasic.createGuiObjectDaten(v, SimBasic.getGuiObjectMap("V", "AbSimRSDaten"));
				}

			}
		}

		// Keys of SimEffRessNode's cache are looked up in SimRSDaten's cache, so each node key
		// needs a SimRSDaten entry, or isSelected throws NullPointerException. Only selected
		// resources have their nodes refreshed.
		Iterator<String> ressIDIterator = SimEffRessNode.getCache().keySet().iterator();
		while (ressIDIterator.hasNext()) {

			String string = (String) ressIDIterator.next();
			SimRSDaten ressDaten	= (SimRSDaten) SimRSDaten.getCache().get(string);

			if(ressDaten.isSelected()){
				SimEffRessNode ressNode = (SimEffRessNode) SimEffRessNode.getCache().get(string);
				ressNode.refresh();
			}
		}


		// Two layers are configured for this chart, under keys that only this method and
		// saveSecondaryLayerSettings use.
		SimV.getFrame().updateLayerSettings("V_C_VIEWER_SEC_EFF_LAYER",
				SimV.getFrame().getGc().getSecondaryLayerContainer().getTimelineObjectLayer(
						SimEffRessModel.EFF_LAYER), 1.0f, true);

		SimV.getFrame().updateLayerSettings("V_C_VIEWER_SEC_EFF_THRESHOLD_LAYER",
				SimV.getFrame().getGc().getSecondaryLayerContainer().getTimelineObjectLayer(
						SimEffRessModel.EFF_THRESHOLD_LAYER), 1.0f, true);


		// Zugriff auf das Secondary TreeTable
		SimV.getFrame().getGc().getSecondaryTreeTable().setMenuProvider(new SimEffTreeTableMenuProvider());

		// Zugriff auf den Secondary LayerContainer
		SimV.getFrame().getGc().getSecondaryLayerContainer().setMenuProvider(new SimEffLayerContainerMenuProvider());
	}

	/**
	 * Selection only runs when the view map has an "eng" view that is both visible and enabled.
	 * Because containsKey is tested first and && short-circuits, the two get calls are not reached
	 * for a missing key.
	 */
	@SuppressWarnings("unchecked")
	public static void createSecondaryEngModel (List<String> ressources, List<String> jobs, List<String> kdJobPosis, List<String> beschaffs, List<String> abts, List<String> externs){

		// Im SecondaryModel muss AbSimRSDaten angezeigt werden
		if(SimViewerViews.getViewMap().containsKey("eng") && SimViewerViews.getViewMap().get("eng").isVisible() && SimViewerViews.getViewMap().get("eng").isEnabled()){
			// Inside the guard, the priority order and the collection match
			// createSecondaryResModel: abts, then jobs, then externs, then the active view.
			if(abts.size() != 0 ){
				List<String> resList = new ArrayList<>();
				for (String abtId : abts){

					AbSimAbteilungStamm abt = (AbSimAbteilungStamm) AbSimAbteilungStamm.getCache().get(abtId);
					List<AbSimRSDaten> mgrList = abt.getMgrList();
					for (AbSimRSDaten mgr : mgrList) {
						if(!resList.contains(mgr.getId()))
							resList.add(mgr.getId());
					}

				}

				SimRSDaten.createSecondaryModelDaten(resList, new ArrayList<String>());

			} else if(jobs.size() != 0) {

				// Order ids are passed unchanged as the second argument with an empty resource
				// list.
				SimRSDaten.createSecondaryModelDaten(new ArrayList<String>(), jobs);

			} else if(externs.size() != 0) {

				List<String> resList = new ArrayList<>();

				for (String externId : externs){

					AbSimExtern extern = (AbSimExtern) AbSimExtern.getCache().get(externId);

					for (AbSimExternTask task : extern.getPvList()) {

						String mgrId = task.getRessource().getId();
						if (!resList.contains(mgrId))
							resList.add(mgrId);

					}
				}

				SimRSDaten.createSecondaryModelDaten(resList, new ArrayList<String>());

			} else {

				// Receives resource ids from the project or job selection. For any other active
				// view it reaches SimRSDaten empty.
				List<String> directSelectedResAgIdsList = new ArrayList<>();

				// Projektviewer -> Projektauswahl
				if(SimV.getFrame().getActualView().getViewName().equals("prj")) {

					for(String projektId : SimPrjDaten.getCache().keySet()){

						SimPrjDaten projDaten = (SimPrjDaten)SimPrjDaten.getCache().get(projektId);

						if(projDaten.isSelected()){

							AbSimExtern extern =  ((AbSimExtern) AbSimExtern.getCache().get(projektId));
							for (AbSimExternTask task : extern.getPvList()) {

								String mgrId = task.getRessource().getId();
								if (!directSelectedResAgIdsList.contains(mgrId))
									directSelectedResAgIdsList.add(mgrId);

							}
						}
					}
				} else {

					// JobViewer
					if(SimV.getFrame().getActualView().getViewName().equals("job")) {

						for(String jobId : SimJobDaten.getCache().keySet()){

							// The scan stops once the collected count equals the size of
							// AbSimRSDaten's cache.
							if(directSelectedResAgIdsList.size() == AbSimRSDaten.getCache().size()) break;

							SimJobDaten jobDaten = (SimJobDaten)SimJobDaten.getCache().get(jobId);

							if(jobDaten.isSelected()){

								Collection<AbSimAgDaten> agList = jobDaten.getBO().getAgMap().values();
								Iterator<AbSimAgDaten> agListIterator = agList.iterator();
								while (agListIterator.hasNext()) {

									AbSimAgDaten agDaten = (AbSimAgDaten) agListIterator.next();

									/**
									 * alle Ressourcen des Auftragsschritte (SuM)
									 */
									List<AbSimRSDaten> agRessList = agDaten.getRessList();
									for (AbSimRSDaten resDaten : agRessList) {
										if(!directSelectedResAgIdsList.contains(resDaten.getId()))
											directSelectedResAgIdsList.listIterator(directSelectedResAgIdsList.size()).add(resDaten.getId());
									}

									SimAgDaten agDatenGui = (SimAgDaten) SimAgDaten.getCache().get(agDaten.getId());

									if(agDatenGui != null) {

										// Movement targets are only added for steps that
										// alt_isMovableAgOverResources reports as movable.
										if(agDatenGui.alt_isMovableAgOverResources()){

											Map<Integer, List<AbSimRSDaten>> resIdMap = agDatenGui.alt_getTargetResourcesAgOfMovement();
											Iterator<Integer> resMapKeyIt = resIdMap.keySet().iterator();
											while (resMapKeyIt.hasNext()) {

												int resIx = (int) resMapKeyIt.next();
												List<AbSimRSDaten> resList = resIdMap.get(resIx);

												for (AbSimRSDaten resDaten : resList) {
													if(!directSelectedResAgIdsList.contains(resDaten.getId()))
														directSelectedResAgIdsList.listIterator(directSelectedResAgIdsList.size()).add(resDaten.getId());
												}

											}

										}
									}
								}
							}
						}

					}
				}

				SimRSDaten.createSecondaryModelDaten(directSelectedResAgIdsList, new ArrayList<String>());
			}
		} else {
			// Energie-Ansicht nicht verfügbar: Modell mit einer leeren Ressourcen-Id erzeugen
			List<String> directSelectedResAgIdsList = new ArrayList<>();
			directSelectedResAgIdsList.add("");
			SimRSDaten.createSecondaryModelDaten(directSelectedResAgIdsList, new ArrayList<String>());
		}


		// The model is installed after either branch, so a SimEngRessModel is set even when the
		// guard failed.
		SimEngRessModel simRessModel = new SimEngRessModel();
		SimV.getFrame().getGc().setSecondaryModel(simRessModel);

		SimV.getFrame().updateLayerSettings("V_C_VIEWER_SEC_ENG_LAYER",
				SimV.getFrame().getGc().getSecondaryLayerContainer().getTimelineObjectLayer(
						SimEngRessModel.ENG_LAYER), 1.0f, true);


		// Zugriff auf das Secondary TreeTable
		SimV.getFrame().getGc().getSecondaryTreeTable().setMenuProvider(new SimEngTreeTableMenuProvider());

		// Zugriff auf den Secondary LayerContainer
		SimV.getFrame().getGc().getSecondaryLayerContainer().setMenuProvider(new SimEngLayerContainerMenuProvider());
	}

	/**
	 * Works by setting selection flags instead of calling a createSecondaryModelDaten method.
	 * Every SimKundeJobPosDaten entry ends up selected or unselected, and only selected nodes are
	 * refreshed. jobs takes precedence over kdJobPosis, and with both empty every position is
	 * selected. Example: jobs empty and kdJobPosis = [P2] over cached P1, P2 and P3 selects only
	 * P2.
	 */
	@SuppressWarnings("unchecked")
	public static void createSecondaryKunModel (List<String> ressources, List<String> jobs, List<String> kdJobPosis, List<String> beschaffs, List<String> abts, List<String> externs){

		if(jobs.size() == 0){
			if(kdJobPosis.size() == 0){
				// With no jobs and no positions passed, every cached position is selected.
				for (String posId : SimKundeJobPosDaten.getCache().keySet()) {
					SimKundeJobPosDaten daten = (SimKundeJobPosDaten) SimKundeJobPosDaten.getCache().get(posId);
					daten.setSelected(true);
				}
			} else {
				// Every cached position is set explicitly to true or false, so flags left by an
				// earlier call do not carry over.
				for (String posId : SimKundeJobPosDaten.getCache().keySet()) {
					if(kdJobPosis.contains(posId)){
						SimKundeJobPosDaten daten = (SimKundeJobPosDaten) SimKundeJobPosDaten.getCache().get(posId);
						daten.setSelected(true);
					} else {
						SimKundeJobPosDaten daten = (SimKundeJobPosDaten) SimKundeJobPosDaten.getCache().get(posId);
						daten.setSelected(false);
					}
				}
			}
		} else {
			// All flags are cleared first, then set from the orders' positions; the loop over
			// orders only ever selects.
			for (String posId : SimKundeJobPosDaten.getCache().keySet()) {
				SimKundeJobPosDaten daten = (SimKundeJobPosDaten) SimKundeJobPosDaten.getCache().get(posId);
				daten.setSelected(false);
			}
			for (String jobId : jobs) {
				// Each id in jobs must be a key of AbSimAuDaten's cache, or getKdAuPosList is
				// called on null.
				AbSimAuDaten job = (AbSimAuDaten) AbSimAuDaten.getCache().get(jobId);
				// A position listed on the order is selected only when the position cache holds
				// it; other ids are skipped without error.
				for (AbSimKdAuPosDaten kdAuPos : job.getKdAuPosList()) {
					if(SimKundeJobPosDaten.getCache().get(kdAuPos.getId()) != null)
						((SimKundeJobPosDaten) SimKundeJobPosDaten.getCache().get(kdAuPos.getId())).setSelected(true);
				}
				// The order's own position id is a second link. It is skipped when empty or when
				// the position cache has no entry for it. Example: order A lists [P1] and names
				// P3, so P1 and P3 are selected.
				if(!job.getIdAuftragspos().equals("")){
					if(SimKundeJobPosDaten.getCache().get(job.getIdAuftragspos()) != null){
						((SimKundeJobPosDaten) SimKundeJobPosDaten.getCache().get(job.getIdAuftragspos())).setSelected(true);
					}
				}
			}
		}


		// Nodes are refreshed before the new SimKundeModel is installed, whereas the job and
		// project methods install the model first. Node keys must exist in SimKundeJobPosDaten's
		// cache, or isSelected throws NullPointerException.
		for (String posId : SimKundeJobPosNode.getCache().keySet()) {
			SimKundeJobPosDaten posDaten = (SimKundeJobPosDaten) SimKundeJobPosDaten.getCache().get(posId);
			if(posDaten.isSelected()){
				SimKundeJobPosNode posNode = (SimKundeJobPosNode) SimKundeJobPosNode.getCache().get(posId);
				posNode.refresh();
			}
		}

		// A fresh SimKundeModel replaces the secondary model once the flags and nodes are up to
		// date.
		SimKundeModel simKundeModel = new SimKundeModel();
		SimV.getFrame().getGc().setSecondaryModel(simKundeModel);


		SimV.getFrame().updateLayerSettings("V_C_VIEWER_SEC_KUN_KPOS_LATENESS_LAYER",
				SimV.getFrame().getGc().getSecondaryLayerContainer().getTimelineObjectLayer(
						SimKundeModel.KUN_KPOS_LATENESS_LAYER), 0.7f, true);

		// This layer receives false as its last argument, while the other three layers of this
		// chart receive true.
		SimV.getFrame().updateLayerSettings("V_C_VIEWER_SEC_KUN_JOB_LATENESS_LAYER",
				SimV.getFrame().getGc().getSecondaryLayerContainer().getTimelineObjectLayer(
						SimKundeModel.KUN_JOB_LATENESS_LAYER), 0.5f, false);

		SimV.getFrame().updateLayerSettings("V_C_VIEWER_SEC_KUN_JOB_LAYER",
				SimV.getFrame().getGc().getSecondaryLayerContainer().getTimelineObjectLayer(
						SimKundeModel.KUN_JOB_LAYER), 0.5f, true);

		SimV.getFrame().updateLayerSettings("V_C_VIEWER_SEC_KUN_COMPLETED_LAYER",
				SimV.getFrame().getGc().getSecondaryLayerContainer().getTimelineObjectLayer(
						SimKundeModel.KUN_COMPLETED_LAYER), 0.5f, true);


		SimV.getFrame().getGc().getSecondaryTreeTable().setMenuProvider(new SimKundeTreeTableMenuProvider());

		// Zugriff auf den Secondary LayerContainer
		SimV.getFrame().getGc().getSecondaryLayerContainer().setMenuProvider(new SimKundeLayerContainerMenuProvider());
	}

	/**
	 * Sets SimPurDaten selection flags from beschaffs, or from the procurements of the passed
	 * orders, or selects all entries when both lists are empty. Selected nodes are then refreshed
	 * and a SimPurModel is installed. beschaffs takes precedence over jobs.
	 */
	@SuppressWarnings("unchecked")
	public static void createSecondaryPurModel (List<String> ressources, List<String> jobs, List<String> kdJobPosis, List<String> beschaffs, List<String> abts, List<String> externs){

		if(beschaffs.size() == 0){
			if(jobs.size() == 0){
				for (String posId : SimPurDaten.getCache().keySet()) {
					SimPurDaten daten = (SimPurDaten) SimPurDaten.getCache().get(posId);
					daten.setSelected(true);
				}
			} else {
				// Flags are cleared first, so only procurements reached through the passed orders
				// end up selected.
				for (String posId : SimPurDaten.getCache().keySet()) {
					SimPurDaten daten = (SimPurDaten) SimPurDaten.getCache().get(posId);
					daten.setSelected(false);
				}
				for (String jobId : jobs) {
					// Each order id must be a key of AbSimAuDaten's cache, or getAgMap is called
					// on null.
					AbSimAuDaten job = (AbSimAuDaten) AbSimAuDaten.getCache().get(jobId);

					// The Integer step keys are unboxed to int here and boxed again in the get
					// call. Each step's procurements are the keys of its getBeschaffungen map.
					for (int agSeq : job.getAgMap().keySet()) {

						for (AbSimBeschaffDaten beschaff : job.getAgMap().get(agSeq).getBeschaffungen().keySet()) {

							// Stock withdrawals (LAGERENTNAHME) are skipped only when the
							// V_C_VIEWER_PUR_SHOW_WITH_LA setting exists and is not "1". Example:
							// a setting of "0" drops them, while "1" or a missing setting keeps
							// them. The setting is fetched twice per procurement.
							if((AppSettings.getSetting("V_C_VIEWER_PUR_SHOW_WITH_LA") != null && !AppSettings.getSetting("V_C_VIEWER_PUR_SHOW_WITH_LA").equals("1")) && beschaff.getTyp().equals(AbSimBeschaffDaten.BeschaffTyp.LAGERENTNAHME)) continue;

							// Procurements with no SimPurDaten entry are skipped instead of
							// failing.
							SimPurDaten daten = (SimPurDaten) SimPurDaten.getCache().get(beschaff.getId());
							if(daten != null)
								daten.setSelected(true);
						}
					}
				}
			}
		} else {
			// Every cached procurement is set explicitly, selected exactly when its key is in
			// beschaffs.
			for (String posId : SimPurDaten.getCache().keySet()) {
				if(beschaffs.contains(posId)){
					SimPurDaten daten = (SimPurDaten) SimPurDaten.getCache().get(posId);
					daten.setSelected(true);
				} else {
					SimPurDaten daten = (SimPurDaten) SimPurDaten.getCache().get(posId);
					daten.setSelected(false);
				}
			}
		}


		// Runs before the new SimPurModel is installed. Each SimPurNode key must also be a
		// SimPurDaten key, or isSelected throws NullPointerException.
		for (String posId : SimPurNode.getCache().keySet()) {
			SimPurDaten posDaten = (SimPurDaten) SimPurDaten.getCache().get(posId);
			if(posDaten.isSelected()){
				SimPurNode posNode = (SimPurNode) SimPurNode.getCache().get(posId);
				posNode.refresh();
			}
		}

		// A new SimPurModel is installed after the refresh, followed by its two layers and the
		// menu providers.
		SimPurModel simPurModel = new SimPurModel();
		SimV.getFrame().getGc().setSecondaryModel(simPurModel);

		SimV.getFrame().updateLayerSettings("V_C_VIEWER_SEC_PUR_LAYER",
				SimV.getFrame().getGc().getSecondaryLayerContainer().getTimelineObjectLayer(
						SimPurModel.PUR_LAYER), 1.0f, true);

		SimV.getFrame().updateLayerSettings("V_C_VIEWER_SEC_AG_LAYER",
				SimV.getFrame().getGc().getSecondaryLayerContainer().getTimelineObjectLayer(
						SimPurModel.AG_LAYER), 1.0f, true);

		SimV.getFrame().getGc().getSecondaryTreeTable().setMenuProvider(new SimPurTreeTableMenuProvider());

		// Zugriff auf den Secondary LayerContainer
		SimV.getFrame().getGc().getSecondaryLayerContainer().setMenuProvider(new SimPurLayerContainerMenuProvider());
	}

	/**
	 * Follows createSecondaryResModel but feeds SimMitDaten.createSecondaryModelDaten. When the
	 * active view is neither "prj" nor "job", it adds every cached resource instead of passing an
	 * empty list. abts, jobs and externs are checked in that order, and the first non-empty one
	 * wins.
	 */
	@SuppressWarnings("unchecked")
	public static void createSecondaryMitModel (List<String> ressources, List<String> jobs, List<String> kdJobPosis, List<String> beschaffs, List<String> abts, List<String> externs){


		// Im SecondaryModel muss AbSimRSDaten angezeigt werden
		if(abts.size() != 0 ){
			// Department managers are collected as resource ids, deduplicated across departments.
			List<String> resList = new ArrayList<>();

			for (String abtId : abts){

				AbSimAbteilungStamm abt = (AbSimAbteilungStamm) AbSimAbteilungStamm.getCache().get(abtId);
				List<AbSimRSDaten> mgrList = abt.getMgrList();
				for (AbSimRSDaten mgr : mgrList) {
					if(!resList.contains(mgr.getId()))
						resList.add(mgr.getId());
				}

			}

			SimMitDaten.createSecondaryModelDaten(resList, new ArrayList<String>());

		} else if(jobs.size() != 0) {

			// Order ids go in unchanged as the second argument.
			SimMitDaten.createSecondaryModelDaten(new ArrayList<String>(), jobs);

		} else if(externs.size() != 0) {

			List<String> resList = new ArrayList<>();

			for (String externId : externs){

				AbSimExtern extern = (AbSimExtern) AbSimExtern.getCache().get(externId);

				for (AbSimExternTask task : extern.getPvList()) {

					String mgrId = task.getRessource().getId();
					if (!resList.contains(mgrId))
						resList.add(mgrId);

				}
			}

			SimMitDaten.createSecondaryModelDaten(resList, new ArrayList<String>());

		} else {

			// Resource ids for the first argument. Unlike the other resource methods, the fallback
			// here can end up with every cached resource.
			List<String> directSelectedResAgIdsList = new ArrayList<>();

			// Projektviewer -> Projektauswahl
			if(SimV.getFrame().getActualView().getViewName().equals("prj")) {

				for(String projektId : SimPrjDaten.getCache().keySet()){

					SimPrjDaten projDaten = (SimPrjDaten)SimPrjDaten.getCache().get(projektId);

					if(projDaten.isSelected()){

						AbSimExtern extern =  ((AbSimExtern) AbSimExtern.getCache().get(projektId));
						for (AbSimExternTask task : extern.getPvList()) {

							String mgrId = task.getRessource().getId();
							if (!directSelectedResAgIdsList.contains(mgrId))
								directSelectedResAgIdsList.add(mgrId);

						}
					}
				}
			} else {

				// JobViewer
				if(SimV.getFrame().getActualView().getViewName().equals("job")) {

					for(String jobId : SimJobDaten.getCache().keySet()){

						// The scan ends early once the list is as long as AbSimRSDaten's cache.
						if(directSelectedResAgIdsList.size() == AbSimRSDaten.getCache().size()) break;

						SimJobDaten jobDaten = (SimJobDaten)SimJobDaten.getCache().get(jobId);

						if(jobDaten.isSelected()){

							Collection<AbSimAgDaten> agList = jobDaten.getBO().getAgMap().values();
							Iterator<AbSimAgDaten> agListIterator = agList.iterator();
							while (agListIterator.hasNext()) {

								AbSimAgDaten agDaten = (AbSimAgDaten) agListIterator.next();

								/**
								 * alle Ressourcen des Auftragsschritte (SuM)
								 */
								List<AbSimRSDaten> agRessList = agDaten.getRessList();
								for (AbSimRSDaten resDaten : agRessList) {
									if(!directSelectedResAgIdsList.contains(resDaten.getId()))
										directSelectedResAgIdsList.listIterator(directSelectedResAgIdsList.size()).add(resDaten.getId());
								}

								// Steps that SimAgDaten's cache does not hold contribute only
								// their listed resources.
								SimAgDaten agDatenGui = (SimAgDaten) SimAgDaten.getCache().get(agDaten.getId());

								if(agDatenGui != null) {

									if(agDatenGui.alt_isMovableAgOverResources()){

										Map<Integer, List<AbSimRSDaten>> resIdMap = agDatenGui.alt_getTargetResourcesAgOfMovement();
										Iterator<Integer> resMapKeyIt = resIdMap.keySet().iterator();
										while (resMapKeyIt.hasNext()) {

											int resIx = (int) resMapKeyIt.next();
											List<AbSimRSDaten> resList = resIdMap.get(resIx);

											for (AbSimRSDaten resDaten : resList) {
												if(!directSelectedResAgIdsList.contains(resDaten.getId()))
													directSelectedResAgIdsList.listIterator(directSelectedResAgIdsList.size()).add(resDaten.getId());
											}

										}

									}
								}
							}
						}
					}

				} else {

					// alle Ressourcen
					for(String ressId : AbSimRSDaten.getCache().keySet()){

						// Uses each entry's getId rather than the cache key. The contains check
						// keeps an id out if two entries report the same one.
						AbSimRSDaten resDaten = (AbSimRSDaten)AbSimRSDaten.getCache().get(ressId);
						String resId = resDaten.getId();
						if(!directSelectedResAgIdsList.contains(resId))
							directSelectedResAgIdsList.add(resId);

					}

				}

			}

			SimMitDaten.createSecondaryModelDaten(directSelectedResAgIdsList, new ArrayList<String>());
		}


		// The new SimMitModel is installed after the data call and gets a single layer.
		SimMitModel simAbtModel = new SimMitModel();
		SimV.getFrame().getGc().setSecondaryModel(simAbtModel);

		SimV.getFrame().updateLayerSettings("V_C_VIEWER_SEC_ABT_LAYER",
				SimV.getFrame().getGc().getSecondaryLayerContainer().getTimelineObjectLayer(
						SimMitModel.ABT_LAYER), 1.0f, true);


		// Zugriff auf das Secondary TreeTable
		SimV.getFrame().getGc().getSecondaryTreeTable().setMenuProvider(new SimMitTreeTableMenuProvider());

		// Zugriff auf den Secondary LayerContainer
		SimV.getFrame().getGc().getSecondaryLayerContainer().setMenuProvider(new SimMitLayerContainerMenuProvider());
	}

	/**
	 * Builds the project chart. A non-empty externs list only sets SimPrjDaten selection flags.
	 * Otherwise a resource id list is built from jobs, from ressources, or from the active view's
	 * selection, and passed to SimPrjDaten.createSecondaryModelDaten. The priority is externs,
	 * jobs, ressources, then the active view. Afterwards the SimPrjModel is installed and the
	 * nodes of selected projects are refreshed.
	 */
	@SuppressWarnings("unchecked")
	public static void createSecondaryPrjModel (List<String> ressources, List<String> jobs, List<String> kdJobPosis, List<String> beschaffs, List<String> abts, List<String> externs){


		// Every cached project is flagged, selected exactly when its key is in externs. No data
		// call is made on this path, so the model is built over the existing project data with the
		// new flags.
		if(externs.size() != 0 ){

			for (String projektId : SimPrjDaten.getCache().keySet()) {
				if(externs.contains(projektId)){

					SimPrjDaten prjDaten = (SimPrjDaten) SimPrjDaten.getCache().get(projektId);
					prjDaten.setSelected(true);

				} else {

					SimPrjDaten prjDaten = (SimPrjDaten) SimPrjDaten.getCache().get(projektId);
					prjDaten.setSelected(false);
				}
			}

		} else {

			if(jobs.size() != 0 ) {

				List<String> resList = new ArrayList<>();

				for (String jobId : jobs){

					// Order ids with no SimJobDaten entry are skipped.
					SimJobDaten jobDaten = (SimJobDaten)SimJobDaten.getCache().get(jobId);

					if(jobDaten != null){

						// Only the resources listed on each step are collected here, with no
						// movement targets and no early exit.
						Iterator<AbSimAgDaten> agListIterator = jobDaten.getBO().getAgMap().values().iterator();
						while (agListIterator.hasNext()) {
							AbSimAgDaten agDaten = (AbSimAgDaten) agListIterator.next();

							/**
							 * alle Ressourcen des Auftragsschritte (SuM)
							 */
							List<AbSimRSDaten> agRessList = agDaten.getRessList();
							for (AbSimRSDaten resDaten : agRessList) {
								if(!resList.contains(resDaten.getId()))
									resList.add(resDaten.getId());
							}
						}
					}
				}

				// Receives the deduplicated resources of all passed orders' steps. Example: order
				// A with steps on R1 and R2 and order B on R2 give [R1, R2].
				SimPrjDaten.createSecondaryModelDaten(resList);

			} else {

				// Resource ids are handed on unchanged when neither externs nor jobs were given.
				if(ressources.size() != 0 ) {

					SimPrjDaten.createSecondaryModelDaten(ressources);

				} else {

					// The active view name is read once and reused for both comparisons below.
					String actViewName = SimV.getFrame().getActualView().getViewName();

					if(actViewName.equals("prj")) {

						List<String> resList = new ArrayList<>();

						for (String projektId : SimPrjDaten.getCache().keySet()) {
							// Each selected project key must also exist in AbSimExtern's cache, or
							// getPvList is called on null.
							if(((SimPrjDaten) SimPrjDaten.getCache().get(projektId)).isSelected()){
								AbSimExtern extern = ((AbSimExtern) AbSimExtern.getCache().get(projektId));
								for (AbSimExternTask task : extern.getPvList()) {

									String mgrId = task.getRessource().getId();
									if (!resList.contains(mgrId))
										resList.add(mgrId);

								}

							}
						}

						SimPrjDaten.createSecondaryModelDaten(resList);

					} else {

						// For the job view, the resources of the selected orders' steps are
						// collected, without the early exit or movement targets used in the
						// resource methods.
						if(actViewName.equals("job")) {


							List<String> directSelectedResAgIdsList = new ArrayList<>();

							for(String jobId : SimJobDaten.getCache().keySet()){

								SimJobDaten jobDaten = (SimJobDaten)SimJobDaten.getCache().get(jobId);
								if(jobDaten.isSelected()){

									Collection<AbSimAgDaten> agList = jobDaten.getBO().getAgMap().values();
									Iterator<AbSimAgDaten> agListIterator = agList.iterator();
									while (agListIterator.hasNext()) {

										AbSimAgDaten agDaten = (AbSimAgDaten) agListIterator.next();

										/**
										 * alle Ressourcen des Auftragsschritte (SuM)
										 */
										List<AbSimRSDaten> agRessList = agDaten.getRessList();
										for (AbSimRSDaten resDaten : agRessList) {
											if(!directSelectedResAgIdsList.contains(resDaten.getId()))
												directSelectedResAgIdsList.listIterator(directSelectedResAgIdsList.size()).add(resDaten.getId());
										}
									}
								}
							}

							SimPrjDaten.createSecondaryModelDaten(directSelectedResAgIdsList);

						} else {

							// Ressourcenauswahl: erst die Aufträge der selektierten Ressourcen, dann deren Ressourcen
							List<String> directSelectedResAgIdsList = new ArrayList<>();
							// directSelectedResAgIdsList holds the intermediate order ids here.
							// jobIdList receives the resource ids of those orders' steps, and that
							// list is what gets passed on.
							List<String> jobIdList = new ArrayList<>();

							for(String resId : SimRSDaten.getCache().keySet()){

								SimRSDaten resDaten = (SimRSDaten)SimRSDaten.getCache().get(resId);

								if(resDaten.isSelected()){

									Iterator<AbSimAgDaten> agNumberIt = resDaten.getBO().getAgMap().keySet().iterator();
									while (agNumberIt.hasNext()) {

										AbSimAgDaten agDaten = (AbSimAgDaten) agNumberIt.next();
										AbSimAuDaten agAu = agDaten.getAgAuftrag();

										// Steps without an order are skipped, so such steps add
										// nothing.
										if(agAu == null) continue;

										if(!directSelectedResAgIdsList.contains(agAu.getId()))
											directSelectedResAgIdsList.listIterator(directSelectedResAgIdsList.size()).add(agAu.getId());

									}
								}
							}

							// Second pass: each order found above contributes the resources of all
							// its steps. Example: selected R1 runs steps of orders A and B, A's
							// steps use R1 and R2, and B's use R3, giving [R1, R2, R3]. Orders
							// with no SimJobDaten entry are skipped.
							for(String jobId : directSelectedResAgIdsList){

								SimJobDaten jobDaten = (SimJobDaten)SimJobDaten.getCache().get(jobId);

								if(jobDaten != null){

									Iterator<AbSimAgDaten> agListIterator = jobDaten.getBO().getAgMap().values().iterator();
									while (agListIterator.hasNext()) {
										AbSimAgDaten agDaten = (AbSimAgDaten) agListIterator.next();

										/**
										 * alle Ressourcen des Auftragsschritte (SuM)
										 */
										List<AbSimRSDaten> agRessList = agDaten.getRessList();
										for (AbSimRSDaten resDaten : agRessList) {
											if(!jobIdList.contains(resDaten.getId()))
												jobIdList.add(resDaten.getId());
										}
									}
								}
							}

							// Passes the resources reached through the selected resources' orders,
							// which can include resources that were not selected themselves.
							SimPrjDaten.createSecondaryModelDaten(jobIdList);

						}

					}
				}
			}
		}

		// The model is installed before the tree table registration and node refresh, in the same
		// order as createSecondaryJobModel.
		SimPrjModel simPrjModel = new SimPrjModel();
		SimV.getFrame().getGc().setSecondaryModel(simPrjModel);
		SimTreeTable.setSecondaryTreeTable(SimV.getFrame().getGc().getSecondaryTreeTable());

		// Each SimPrjNode key must be a SimPrjDaten key, or isSelected throws
		// NullPointerException. Only selected projects are refreshed, which includes those flagged
		// by the externs branch.
		Iterator<String> prjIDIterator = SimPrjNode.getCache().keySet().iterator();
		while (prjIDIterator.hasNext()) {

			String string = (String) prjIDIterator.next();
			SimPrjDaten projektDaten	= (SimPrjDaten) SimPrjDaten.getCache().get(string);

			if(projektDaten.isSelected()){
				SimPrjNode projektNode = (SimPrjNode) SimPrjNode.getCache().get(string);
				projektNode.refresh();
			}
		}

		// The project chart's three layer keys are only used by this method and
		// saveSecondaryLayerSettings.
		SimV.getFrame().updateLayerSettings("V_C_VIEWER_SEC_PRJ_PROJECT_LAYER",
				SimV.getFrame().getGc().getSecondaryLayerContainer().getTimelineObjectLayer(
						SimPrjModel.PROJECT_LAYER), 1.0f, true);

		SimV.getFrame().updateLayerSettings("V_C_VIEWER_SEC_PRJ_PROJECTTASK_LAYER",
				SimV.getFrame().getGc().getSecondaryLayerContainer().getTimelineObjectLayer(
						SimPrjModel.PROJECTTASK_LAYER), 0.5f, true);

		SimV.getFrame().updateLayerSettings("V_C_VIEWER_SEC_PRJ_PROJECTTIMES_LAYER",
				SimV.getFrame().getGc().getSecondaryLayerContainer().getTimelineObjectLayer(
						SimPrjModel.PROJECTTIMES_LAYER), 1.0f, true);

		SimV.getFrame().getGc().getSecondaryTreeTable().setMenuProvider(new SimPrjTreeTableMenuProvider());
		SimV.getFrame().getGc().getSecondaryLayerContainer().setMenuProvider(new SimPrjLayerContainerMenuProvider());
	}

	/**
	 * Nach Änderungen in den LayerSettings müssen diese übernommen werden
	 */
	public static void saveSecondaryLayerSettings(){

		// Saves the layers of whichever secondary model is installed, using the same keys the
		// matching create method applied them with. A null model, or a type not listed, matches no
		// instanceof test, so nothing is saved.
		IGanttChartModel secondaryModel = SimV.getFrame().getGc().getSecondaryModel();

		// The instanceof tests run in this order and the first match wins. A model that is an
		// instance of several listed types is saved only by the earliest branch.
		if(secondaryModel instanceof SimJobModel){

			SimV.getFrame().saveLayerSettings("V_C_VIEWER_SEC_JOB_DETAIL_LAYER",
					SimV.getFrame().getGc().getSecondaryLayerContainer().getTimelineObjectLayer(
							SimJobModel.JOB_DETAIL_LAYER));

			SimV.getFrame().saveLayerSettings("V_C_VIEWER_SEC_JOB_LAYER",
					SimV.getFrame().getGc().getSecondaryLayerContainer().getTimelineObjectLayer(
							SimJobModel.JOB_LAYER));

			SimV.getFrame().saveLayerSettings("V_C_VIEWER_SEC_JOB_ZONE_LAYER",
					SimV.getFrame().getGc().getSecondaryLayerContainer().getTimelineObjectLayer(
							SimJobModel.JOB_ZONE_LAYER));

			SimV.getFrame().saveLayerSettings("V_C_VIEWER_SEC_JOB_GRID_LAYER",
					SimV.getFrame().getGc().getSecondaryLayerContainer().getTimelineObjectLayer(
							SimJobModel.JOB_GRID_LAYER));

			SimV.getFrame().saveLayerSettings("V_C_VIEWER_SEC_JOB_PUR_LAYER",
					SimV.getFrame().getGc().getSecondaryLayerContainer().getTimelineObjectLayer(
							SimJobModel.JOB_PUR_LAYER));

			SimV.getFrame().saveLayerSettings("V_C_VIEWER_SEC_JOB_SELECTION_LAYER",
					SimV.getFrame().getGc().getSecondaryLayerContainer().getTimelineObjectLayer(
							SimJobModel.JOB_SELECTION_LAYER));

			// Saved only when the secondary container returns a customer layer, matching the guard
			// in createSecondaryJobModel.
			if (SimV.getFrame().getGc().getSecondaryLayerContainer().getTimelineObjectLayer(
					SimJobModel.JOB_CUSTOMER_LAYER) != null)
			{
				SimV.getFrame().saveLayerSettings("V_C_VIEWER_SEC_JOB_CUSTOMER_LAYER",
						SimV.getFrame().getGc().getSecondaryLayerContainer().getTimelineObjectLayer(
								SimJobModel.JOB_CUSTOMER_LAYER));
			}
		} else {

			if(secondaryModel instanceof SimRessModel){

				// These keys match those applied in createSecondaryResModel, so a saved value is
				// picked up on the next build.
				SimV.getFrame().saveLayerSettings("V_C_VIEWER_SEC_RESS_DETAIL_LAYER",
						SimV.getFrame().getGc().getSecondaryLayerContainer().getTimelineObjectLayer(
								SimRessModel.RESS_DETAIL_LAYER));

				SimV.getFrame().saveLayerSettings("V_C_VIEWER_SEC_RESS_KAPA_LAYER",
						SimV.getFrame().getGc().getSecondaryLayerContainer().getTimelineObjectLayer(
								SimRessModel.RESS_KAPA_LAYER));

				SimV.getFrame().saveLayerSettings("V_C_VIEWER_SEC_RESS_KAPACHANGE_LAYER",
						SimV.getFrame().getGc().getSecondaryLayerContainer().getTimelineObjectLayer(
								SimRessModel.RESS_KAPACHANGE_LAYER));

				SimV.getFrame().saveLayerSettings("V_C_VIEWER_SEC_RESS_PROJECT_LAYER",
						SimV.getFrame().getGc().getSecondaryLayerContainer().getTimelineObjectLayer(
								SimRessModel.RESS_PROJECT_LAYER));

				SimV.getFrame().saveLayerSettings("V_C_VIEWER_SEC_FROZEN_LAYER",
						SimV.getFrame().getGc().getSecondaryLayerContainer().getTimelineObjectLayer(
								SimRessModel.RESS_FROZEN_LAYER));

			} else {

				if(secondaryModel instanceof SimBdeModel){

					// V_C_VIEWER_SEC_RESS_KAPA_LAYER, V_C_VIEWER_SEC_JOB_LAYER,
					// V_C_VIEWER_SEC_JOB_ZONE_LAYER and V_C_VIEWER_SEC_FROZEN_LAYER are shared
					// with the job and resource charts. Saving here therefore overwrites what
					// those charts will apply.
					SimV.getFrame().saveLayerSettings("V_C_VIEWER_SEC_AG_DETAIL_LAYER",
							SimV.getFrame().getGc().getSecondaryLayerContainer().getTimelineObjectLayer(
									SimBdeModel.AG_DETAIL_LAYER));

					SimV.getFrame().saveLayerSettings("V_C_VIEWER_SEC_RESS_KAPA_LAYER",
							SimV.getFrame().getGc().getSecondaryLayerContainer().getTimelineObjectLayer(
									SimBdeModel.RESS_KAPA_LAYER));

					SimV.getFrame().saveLayerSettings("V_C_VIEWER_SEC_JOB_LAYER",
							SimV.getFrame().getGc().getSecondaryLayerContainer().getTimelineObjectLayer(
									SimBdeModel.JOB_LAYER));

					SimV.getFrame().saveLayerSettings("V_C_VIEWER_SEC_JOB_ZONE_LAYER",
							SimV.getFrame().getGc().getSecondaryLayerContainer().getTimelineObjectLayer(
									SimBdeModel.JOB_ZONE_LAYER));

					SimV.getFrame().saveLayerSettings("V_C_VIEWER_SEC_FROZEN_LAYER",
							SimV.getFrame().getGc().getSecondaryLayerContainer().getTimelineObjectLayer(
									SimBdeModel.FROZEN_LAYER));

				} else {

					if(secondaryModel instanceof SimEffRessModel){

						// Saves both layers of the chart built by createSecondaryEffModel.
						SimV.getFrame().saveLayerSettings("V_C_VIEWER_SEC_EFF_LAYER",
								SimV.getFrame().getGc().getSecondaryLayerContainer().getTimelineObjectLayer(
										SimEffRessModel.EFF_LAYER));

						SimV.getFrame().saveLayerSettings("V_C_VIEWER_SEC_EFF_THRESHOLD_LAYER",
								SimV.getFrame().getGc().getSecondaryLayerContainer().getTimelineObjectLayer(
										SimEffRessModel.EFF_THRESHOLD_LAYER));

					} else {

						if(secondaryModel instanceof SimEngRessModel){

							// The single layer key matches the one applied in
							// createSecondaryEngModel.
							SimV.getFrame().saveLayerSettings("V_C_VIEWER_SEC_ENG_LAYER",
									SimV.getFrame().getGc().getSecondaryLayerContainer().getTimelineObjectLayer(
											SimEngRessModel.ENG_LAYER));

						} else {

							if(secondaryModel instanceof SimKundeModel){

								// These four keys match those applied by createSecondaryKunModel.
								SimV.getFrame().saveLayerSettings("V_C_VIEWER_SEC_KUN_KPOS_LATENESS_LAYER",
										SimV.getFrame().getGc().getSecondaryLayerContainer().getTimelineObjectLayer(
												SimKundeModel.KUN_KPOS_LATENESS_LAYER));

								SimV.getFrame().saveLayerSettings("V_C_VIEWER_SEC_KUN_JOB_LATENESS_LAYER",
										SimV.getFrame().getGc().getSecondaryLayerContainer().getTimelineObjectLayer(
												SimKundeModel.KUN_JOB_LATENESS_LAYER));

								SimV.getFrame().saveLayerSettings("V_C_VIEWER_SEC_KUN_JOB_LAYER",
										SimV.getFrame().getGc().getSecondaryLayerContainer().getTimelineObjectLayer(
												SimKundeModel.KUN_JOB_LAYER));

								SimV.getFrame().saveLayerSettings("V_C_VIEWER_SEC_KUN_COMPLETED_LAYER",
										SimV.getFrame().getGc().getSecondaryLayerContainer().getTimelineObjectLayer(
												SimKundeModel.KUN_COMPLETED_LAYER));


							} else {

								if(secondaryModel instanceof SimPurModel){

									// These keys are the same two that createSecondaryPurModel
									// applies, saved here in the opposite order.
									SimV.getFrame().saveLayerSettings("V_C_VIEWER_SEC_AG_LAYER",
											SimV.getFrame().getGc().getSecondaryLayerContainer().getTimelineObjectLayer(
													SimPurModel.AG_LAYER));

									SimV.getFrame().saveLayerSettings("V_C_VIEWER_SEC_PUR_LAYER",
											SimV.getFrame().getGc().getSecondaryLayerContainer().getTimelineObjectLayer(
													SimPurModel.PUR_LAYER));

								} else {

									if(secondaryModel instanceof SimMitModel){

										// Saves the single layer set up by
										// createSecondaryMitModel.
										SimV.getFrame().saveLayerSettings("V_C_VIEWER_SEC_ABT_LAYER",
												SimV.getFrame().getGc().getSecondaryLayerContainer().getTimelineObjectLayer(
														SimMitModel.ABT_LAYER));

									} else {

										if(secondaryModel instanceof SimPrjModel){

											// These keys match the three layers applied by
											// createSecondaryPrjModel.
											SimV.getFrame().saveLayerSettings("V_C_VIEWER_SEC_PRJ_PROJECT_LAYER",
													SimV.getFrame().getGc().getSecondaryLayerContainer().getTimelineObjectLayer(
															SimPrjModel.PROJECT_LAYER));

											SimV.getFrame().saveLayerSettings("V_C_VIEWER_SEC_PRJ_PROJECTTASK_LAYER",
													SimV.getFrame().getGc().getSecondaryLayerContainer().getTimelineObjectLayer(
															SimPrjModel.PROJECTTASK_LAYER));

											SimV.getFrame().saveLayerSettings("V_C_VIEWER_SEC_PRJ_PROJECTTIMES_LAYER",
													SimV.getFrame().getGc().getSecondaryLayerContainer().getTimelineObjectLayer(
															SimPrjModel.PROJECTTIMES_LAYER));
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}
}

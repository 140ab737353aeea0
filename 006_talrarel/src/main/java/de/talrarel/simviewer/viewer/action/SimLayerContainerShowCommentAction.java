/*
 * Shows a comment window for the object selected in a Gantt layer container, either from the menu
 * action or on a double-click. actionPerformed walks the container's current selection and maps
 * each selected object, by its concrete type, to a sim key, a short comment and a popup object.
 * Most of these come from the static cache of the matching data class, looked up by the user
 * object's id. It then opens SimTreeTableShowCommentActionWindow. mouseClicked forwards
 * double-clicks to the same method, so both entry points share one lookup path, and the
 * LayerContainer from the constructor is the only state they read.
 */
package de.talrarel.simviewer.viewer.action;

import com.dlsc.flexgantt.model.gantt.DefaultTimelineObject;
import com.dlsc.flexgantt.model.gantt.TimelineObjectPath;
import com.dlsc.flexgantt.swing.action.layer.AbstractLayerContainerAction;
import com.dlsc.flexgantt.swing.layer.LayerContainer;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.data.AbSimAbteilungStamm;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimAuDaten;
import de.talrarel.simmodul.data.AbSimBeschaffDaten;
import de.talrarel.simmodul.data.AbSimExtern;
import de.talrarel.simmodul.data.AbSimExternReservation;
import de.talrarel.simmodul.data.AbSimExternTask;
import de.talrarel.simmodul.data.AbSimKdAuPosDaten;
import de.talrarel.simmodul.data.AbSimKdAuPosMaterialDaten;
import de.talrarel.simmodul.data.AbSimRSDaten;
import de.talrarel.simviewer.subview.overview.bottleneck.SimOverviewBottleneckAO;
import de.talrarel.simviewer.subview.overview.bottleneck.SimOverviewBottleneckDaten;
import de.talrarel.simviewer.subview.overview.daten.SimOverviewBottleneck;
import de.talrarel.simviewer.subview.overview.daten.SimOverviewEfficiency;
import de.talrarel.simviewer.subview.overview.daten.SimOverviewLatenessAu;
import de.talrarel.simviewer.subview.overview.daten.SimOverviewLatenessBe;
import de.talrarel.simviewer.subview.overview.daten.SimOverviewLatenessFv;
import de.talrarel.simviewer.subview.overview.daten.SimOverviewReleaseBa;
import de.talrarel.simviewer.subview.overview.daten.SimOverviewReleaseBv;
import de.talrarel.simviewer.subview.overview.efficiency.SimOverviewEfficiencyAO;
import de.talrarel.simviewer.subview.overview.efficiency.SimOverviewEfficiencyDaten;
import de.talrarel.simviewer.subview.overview.latenessau.SimOverviewLatenessAuAO;
import de.talrarel.simviewer.subview.overview.latenessau.SimOverviewLatenessAuDaten;
import de.talrarel.simviewer.subview.overview.latenessbe.SimOverviewLatenessBeAO;
import de.talrarel.simviewer.subview.overview.latenessbe.SimOverviewLatenessBeDaten;
import de.talrarel.simviewer.subview.overview.latenessfv.SimOverviewLatenessFvAO;
import de.talrarel.simviewer.subview.overview.latenessfv.SimOverviewLatenessFvDaten;
import de.talrarel.simviewer.subview.overview.releaseba.SimOverviewReleaseBaAO;
import de.talrarel.simviewer.subview.overview.releaseba.SimOverviewReleaseBaDaten;
import de.talrarel.simviewer.subview.overview.releasebv.SimOverviewReleaseBvAO;
import de.talrarel.simviewer.subview.overview.releasebv.SimOverviewReleaseBvAOJob;
import de.talrarel.simviewer.subview.overview.releasebv.SimOverviewReleaseBvDaten;
import de.talrarel.simviewer.subview.purchase.SimPurchaseAO;
import de.talrarel.simviewer.subview.purchase.SimPurchaseDaten;
import de.talrarel.simviewer.viewer.SimPopupObject;
import de.talrarel.simviewer.views.bde.SimBdeAOJob;
import de.talrarel.simviewer.views.eff.SimEffAORess;
import de.talrarel.simviewer.views.eff.SimEffCORess;
import de.talrarel.simviewer.views.eng.SimEngAOAg;
import de.talrarel.simviewer.views.eng.SimEngAORess;
import de.talrarel.simviewer.views.eng.SimEngWipAO;
import de.talrarel.simviewer.views.job.SimAgDaten;
import de.talrarel.simviewer.views.job.SimJobAOAg;
import de.talrarel.simviewer.views.job.SimJobAOJob;
import de.talrarel.simviewer.views.job.SimJobDaten;
import de.talrarel.simviewer.views.kun.SimKundeJobPosAO;
import de.talrarel.simviewer.views.kun.SimKundeJobPosDaten;
import de.talrarel.simviewer.views.kun.SimKundeJobPosJobAO;
import de.talrarel.simviewer.views.kun.SimKundeJobPosMaterialAO;
import de.talrarel.simviewer.views.kun.SimKundeJobPosMaterialDaten;
import de.talrarel.simviewer.views.mit.SimMitDaten;
import de.talrarel.simviewer.views.mit.SimMitMaAO;
import de.talrarel.simviewer.views.mit.SimMitMaAORess;
import de.talrarel.simviewer.views.mit.SimMitRessDaten;
import de.talrarel.simviewer.views.prj.SimPrjAO;
import de.talrarel.simviewer.views.prj.SimPrjDaten;
import de.talrarel.simviewer.views.prj.SimPrjTaskAO;
import de.talrarel.simviewer.views.prj.SimPrjTaskDaten;
import de.talrarel.simviewer.views.prj.SimPrjTaskReservationAO;
import de.talrarel.simviewer.views.pur.SimPurAO;
import de.talrarel.simviewer.views.pur.SimPurDaten;
import de.talrarel.simviewer.views.res.SimRSDaten;
import de.talrarel.simviewer.views.res.SimRessAOProject;
import de.talrarel.simviewer.views.res.SimRessAORess;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;

import javax.swing.tree.TreePath;

/**
 * Serves both as a container action and as a MouseListener on the same container; only
 * mouseClicked does any work as a listener.
 */
public class SimLayerContainerShowCommentAction extends AbstractLayerContainerAction implements MouseListener {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Container whose selection actionPerformed reads on every call; set once in the constructor.
	 */
	private LayerContainer lc = null;

	public SimLayerContainerShowCommentAction(LayerContainer lc, TreePath treePath) {
		// The label text is read from the V_ACTION_SHOW_OBJECT setting once, when the action is
		// built.
		super(lc, AppSettings.getSetting("V_ACTION_SHOW_OBJECT"), SimIcon.viewerIcon);
		this.lc = lc;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		// All three start empty; if no selected object matches any branch below, simid stays ""
		// and the final check opens no window.
		String simid = "";
		String kommentar = "";
		SimPopupObject po = null;
		
		// Going through the raw List lets the selection be iterated as TimelineObjectPath; an
		// element of another type would throw ClassCastException at the loop.
		for (TimelineObjectPath timelineObjectPath : (List<TimelineObjectPath>) (List) lc.getSelectedTimelineObjects()) {
			
			// Every selected object must be a DefaultTimelineObject, or this cast throws
			// ClassCastException.
			DefaultTimelineObject tlo = (DefaultTimelineObject) timelineObjectPath.getTimelineObject();
			
	   		// The type tests are separate ifs, not an else-if chain, and each branch overwrites
	   		// simid, kommentar and po. With a multi-selection, the last object in selection order
	   		// that matches a branch decides what is shown: selecting a SimJobAOJob and then a
	   		// SimRessAORess shows the resource. A later object that matches nothing leaves the
	   		// earlier values in place. Each cache lookup result is used without a null check, so
	   		// the cache must hold an entry for the id.
	   		if (tlo instanceof SimJobAOAg) {
	   			final SimJobAOAg job = (SimJobAOAg) tlo;
		   		final AbSimAgDaten aDaten = (AbSimAgDaten) job.getUserObject();
		   		simid = aDaten.getSimKey();
		   		// The cache entry is fetched twice, once for the short comment and once for the
		   		// popup object, and both calls get the same context key.
		   		kommentar = ((SimAgDaten) (SimAgDaten.getCache().get(aDaten.getId()))).getShortComment("job");
		   		po = ((SimAgDaten) (SimAgDaten.getCache().get(aDaten.getId()))).getPopupObject("job");
		   	}
	   		// SimJobAOJob and SimKundeJobPosJobAO both carry an AbSimAuDaten and resolve through
	   		// the SimJobDaten cache with key "job", so the same id gives the same content in
	   		// either view.
	   		if (tlo instanceof SimJobAOJob) {
	   			final SimJobAOJob job = (SimJobAOJob) tlo;
		   		final AbSimAuDaten aDaten = (AbSimAuDaten) job.getUserObject();
		   		simid = aDaten.getSimKey();
		   		kommentar = ((SimJobDaten) (SimJobDaten.getCache().get(aDaten.getId()))).getShortComment("job");
		   		po = ((SimJobDaten) (SimJobDaten.getCache().get(aDaten.getId()))).getPopupObject("job");
		   	}
	   		if (tlo instanceof SimKundeJobPosJobAO) {
				final SimKundeJobPosJobAO auo = (SimKundeJobPosJobAO) tlo;
	  			final AbSimAuDaten aDaten = (AbSimAuDaten) auo.getUserObject();
	   			simid = aDaten.getSimKey();
		   		kommentar = ((SimJobDaten) (SimJobDaten.getCache().get(aDaten.getId()))).getShortComment("job");
		   		po = ((SimJobDaten) (SimJobDaten.getCache().get(aDaten.getId()))).getPopupObject("job");
		   	}
	   		// SimRessAORess, SimEffAORess, SimEffCORess, SimEngAORess and SimEngWipAO all carry an
	   		// AbSimRSDaten and resolve through the SimRSDaten cache with key "res".
	   		if (tlo instanceof SimRessAORess) {
				final SimRessAORess rao = (SimRessAORess) tlo;
	  			final AbSimRSDaten rDaten = (AbSimRSDaten) rao.getUserObject();
	   			simid = rDaten.getSimKey();
	   			kommentar = ((SimRSDaten) (SimRSDaten.getCache().get(rDaten.getId()))).getShortComment("res");
		   		po = ((SimRSDaten) (SimRSDaten.getCache().get(rDaten.getId()))).getPopupObject("res");
		   	}
	   		if (tlo instanceof SimEffAORess) {
				final SimEffAORess rao = (SimEffAORess) tlo;
	  			final AbSimRSDaten rDaten = (AbSimRSDaten) rao.getUserObject();
	   			simid = rDaten.getSimKey();
	   			kommentar = ((SimRSDaten) (SimRSDaten.getCache().get(rDaten.getId()))).getShortComment("res");
		   		po = ((SimRSDaten) (SimRSDaten.getCache().get(rDaten.getId()))).getPopupObject("res");
		   	}
	   		// Widening tlo to Object makes this type test and cast legal however SimEffCORess
	   		// relates to DefaultTimelineObject.
	   		if ((Object) tlo instanceof SimEffCORess) {
				final SimEffCORess rao = (SimEffCORess) (Object) tlo;
	  			final AbSimRSDaten rDaten = (AbSimRSDaten) rao.getUserObject();
	   			simid = rDaten.getSimKey();
	   			kommentar = ((SimRSDaten) (SimRSDaten.getCache().get(rDaten.getId()))).getShortComment("res");
		   		po = ((SimRSDaten) (SimRSDaten.getCache().get(rDaten.getId()))).getPopupObject("res");
		   	}
	   		// Mirrors the SimJobAOAg branch: it uses the same AbSimAgDaten user object, the
	   		// SimAgDaten cache and key "job".
	   		if (tlo instanceof SimEngAOAg) {
	   			final SimEngAOAg job = (SimEngAOAg) tlo;
		   		final AbSimAgDaten aDaten = (AbSimAgDaten) job.getUserObject();
		   		simid = aDaten.getSimKey();
	   			kommentar = ((SimAgDaten) (SimAgDaten.getCache().get(aDaten.getId()))).getShortComment("job");
		   		po = ((SimAgDaten) (SimAgDaten.getCache().get(aDaten.getId()))).getPopupObject("job");
		   	}
	   		if (tlo instanceof SimEngAORess) {
				final SimEngAORess rao = (SimEngAORess) tlo;
	  			final AbSimRSDaten rDaten = (AbSimRSDaten) rao.getUserObject();
	   			simid = rDaten.getSimKey();
	   			kommentar = ((SimRSDaten) (SimRSDaten.getCache().get(rDaten.getId()))).getShortComment("res");
		   		po = ((SimRSDaten) (SimRSDaten.getCache().get(rDaten.getId()))).getPopupObject("res");
		   	}
	   		// Purchase bars resolve through the SimPurDaten cache with key "pur".
	   		if (tlo instanceof SimPurAO) {
				final SimPurAO bAO = (SimPurAO) tlo;
	  			final AbSimBeschaffDaten bDaten = (AbSimBeschaffDaten) bAO.getUserObject();
	   			simid = bDaten.getSimKey();
	   			kommentar = ((SimPurDaten) (SimPurDaten.getCache().get(bDaten.getId()))).getShortComment("pur");
		   		po = ((SimPurDaten) (SimPurDaten.getCache().get(bDaten.getId()))).getPopupObject("pur");
		   	}
	   		// Customer positions use their own SimKundeJobPosDaten cache with key "kun".
	   		if (tlo instanceof SimKundeJobPosAO) {
				final SimKundeJobPosAO kpAO = (SimKundeJobPosAO) tlo;
	  			final AbSimKdAuPosDaten kpDaten = (AbSimKdAuPosDaten) kpAO.getUserObject();
	   			simid = kpDaten.getSimKey();
	   			kommentar = ((SimKundeJobPosDaten) (SimKundeJobPosDaten.getCache().get(kpDaten.getId()))).getShortComment("kun");
		   		po = ((SimKundeJobPosDaten) (SimKundeJobPosDaten.getCache().get(kpDaten.getId()))).getPopupObject("kun");
		   	}
	   		if (tlo instanceof SimKundeJobPosMaterialAO) {
				final SimKundeJobPosMaterialAO kpAO = (SimKundeJobPosMaterialAO) tlo;
	  			final AbSimKdAuPosMaterialDaten kpDaten = (AbSimKdAuPosMaterialDaten) kpAO.getUserObject();
	   			simid = kpDaten.getSimKey();
	   			// A material with no getBeschaffung() shows its own SimKundeJobPosMaterialDaten
	   			// entry under "kun". Otherwise the linked object's entry in the SimPurDaten cache
	   			// is shown under "pur", which is the same record a SimPurAO with that id would
	   			// show.
	   			if (kpDaten.getBeschaffung() == null) {
		   			kommentar = ((SimKundeJobPosMaterialDaten) (SimKundeJobPosMaterialDaten.getCache().get(kpDaten.getId()))).getShortComment("kun");
			   		po = ((SimKundeJobPosMaterialDaten) (SimKundeJobPosMaterialDaten.getCache().get(kpDaten.getId()))).getPopupObject("kun");
	   			} else {
	   				kommentar = ((SimPurDaten) (SimPurDaten.getCache().get(kpDaten.getBeschaffung().getId()))).getShortComment("pur");
			   		po = ((SimPurDaten) (SimPurDaten.getCache().get(kpDaten.getBeschaffung().getId()))).getPopupObject("pur");
	   			}
		   	}
	   		
	   		// Unlike the other branches, the data comes from getSimObj() rather than
	   		// getUserObject(), simid is the title instead of a sim key, and the context key is "".
	   		if (tlo instanceof SimPurchaseAO) {
				final SimPurchaseAO bAO = (SimPurchaseAO) tlo;
				final SimPurchaseDaten pDaten = bAO.getSimObj();
				simid = pDaten.getTitel();
	   			kommentar = ((SimPurchaseDaten) (SimPurchaseDaten.getCache().get(pDaten.getId()))).getShortComment("");
		   		po = ((SimPurchaseDaten) (SimPurchaseDaten.getCache().get(pDaten.getId()))).getPopupObject("");
		   	}
	   		// The overview bars below each resolve through their own Daten cache, keyed by the
	   		// user object's id, with an empty context key.
	   		if (tlo instanceof SimOverviewLatenessFvAO) {
				final SimOverviewLatenessFvAO obj = (SimOverviewLatenessFvAO) tlo;
				final SimOverviewLatenessFv uObj = (SimOverviewLatenessFv) obj.getUserObject();
				simid = uObj.getSimKey();
	   			kommentar = ((SimOverviewLatenessFvDaten) (SimOverviewLatenessFvDaten.getCache().get(uObj.getId()))).getShortComment("");
		   		po = ((SimOverviewLatenessFvDaten) (SimOverviewLatenessFvDaten.getCache().get(uObj.getId()))).getPopupObject("");
		   	}
	   		if (tlo instanceof SimOverviewLatenessAuAO) {
				final SimOverviewLatenessAuAO obj = (SimOverviewLatenessAuAO) tlo;
				final SimOverviewLatenessAu uObj = (SimOverviewLatenessAu) obj.getUserObject();
				simid = uObj.getSimKey();
	   			kommentar = ((SimOverviewLatenessAuDaten) (SimOverviewLatenessAuDaten.getCache().get(uObj.getId()))).getShortComment("");
		   		po = ((SimOverviewLatenessAuDaten) (SimOverviewLatenessAuDaten.getCache().get(uObj.getId()))).getPopupObject("");
		   	}
	   		if (tlo instanceof SimOverviewLatenessBeAO) {
				final SimOverviewLatenessBeAO obj = (SimOverviewLatenessBeAO) tlo;
				final SimOverviewLatenessBe uObj = (SimOverviewLatenessBe) obj.getUserObject();
				simid = uObj.getSimKey();
	   			kommentar = ((SimOverviewLatenessBeDaten) (SimOverviewLatenessBeDaten.getCache().get(uObj.getId()))).getShortComment("");
		   		po = ((SimOverviewLatenessBeDaten) (SimOverviewLatenessBeDaten.getCache().get(uObj.getId()))).getPopupObject("");
		   	}
	   		if (tlo instanceof SimOverviewReleaseBvAO) {
				final SimOverviewReleaseBvAO obj = (SimOverviewReleaseBvAO) tlo;
				final SimOverviewReleaseBv uObj = (SimOverviewReleaseBv) obj.getUserObject();
				simid = uObj.getSimKey();
	   			kommentar = ((SimOverviewReleaseBvDaten) (SimOverviewReleaseBvDaten.getCache().get(uObj.getId()))).getShortComment("");
		   		po = ((SimOverviewReleaseBvDaten) (SimOverviewReleaseBvDaten.getCache().get(uObj.getId()))).getPopupObject("");
		   	}
	   		// This job bar shows the object returned by getBedarfsverursacher() rather than the
	   		// overview record itself. Its sim key and id are used, and the lookup goes to the
	   		// SimAgDaten cache with key "job", as for operation bars.
	   		if (tlo instanceof SimOverviewReleaseBvAOJob) {
				final SimOverviewReleaseBvAOJob obj = (SimOverviewReleaseBvAOJob) tlo;
				final SimOverviewReleaseBv uObj = (SimOverviewReleaseBv) obj.getUserObject();
				simid = uObj.getBedarfsverursacher().getSimKey();
	   			kommentar = ((SimAgDaten) (SimAgDaten.getCache().get(uObj.getBedarfsverursacher().getId()))).getShortComment("job");
		   		po = ((SimAgDaten) (SimAgDaten.getCache().get(uObj.getBedarfsverursacher().getId()))).getPopupObject("job");
		   	}
	   		if (tlo instanceof SimOverviewReleaseBaAO) {
				final SimOverviewReleaseBaAO obj = (SimOverviewReleaseBaAO) tlo;
				final SimOverviewReleaseBa uObj = (SimOverviewReleaseBa) obj.getUserObject();
				simid = uObj.getSimKey();
	   			kommentar = ((SimOverviewReleaseBaDaten) (SimOverviewReleaseBaDaten.getCache().get(uObj.getId()))).getShortComment("");
		   		po = ((SimOverviewReleaseBaDaten) (SimOverviewReleaseBaDaten.getCache().get(uObj.getId()))).getPopupObject("");
		   	}
	   		if (tlo instanceof SimOverviewEfficiencyAO) {
				final SimOverviewEfficiencyAO obj = (SimOverviewEfficiencyAO) tlo;
				final SimOverviewEfficiency uObj = (SimOverviewEfficiency) obj.getUserObject();
				simid = uObj.getSimKey();
	   			kommentar = ((SimOverviewEfficiencyDaten) (SimOverviewEfficiencyDaten.getCache().get(uObj.getId()))).getShortComment("");
		   		po = ((SimOverviewEfficiencyDaten) (SimOverviewEfficiencyDaten.getCache().get(uObj.getId()))).getPopupObject("");
		   	}
	   		if (tlo instanceof SimOverviewBottleneckAO) {
				final SimOverviewBottleneckAO obj = (SimOverviewBottleneckAO) tlo;
				final SimOverviewBottleneck uObj = (SimOverviewBottleneck) obj.getUserObject();
				simid = uObj.getSimKey();
	   			kommentar = ((SimOverviewBottleneckDaten) (SimOverviewBottleneckDaten.getCache().get(uObj.getId()))).getShortComment("");
		   		po = ((SimOverviewBottleneckDaten) (SimOverviewBottleneckDaten.getCache().get(uObj.getId()))).getPopupObject("");
		   	}
	   		// Same SimJobDaten cache as the job branches, but the context key is "bde".
	   		if (tlo instanceof SimBdeAOJob) {
	   			final SimBdeAOJob job = (SimBdeAOJob) tlo;
		   		final AbSimAuDaten aDaten = (AbSimAuDaten) job.getUserObject();
		   		simid = aDaten.getSimKey();
		   		kommentar = ((SimJobDaten) (SimJobDaten.getCache().get(aDaten.getId()))).getShortComment("bde");
		   		po = ((SimJobDaten) (SimJobDaten.getCache().get(aDaten.getId()))).getPopupObject("bde");
		   	}
	   		// SimMitMaAO carries an AbSimAbteilungStamm and uses SimMitDaten. The resource variant
	   		// in the next branch carries an AbSimRSDaten and uses SimMitRessDaten, both with key
	   		// "mit".
	   		if (tlo instanceof SimMitMaAO) {
	   			final SimMitMaAO job = (SimMitMaAO) tlo;
		   		final AbSimAbteilungStamm aDaten = (AbSimAbteilungStamm) job.getUserObject();
		   		simid = aDaten.getSimKey();
		   		kommentar = ((SimMitDaten) (SimMitDaten.getCache().get(aDaten.getId()))).getShortComment("mit");
		   		po = ((SimMitDaten) (SimMitDaten.getCache().get(aDaten.getId()))).getPopupObject("mit");
		   	}
	   		if (tlo instanceof SimMitMaAORess) {
	   			final SimMitMaAORess job = (SimMitMaAORess) tlo;
		   		final AbSimRSDaten aDaten = (AbSimRSDaten) job.getUserObject();
		   		simid = aDaten.getSimKey();
		   		kommentar = ((SimMitRessDaten) (SimMitRessDaten.getCache().get(aDaten.getId()))).getShortComment("mit");
		   		po = ((SimMitRessDaten) (SimMitRessDaten.getCache().get(aDaten.getId()))).getPopupObject("mit");
		   	}
	   		// Project and project-task bars use the SimPrjDaten and SimPrjTaskDaten caches with
	   		// key "prj".
	   		if (tlo instanceof SimPrjAO) {
	   			final SimPrjAO job = (SimPrjAO) tlo;
		   		final AbSimExtern aDaten = (AbSimExtern) job.getUserObject();
		   		simid = aDaten.getSimKey();
		   		kommentar = ((SimPrjDaten) (SimPrjDaten.getCache().get(aDaten.getId()))).getShortComment("prj");
		   		po = ((SimPrjDaten) (SimPrjDaten.getCache().get(aDaten.getId()))).getPopupObject("prj");
		   	}
	   		if (tlo instanceof SimPrjTaskAO) {
	   			final SimPrjTaskAO job = (SimPrjTaskAO) tlo;
		   		final AbSimExternTask aDaten = (AbSimExternTask) job.getUserObject();
		   		simid = aDaten.getSimKey();
		   		kommentar = ((SimPrjTaskDaten) (SimPrjTaskDaten.getCache().get(aDaten.getId()))).getShortComment("prj");
		   		po = ((SimPrjTaskDaten) (SimPrjTaskDaten.getCache().get(aDaten.getId()))).getPopupObject("prj");
		   	}
	   		// For reservations, simid is a label text taken from the settings by reservation type,
	   		// not a sim key. SUM and any unlisted type both get V_LB_PROJECTRESERVATION.
	   		if (tlo instanceof SimPrjTaskReservationAO) {
				final SimPrjTaskReservationAO fao = (SimPrjTaskReservationAO) tlo;
	   			final AbSimExternReservation aDaten = (AbSimExternReservation) fao.getUserObject();
	   			switch (aDaten.getTyp()) {
		   			case MGRABSCHLAG	: {
		   				simid = AppSettings.getSetting("MODUL_ABSIMPROJEKT_ABSCHLAG");
		   				break;
		   			}
		   			case SRESERVIERUNG	: {
		   				simid = AppSettings.getSetting("MODUL_ABSIMPROJEKT_SERVRES");
		   				break;
		   			}
		   			case ZUORDNUNGSZEIT	: {
		   				simid = AppSettings.getSetting("MODUL_ABSIMPROJEKT_ZZ");
		   				break;
		   			}
		   			case SUM	: {
		   				simid = AppSettings.getSetting("V_LB_PROJECTRESERVATION");
		   				break;
		   			}
		   			default : {	
		   				simid = AppSettings.getSetting("V_LB_PROJECTRESERVATION");
		   				break;
		   			}
	   			}
		   		// Comment and popup come straight from the timeline object, with no cache lookup.
		   		kommentar = fao.getShortComment();
		   		po = fao.getPopupObject(false);
		   	}
	   		// Always labelled V_LB_PROJECTRESERVATION; comment and popup come from the object
	   		// itself, as for task reservations.
	   		if (tlo instanceof SimRessAOProject) {
				final SimRessAOProject fao = (SimRessAOProject) tlo;
	   			simid = AppSettings.getSetting("V_LB_PROJECTRESERVATION");
		   		kommentar = fao.getShortComment();
		   		po = fao.getPopupObject(false);
		   	}
	   		if (tlo instanceof SimEngWipAO) {
	   			final SimEngWipAO job = (SimEngWipAO) tlo;
		   		final AbSimRSDaten aDaten = (AbSimRSDaten) job.getUserObject();
		   		simid = aDaten.getSimKey();
		   		kommentar = ((SimRSDaten) (SimRSDaten.getCache().get(aDaten.getId()))).getShortComment("res");
		   		po = ((SimRSDaten) (SimRSDaten.getCache().get(aDaten.getId()))).getPopupObject("res");
		   	}
		}
		// The popup object takes priority over the plain comment. The text-only window opens only
		// when po is null and kommentar is non-empty. A non-empty simid is required in both cases.
		if (!simid.equals("") && po != null) {
			new SimTreeTableShowCommentActionWindow(simid, po);
		} else if (!simid.equals("") && !kommentar.equals("")) {
			new SimTreeTableShowCommentActionWindow(simid, kommentar);
		}
	}
	@Override
	public void mouseClicked(MouseEvent e) {
		// Only a click count of exactly 2 fires: a triple click fires once, on its second click,
		// because the third reports a count of 3.
		if (e.getClickCount() == 2) {
			// actionPerformed never reads its event argument, so this wrapped event only needs to
			// be well-formed; the selection drives the result.
			actionPerformed(new ActionEvent(e, e.getID(), e.paramString()));
		}
	}
	
	/**
	 * The remaining MouseListener methods do nothing; only clicks trigger the action.
	 */
	@Override
	public void mousePressed(MouseEvent e) {
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

}

/*
 * Frame that hosts a SimAlternativeEditor for one operation, opened either from a gantt selection
 * or tree-table path or directly with a SimAgDaten. When the window closes it writes back the
 * edited alternatives, marks the operation as modified, and copies the fixed alternative to each
 * group member. When opened for fixing, it also sets a fixed time and can keep the window open if
 * that fails. updateAlternative picks, in each member, the alternative whose resources cover the
 * fixed operation's resources, falling back to only its MGR resources.
 */
package de.talrarel.simviewer.subview.alternatives;

import com.dlsc.flexgantt.model.gantt.TimelineObjectPath;
import com.dlsc.flexgantt.swing.layer.LayerContainer;
import com.dlsc.flexgantt.swing.treetable.TreeTable;

import de.talrarel.settings.AppSettings;
import de.talrarel.simdatapool.datasource.DatasourceConnector_Commands;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimAlternativenDaten;
import de.talrarel.simmodul.data.AbSimAlternativenObject;
import de.talrarel.simmodul.data.AbSimAlternativenRessObject;
import de.talrarel.simmodul.data.AbSimRSDaten;
import de.talrarel.simviewer.viewer.SimViewerClose;
import de.talrarel.simviewer.viewer.SimViewerDGC;
import de.talrarel.simviewer.views.bde.SimBdeNodeAg;
import de.talrarel.simviewer.views.job.SimAgDaten;
import de.talrarel.simviewer.views.job.SimJobAOAg;
import de.talrarel.simviewer.views.job.SimJobNodeAg;
import de.talrarel.simviewer.views.pur.SimPurNodeAg;
import de.talrarel.simviewer.views.res.SimRessNodeKap;

import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.tree.TreePath;

public class SimAlternateActionWindow extends JFrame {

	private static final long serialVersionUID = 1L;
		
	private TreeTable table = null;
	private LayerContainer lc = null;
	private TreePath path = null;
	private SimJobAOAg aoag = null;
	private SimAgDaten simag = null;
	private boolean setfix = false;

	/**
	 * setfix is assigned after init has already shown the window; it is only read later, in
	 * windowClosing.
	 */
	public SimAlternateActionWindow(TreeTable table, LayerContainer lc, TreePath path, boolean setfixed){
		super();
		
		this.table = table;
		this.lc = lc;
		this.path = path;
		
		init();
		
		setfix = setfixed;
	}
	
	/**
	 * With simag set here, windowClosing skips the cache lookup.
	 */
	public SimAlternateActionWindow(SimAgDaten ag){
		super();
		
		simag = ag;
		
		init(ag);
	}
	
	private void init(){
		
		aoag = null;
		
		if(lc != null){

			// The window is placed at the chart's screen position when the container three levels
			// up is a SimViewerDGC.
			if(lc.getParent().getParent().getParent() instanceof SimViewerDGC){
				SimViewerDGC dgc = (SimViewerDGC) lc.getParent().getParent().getParent();
				setLocation(dgc.getLocationOnScreen());
			}
			
			// If several SimJobAOAg objects are selected, the last one in the list wins.
			for(TimelineObjectPath tlo : (List<TimelineObjectPath>) (List) lc.getSelectedTimelineObjects()){
				if(tlo.getTimelineObject() instanceof SimJobAOAg){
					aoag = (SimJobAOAg) tlo.getTimelineObject();
				}
			}
		}
		
		if(table != null){
			if(table.getParent().getParent().getParent() instanceof SimViewerDGC){
				SimViewerDGC dgc = (SimViewerDGC) table.getParent().getParent().getParent();
				setLocation(dgc.getLocationOnScreen());
				if(lc == null){
					lc = dgc.getPrimaryLayerContainer();
				}
			}
			
			// A tree node overrides the gantt selection: each node type resolves its business
			// object id through the SimAgDaten cache and takes getTloAgAll. A later matching check
			// would override an earlier one.
			if(path.getLastPathComponent() instanceof SimJobNodeAg){
				SimJobNodeAg jn = (SimJobNodeAg) path.getLastPathComponent();
				aoag = ((SimAgDaten) SimAgDaten.getCache().get(jn.getSimBO().getId())).getTloAgAll();
			}
			if(path.getLastPathComponent() instanceof SimRessNodeKap){
				if(((SimRessNodeKap) path.getLastPathComponent()).getAg() != null){
					aoag = ((SimAgDaten)SimAgDaten.getCache().get(((SimRessNodeKap) path.getLastPathComponent()).getAg().getId())).getTloAgAll();
				}
			}
			if(path.getLastPathComponent() instanceof SimPurNodeAg){
				SimPurNodeAg pn = (SimPurNodeAg) path.getLastPathComponent();
				aoag = ((SimAgDaten) SimAgDaten.getCache().get(pn.getSimBO().getId())).getTloAgAll();
			}
			if(path.getLastPathComponent() instanceof SimBdeNodeAg){
				SimBdeNodeAg bn = (SimBdeNodeAg) path.getLastPathComponent();
				aoag = ((SimAgDaten) SimAgDaten.getCache().get(bn.getSimBO().getId())).getTloAgAll();
			}
		}
		
		SimAlternativeEditor ed = new SimAlternativeEditor();
		
		getContentPane().add(ed);
		
		// Precondition: one branch above set aoag; its user object is the operation data for the
		// editor and the title.
		AbSimAgDaten agd = (AbSimAgDaten) aoag.getUserObject();
		
		ed.createAlternates(agd);
		
		addWindowListener(new SimGanttListener());
		
		setTitle(agd.getSimKey());
		
		setIconImage((SimIcon.favicon.getImage()));
		
		float scale = 1;
		if (AppSettings.getSetting("V_C_VMODUL_SCALE") != null && AppSettings.getSetting("V_C_VMODUL_SCALE") != "100") { //$NON-NLS-1$
			// The setting is a percentage; e.g. "150" gives 1.5 and a 1200 x 600 window. A
			// non-numeric value makes parseInt throw NumberFormatException.
			scale = Integer.parseInt(AppSettings.getSetting("V_C_VMODUL_SCALE")) / 100f; //$NON-NLS-1$
		}

		setSize(Math.round(800f * scale), Math.round(400f * scale));

		setVisible(true);
	}

	private void init(SimAgDaten ag){
		
		SimAlternativeEditor ed = new SimAlternativeEditor();
		
		getContentPane().add(ed);
		
		ed.createAlternates(ag.getBO());
		
		addWindowListener(new SimGanttListener());
		
		setTitle(ag.getBO().getSimKey());
		
		setIconImage((SimIcon.favicon.getImage()));
		
		// This path uses the fixed 800 x 400 size without the scale setting.
		setSize(new Dimension(800, 400));

		setVisible(true);
	}
	
	class SimGanttListener extends WindowAdapter {
		/**
		 * Default Konstruktor
		 */
		public SimGanttListener(){
			
		}
	
	    @Override
	    public void windowClosing(WindowEvent e) {
	    	boolean closeme = true;
	    	
	    	// Neue Alternativen zum Arbeitsgang setzen
	    	if(simag == null){
	    		// When the window was opened from a chart or tree, the operation is resolved by id
	    		// from the cache on first close.
	    		simag = ((SimAgDaten) SimAgDaten.getCache().get((((AbSimAgDaten) aoag.getUserObject()).getId())));
	    	}
	    	simag.updateAlternativen();
	    	SimViewerClose.addModifiedObject(simag.getBO(), DatasourceConnector_Commands.Commands.ALTERNATIVE, true);


			// Neue Alternativen zu den Gruppenmitgliedern hinzufügen
	    	if(simag.getBO().getGruppierung().size() > 0){
		    	for(AbSimAgDaten mem : simag.getBO().getGruppierung()){
		    		SimAgDaten memAg = (SimAgDaten) SimAgDaten.getCache().get(mem.getId());
		    		updateAlternative(memAg.getBO(), simag.getBO());
		    		memAg.updateAlternativen();
		    		SimViewerClose.addModifiedObject(memAg.getBO(), DatasourceConnector_Commands.Commands.ALTERNATIVE, true);
		    	}
	    	}
	    	
	    	// Dabei handelt es sich um eine Arbeitsgang-Fixierung, also fest Angaben für Zeit und ggf. Ressourcen setzen
	    	if(setfix){
	    		// When the fixed time can't be set, OK in the confirm dialog keeps the window
	    		// open; cancel closes it.
	    		if(!simag.setFixTime()){
	    			if(JOptionPane.showConfirmDialog(getContentPane(), AppSettings.getSetting("V_LB_ALTERNATIVEN_NICHT_EINDEUTIG"), AppSettings.getSetting("V_ACTION_FIX_TIME"), JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION){
	    				closeme = false;
	    			}
	    		}
	    	}
	    	
	    	if(closeme){
	    		dispose();
	    	}
	    	else{
	    		// JFrame's default close operation would hide the frame after this listener runs;
	    		// DO_NOTHING_ON_CLOSE keeps it shown. Later close attempts still run this listener
	    		// and dispose when closeme stays true.
	    		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
	    	}
	    }
	
	    @Override
	    public void windowIconified(WindowEvent e) {
	
	    }
	
	    @Override
	    public void windowDeiconified(WindowEvent e) {
	    	
	    }
	}

	/**
	 * True when every resource in ressListe appears among the resources of the alternative's
	 * objects. Extra resources in the alternative are allowed, and an empty ressListe always
	 * matches. E.g. list {A} matches an alternative holding {A, B}.
	 */
	private boolean ressMatches(List<AbSimRSDaten> ressListe, AbSimAlternativenDaten alternativeNew){
		boolean matches = true;
		
		List<AbSimRSDaten> ressListeAlternate = new ArrayList<AbSimRSDaten>();
		
		for(AbSimAlternativenObject alternateObject : alternativeNew.getObjList()){
			for(AbSimAlternativenRessObject alternateRessObject : alternateObject.getRessList()){
				ressListeAlternate.add(alternateRessObject.getRess());
			}
		}
		
		for(AbSimRSDaten rs : ressListe){
			if(!ressListeAlternate.contains(rs)){
				matches = false;
				break;
			}
		}
		
		return matches;
	}
	
	/**
	 * Only for alternatives marked multiple: each resource object is flagged fixed exactly when
	 * its resource is in ressListe, and unflagged otherwise.
	 */
	private void updateFixedResourcesInAlternative(AbSimAlternativenDaten alternative, List<AbSimRSDaten> ressListe){
		for(AbSimAlternativenObject object : alternative.getObjList()){
			if(alternative.isMultiple()){
				for(AbSimAlternativenRessObject ro : object.getRessList()){
					if(ressListe.contains(ro.getRess())){
						ro.setFixed(true);
					}
					else{
						ro.setFixed(false);
					}
				}
			}
		}
	}
	
	private void updateAlternative(AbSimAgDaten agToUpdate, AbSimAgDaten agFixed){
		AbSimAlternativenDaten alternativeFixed = null;
		
		// The first fixed alternative in the map's iteration order is taken; if there is none,
		// every alternative of agToUpdate is unfixed below.
		for(AbSimAlternativenDaten alternative : agFixed.getAlternativen().values()){
			if(alternative.isFixedAlternative()){
				alternativeFixed = alternative;
				break;
			}
		}
		
		AbSimAlternativenDaten alternativeNew = null;
		List<AbSimRSDaten> ressListe = null;
		
		if(alternativeFixed != null){
			ressListe = agFixed.getRessList();
			
			// Nach einem Alternativendatensatz mit den gleichen Ressource-Zuordnungen suchen
			for(AbSimAlternativenDaten alternative : agToUpdate.getAlternativen().values()){
				if(ressMatches(ressListe, alternative)){
					alternativeNew = alternative;
					break;
				}
			}
			
			if(alternativeNew == null){
				// Es wurde keine identische Alternative gefunden, also nach einer Alternative mit nur den Meister-Ressourcen suchen
				List<AbSimRSDaten> ressListeMeister = new ArrayList<AbSimRSDaten>();
				
				for(AbSimRSDaten rs : ressListe){
					// Fallback on MGR resources only; an empty MGR list lets the first alternative
					// in iteration order match.
					if(rs.getArt().contentEquals("MGR")) ressListeMeister.add(rs);
				}

				for(AbSimAlternativenDaten alternative : agToUpdate.getAlternativen().values()){
					if(ressMatches(ressListeMeister, alternative)){
						alternativeNew = alternative;
						break;
					}
				}				
			}
			
			if(alternativeNew != null){
				// Exactly the alternative equal to alternativeNew becomes fixed, and its resource
				// flags follow the full resource list of the fixed operation; all others are
				// unfixed.
				for(AbSimAlternativenDaten alternative : agToUpdate.getAlternativen().values()){
					if(alternativeNew.equals(alternative)){
						alternative.setFixedAlternative(true);
						updateFixedResourcesInAlternative(alternative, ressListe);
					}
					else{
						alternative.setFixedAlternative(false);
					}
				}
			}
			else{
		    	// With no matching alternative, the member ends with no fixed alternative at all.
		    	for(AbSimAlternativenDaten alternative : agToUpdate.getAlternativen().values()){
		    		alternative.setFixedAlternative(false);
		    	}
			}
		}
		else{
	    	for(AbSimAlternativenDaten alternative : agToUpdate.getAlternativen().values()){
	    		alternative.setFixedAlternative(false);
	    	}
		}
	}

}

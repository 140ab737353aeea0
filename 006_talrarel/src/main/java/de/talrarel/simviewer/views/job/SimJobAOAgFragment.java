/*
 * Represents one fragment of an operation as a time span on a Gantt chart, and works out its fill
 * colour, an optional label text and an optional special paint from the global viewer settings.
 * getCol is the main entry point. It resets the colour to white, then picks one of two paths: a
 * per-type colour from the design entry list, through one helper per fragment type, or, when
 * property colour objects are active, a mix of the "on" colours of every property the operation
 * has. In both paths a matching "ALL" entry can then override the colour. The label text is filled
 * only as a side effect of getCol, so getTextForElement returns whatever the last getCol call left
 * behind.
 */
package de.talrarel.simviewer.views.job;

import com.dlsc.flexgantt.model.TimeSpan;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimCustomizedClassLoader;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.interfaces.ISimFragmentSpecialDesign;
import de.talrarel.simmodul.basics.interfaces.ISimTLO;
import de.talrarel.simmodul.basics.interfaces.ISimTimestamp;
import de.talrarel.simmodul.basics.objects.SimDesignEntry;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimAlternativenDaten;
import de.talrarel.simmodul.data.AbSimAlternativenObject;
import de.talrarel.simmodul.data.AbSimAlternativenRessObject;
import de.talrarel.simmodul.data.AbSimAuDaten;
import de.talrarel.simmodul.data.AbSimBeschaffDaten;
import de.talrarel.simmodul.data.AbSimSADDaten;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.splitpane.color.SimColorObject;
import de.talrarel.simviewer.views.adm.SimViewerAbSimText;
import de.talrarel.simviewer.views.adm.SimViewerAbSimTextObject;

import java.awt.Color;
import java.awt.Paint;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class SimJobAOAgFragment extends TimeSpan implements ISimTimestamp, ISimTLO {

	/**
	 * ALL has no case in the switch in getCol, so an ALL fragment stays white unless a matching
	 * "ALL" design entry overrides it afterwards.
	 */
	public enum FragmentTyp {
		RUEST,
		WORK,
		TL,
		OVERLAP,
		SPLIT,
		NOSIM,
		ALL,
		SETUP
	}

	private FragmentTyp typ = null;
	/**
	 * Working value rewritten on each getCol call; the colour helpers communicate their result
	 * through this field instead of return values.
	 */
	private Color col = null;
	/**
	 * Starts empty and changes only inside getCol and its helpers; getTextForElement returns this
	 * without recomputing it.
	 */
	private String textForElement = "";
	/**
	 * Operation data taken from the row's user object; the colour, text and special-paint logic
	 * all read from it.
	 */
	private AbSimAgDaten ag = null;

	/**
	 * A null type is rejected at once. The cast of the row's user object throws ClassCastException
	 * if the row holds anything other than AbSimAgDaten, and a null row fails with
	 * NullPointerException.
	 */
	public SimJobAOAgFragment(long startTime, long endTime, FragmentTyp typ, SimJobAOAg ag) {
		super(startTime, endTime);
		if (typ == null) {
			throw new IllegalArgumentException("FragmentTyp darf nicht null sein");
		}
		this.typ = typ;
		this.ag=(AbSimAgDaten)ag.getUserObject();
	}

	 public FragmentTyp getFragmentType() {
		return typ;
	}
	 
	@Override
	public long getTimestamp() {
		return getStartTime();
	}

	@Override
	public long getDuration() {
		return getEndTime() - getStartTime();
	}

	@Override
	public int getOnOff() {
		return 1;
	}
	
	@Override
	public boolean isBreakTime() {
		return false;
	}
	
	public FragmentTyp getTyp() {
		return typ;
	}
	/**
	 * Because col is reset and every branch only overwrites it, a type with no matching design
	 * entry and no property colour renders white.
	 */
	public Color getCol(){

		col=Color.WHITE;
		switch (this.getFragmentType()) {
		case RUEST:
			// Every type applies the same rule: when the property colour list is null the per-type
			// helper runs, otherwise getPropertyColor runs and the per-type entries are ignored.
			if (SimV.getSimSettings().getActualSimPropertyColorObjects()==null) {
				this.getAgColorRuest();	
			}
			else {
				this.getPropertyColor();				
			}
			break;
		case WORK:
			if (SimV.getSimSettings().getActualSimPropertyColorObjects()==null) {
				this.getAgColorWork();	
			}
			else {
				this.getPropertyColor();				
			}
			break;
		case TL:
			if (SimV.getSimSettings().getActualSimPropertyColorObjects()==null) {
				this.getAgColorTL();	
			}
			else {
				this.getPropertyColor();				
			}
			break;
		case OVERLAP:
			if (SimV.getSimSettings().getActualSimPropertyColorObjects()==null) {
				this.getAgColorOverlap();	
			}
			else {
				this.getPropertyColor();				
			}
			break;
		case SPLIT:
			if (SimV.getSimSettings().getActualSimPropertyColorObjects()==null) {
				this.getAgColorSplit();	
			}
			else {
				this.getPropertyColor();				
			}
			break;
		case NOSIM:
			if (SimV.getSimSettings().getActualSimPropertyColorObjects()==null) {
				this.getAgColorNosim();	
			}
			else {
				this.getPropertyColor();				
			}
			break;
		case SETUP:
			if (SimV.getSimSettings().getActualSimPropertyColorObjects()==null) {
				this.getAgColorSetup();	
			}
			else {
				this.getPropertyColor();				
			}
			break;
		// Reached only by ALL, which leaves the white reset in place.
		default:
			break;

		}
		String typ = this.ag.getAgAuftrag().getTyp();
		// Darkening applies only in the per-type mode, so a property colour mix is never darkened
		// for "BA" orders.
		if (SimV.getSimSettings().getActualSimPropertyColorObjects()==null) {
			if (typ.equals("BA")){
				col=col.darker();
			}
		}
		// Runs in both modes after the type colour is set, so a matching "ALL" entry replaces any
		// type or property colour. If several entries match, the last one wins. A showing entry
		// clears the label text.
		for (SimDesignEntry entry : SimV.getSimSettings().getSimAgColorList()){
			if (entry.getEntryName().equals("ALL") || entry.getEntryName().equals(AppSettings.getSetting("MODUL_ADMIN_LB_AG_FRAMENT_ALL"))){
				col= new Color(entry.getRed(), entry.getGreen(), entry.getBlue());
				if (entry.isShowing()){
					textForElement="";
				}
			}

		}
		return col;
	}


	public String getTextForElement() {
		return textForElement;
	}	

	/**
	 * Looks up a design by the fragment type's name and returns its paint only when this
	 * operation's id is in that design's object list; otherwise it returns null.
	 */
	public Paint getSpecialDesign() {
		Paint p = null;
		ISimFragmentSpecialDesign special = (ISimFragmentSpecialDesign) SimV.getSimSettings().getFragmentSpecialDesignMap().get(this.typ.name());
		if (special != null) {
			if (special.getObjectIdList().contains(this.ag.getId())){
				p = special.getPaint();
			}
		}
		return p;
	}	
	
	/**
	 * Text is cleared first, so any failure below leaves an empty label rather than a stale one.
	 */
	private void generateText(String textElement){
		textForElement= "";
		if (!textElement.equals("")){
			try {
				// Alias keys are built as "get_" plus the element, so an element "X" is looked up
				// under "get_X". A missing alias yields a null method name, and the getMethod call
				// then throws inside the try.
				String methodName= (String) SimCustomizedClassLoader.getMethodNameAliasMap().get("get_" + textElement);
				 Method m = SimViewerAbSimText.class.getMethod(methodName, new Class[]{ISimTLO.class});
			    Object o = SimViewerAbSimText.class;
			    // The Class object is passed as the receiver, which Method.invoke ignores for a
			    // static method. Any exception, whether from reflection or from the invoked
			    // method, is caught and only logged.
			    SimViewerAbSimTextObject to = (SimViewerAbSimTextObject)m.invoke(o, new Object[]{this});
			    textForElement = to.getText();
			} catch (Exception ex) { 
				SimLoggingManager.logInfo("SimJobAOAgFragment generateText " + textElement + " not found", 0);
			}
		}
	}
	/**
	 * Picks the colour and text from entries named "RUEST" or the configured label. Unlike the
	 * other helpers, it calls generateText even for an empty text value; generateText then leaves
	 * the label empty. When several entries match, the last one wins.
	 */
	private void getAgColorRuest(){
		for (SimDesignEntry entry : SimV.getSimSettings().getSimAgColorList()){
			if (entry.getEntryName().equals("RUEST") || entry.getEntryName().equals(AppSettings.getSetting("MODUL_ADMIN_LB_AG_FRAMENT_RUEST"))){
				col= new Color(entry.getRed(), entry.getGreen(), entry.getBlue());
				if (entry.isShowing()){
					generateText(entry.getTextValue());
				}
				else {
					textForElement="";
				}
			}
		}
	}
	/**
	 * Starts like the other per-type helpers, then lets the job colour mode setting replace the
	 * work colour with a customer, article or custom colour. Each override block is checked
	 * independently against the same setting.
	 */
	private void getAgColorWork(){
		for (SimDesignEntry entry : SimV.getSimSettings().getSimAgColorList()){
			if (entry.getEntryName().equals("WORK") || entry.getEntryName().equals(AppSettings.getSetting("MODUL_ADMIN_LB_AG_FRAMENT_WORK"))){
				col= new Color(entry.getRed(), entry.getGreen(), entry.getBlue());
				if (entry.isShowing() && !entry.getTextValue().equals("")){
					generateText(entry.getTextValue());
				}
				else {
					textForElement="";
				}	
			}
		}
		AbSimAuDaten auDat = this.ag.getAgAuftrag();
		// In customer mode, the customer's own colour is used when it is set and the viewer
		// setting is "0". Otherwise, the customer name is matched against the customer colour
		// list, which can also change the label.
		if (AppSettings.getSetting("V_C_VIEWER_JOB_COLOR_AG").equals("V_ADMIN_JOB_FARBE_KUNDE")){
			if (auDat.getAuKunde()!=null){
				if (auDat.getAuKunde()!=null && auDat.getAuKunde().getFarbe()!=null && AppSettings.getSetting("V_C_VIEWER_JOB_COLOR_VIEWER").equals("0")) {
					col=auDat.getAuKunde().getFarbe();
				}
				else {		
					for (SimDesignEntry entry : SimV.getSimSettings().getSimKunColorList()){
						if (auDat.getAuKunde()!=null && entry.getEntryName().equals(auDat.getAuKunde().getKundenname())){
							col= new Color(entry.getRed(), entry.getGreen(), entry.getBlue());
							if (entry.isShowing() && !entry.getTextValue().equals("")){
								generateText(entry.getTextValue());
							}
							else {
								textForElement="";
							}				
						}
					}
				}
			}
		}
		// Article mode follows the same rule as customer mode, with the article's own colour and
		// then the article colour list matched by article name.
		if (AppSettings.getSetting("V_C_VIEWER_JOB_COLOR_AG").equals("V_ADMIN_JOB_FARBE_ARTIKEL")){
			if (auDat.getAuArtikel()!=null && auDat.getAuArtikel().getFarbe()!=null && AppSettings.getSetting("V_C_VIEWER_JOB_COLOR_VIEWER").equals("0")) {
				col=auDat.getAuArtikel().getFarbe();
			}
			else {		
				for (SimDesignEntry entry : SimV.getSimSettings().getSimArtikelColorList()){
					if (auDat.getAuArtikel()!=null && entry.getEntryName().equals(auDat.getAuArtikel().getArtikelName())){
						col= new Color(entry.getRed(), entry.getGreen(), entry.getBlue());
						if (entry.isShowing() && !entry.getTextValue().equals("")){
							generateText(entry.getTextValue());
						}
						else {
							textForElement="";
						}	
					}
				}
			}
		}
		// The custom colour replaces the work colour only when it is non-null; otherwise the
		// design entry colour stays.
		if (AppSettings.getSetting("V_C_VIEWER_JOB_COLOR_AG").equals("V_ADMIN_LAY_CUSTOMCOLORS")){
			Color customColor = this.ag.getCustomColor();
			if (customColor!=null) {
				col = customColor;
			}
		}
	}
	/**
	 * Same matching as the first loop in getAgColorWork, for "TL" or its configured label, with no
	 * customer, article or custom overrides.
	 */
	private void getAgColorTL(){
		for (SimDesignEntry entry : SimV.getSimSettings().getSimAgColorList()){
			if (entry.getEntryName().equals("TL") || entry.getEntryName().equals(AppSettings.getSetting("MODUL_ADMIN_LB_AG_FRAMENT_TL"))) {
				col= new Color(entry.getRed(), entry.getGreen(), entry.getBlue());
				if (entry.isShowing() && !entry.getTextValue().equals("")){
					generateText(entry.getTextValue());
				}
				else {
					textForElement="";
				}	
			}
		}
	}
	private void getAgColorOverlap(){
		for (SimDesignEntry entry : SimV.getSimSettings().getSimAgColorList()){
			if (entry.getEntryName().equals("OVERLAP") || entry.getEntryName().equals(AppSettings.getSetting("MODUL_ADMIN_LB_AG_FRAMENT_OVERLAP"))){
				col= new Color(entry.getRed(), entry.getGreen(), entry.getBlue());
				if (entry.isShowing() && !entry.getTextValue().equals("")){
					generateText(entry.getTextValue());
				}
				else {
					textForElement="";
				}	
			}
		}
	}
	private void getAgColorSplit(){

		for (SimDesignEntry entry : SimV.getSimSettings().getSimAgColorList()){
			if (entry.getEntryName().equals("SPLIT") || entry.getEntryName().equals(AppSettings.getSetting("MODUL_ADMIN_LB_AG_FRAMENT_SPLIT"))){
				col= new Color(entry.getRed(), entry.getGreen(), entry.getBlue());
				if (entry.isShowing() && !entry.getTextValue().equals("")){
					generateText(entry.getTextValue());
				}
				else {
					textForElement="";
				}
			}
		}
	}
	private void getAgColorNosim(){
		for (SimDesignEntry entry : SimV.getSimSettings().getSimAgColorList()){
			if (entry.getEntryName().equals("NOSIM") || entry.getEntryName().equals(AppSettings.getSetting("MODUL_ADMIN_LB_AG_FRAMENT_NOSIM"))){
				col= new Color(entry.getRed(), entry.getGreen(), entry.getBlue());			
				if (entry.isShowing() && !entry.getTextValue().equals("")){
					generateText(entry.getTextValue());
				}
				else {
					textForElement="";
				}
			}
		}
	}
	
	/**
	 * Same pattern as the other per-type helpers for "SETUP"; a non-showing entry or an empty text
	 * value clears the label.
	 */
	private void getAgColorSetup(){
		for (SimDesignEntry entry : SimV.getSimSettings().getSimAgColorList()){
			if (entry.getEntryName().equals("SETUP") || entry.getEntryName().equals(AppSettings.getSetting("MODUL_ADMIN_LB_AG_FRAMENT_SETUP"))){
				col= new Color(entry.getRed(), entry.getGreen(), entry.getBlue());			
				if (entry.isShowing() && !entry.getTextValue().equals("")){
					generateText(entry.getTextValue());
				}
				else {
					textForElement="";
				}
			}
		}
	}
	public AbSimAgDaten getAg() {
		return ag;
	}

	/**
	 * Each property colour object whose id matches a condition the operation meets contributes its
	 * "on" colour. When none match, the "off" colour set first stays as the result. Otherwise the
	 * collected colours are averaged by mixColors.
	 */
	private void getPropertyColor(){
		List<SimColorObject> list = SimV.getSimSettings().getActualSimPropertyColorObjects();
		if (list!=null) {
			col =SimColorObject.getColOff();
			
			List<Color> colList = new ArrayList<Color>();
			for (SimColorObject co : list) {
				if (co.getId().equals("V_C_VIEWER_PROPERTY_COLOR_MODUL_ABSIMAGDATEN_RUESTZEIT_VORHANDEN")) {
					if (ag.getRuest()>0) {
						colList.add(co.getColOn());	
					}
				}
				if (co.getId().equals("V_C_VIEWER_PROPERTY_COLOR_MODUL_ABSIMAGDATEN_UMRUESTZEIT_VORHANDEN")) {
					if (ag.getUmruest()>0) {
						colList.add(co.getColOn());	
					}
				}
				if (co.getId().equals("V_C_VIEWER_PROPERTY_COLOR_MODUL_ABSIMAGDATEN_BEGONNEN")) {
					// Counts as started when either the BDE start time is positive or a BDE id is
					// present.
					if (ag.getBdeStart()>0 || !ag.getIdBde().equals("")) {
						colList.add(co.getColOn());	
					}
				}
				if (co.getId().equals("V_C_VIEWER_PROPERTY_COLOR_MODUL_ABSIMAGDATEN_VERSCHIEBUNG")) {
					if (ag.getManStart()>0) {
						colList.add(co.getColOn());	
					}
				}
				if (co.getId().equals("V_C_VIEWER_PROPERTY_COLOR_MODUL_ABSIMAGDATEN_ZEIT_FIXIERUNG")) {
					if (ag.getFixStart()>0) {
						colList.add(co.getColOn());	
					}
				}
				if (co.getId().equals("V_C_VIEWER_PROPERTY_COLOR_MODUL_ABSIMAGDATEN_ZEIT_FIXIERUNG")) {
					if (ag.getFixStart()>0) {
						colList.add(co.getColOn());	
					}
				}
				if (co.getId().equals("V_C_VIEWER_PROPERTY_COLOR_MODUL_ABSIMAGDATEN_GRUPPE")) {
					// Reads the operation from the cache by id; a cache miss skips the property
					// without adding a colour.
					SimAgDaten ag= (SimAgDaten)SimAgDaten.getCache().get(this.ag.getId());
					if (ag!=null) {
						if (!ag.getBO().getGruppe().equals("")) {
							colList.add(co.getColOn());
						}
					}
				}
				if (co.getId().equals("V_C_VIEWER_PROPERTY_COLOR_MODUL_ABSIMAGDATEN_ALTERNATIVEN_VORHANDEN")) {
					SimAgDaten ag= (SimAgDaten)SimAgDaten.getCache().get(this.ag.getId());
					if (ag!=null) {
						if (ag.alt_isMovableAgOverResources()) {
							colList.add(co.getColOn());
						}
					}
				}
				if (co.getId().equals("V_C_VIEWER_PROPERTY_COLOR_MODUL_ABSIMAGDATEN_ALTERNATIVEN_FIXIERUNG")) {
					boolean fixFound = false;
					// Each fixed alternative adds the "on" colour once, so two fixed alternatives
					// give that colour double weight in the average.
					for (Integer aid : this.ag.getAlternativen().keySet()) {
						AbSimAlternativenDaten alt = this.ag.getAlternativen().get(aid);
						if (alt.isFixedAlternative()) {
							colList.add(co.getColOn());
							fixFound = true;
						}
					}
					// The fallback runs only when no alternative is fixed. It requires, in order:
					// the settings record for the current plan, an APS resource type, alternatives
					// planned by the manager, an APS-planned order, and the fix setting that
					// matches the order type "BA" or "FV".
					if (fixFound==false) {
						AbSimSADDaten sad = (AbSimSADDaten)AbSimSADDaten.getCache().get(SimV.getPpid());
						if (sad!=null) {
							if (this.ag.getResknType().equals(AbSimAgDaten.ResknType.APS)) {
								if (sad.isAlternativesPlanmgr()) {
									if (this.ag.getAgAuftrag().isApsgeplant()) {
										if ((this.ag.getAgAuftrag().getTyp().equals("BA") && sad.isMgrFixPlanBa()) 
												|| (this.ag.getAgAuftrag().getTyp().equals("FV") && sad.isMgrFixPlanFv())) {
											// Over all "MGR" alternative resources, excluding the
											// additional machine group, anderer becomes true when
											// a resource differs from getResIdAbas, and
											// abasressNicht becomes true when one equals it. For
											// example, resources A (equal) and B give true and
											// true, so the colour is added; A alone leaves anderer
											// false.
											boolean anderer = false;
											boolean abasressNicht = false;
											for (Integer aid : this.ag.getAlternativen().keySet()) {
												for (AbSimAlternativenObject altObj : this.ag.getAlternativen().get(aid).getObjList()) {
													if (altObj.getArt().equals("MGR")) {
														for (AbSimAlternativenRessObject r : altObj.getRessList()) {
															if (this.ag.getZusatzmaschinengruppe()!=null && r.getRess().equals(this.ag.getZusatzmaschinengruppe())) {
																continue;
															}
															anderer = anderer || !r.getRess().getId().equals(this.ag.getResIdAbas());
															abasressNicht = abasressNicht || r.getRess().getId().equals(this.ag.getResIdAbas());
														}
													}
												}
											}
											if (anderer==true && abasressNicht==true) {
												colList.add(co.getColOn());
											}
										}
									}
								}
							}							
						}
					}
				}
				if (co.getId().equals("V_C_VIEWER_PROPERTY_COLOR_MODUL_ABSIMAGDATEN_BESTELLUNGEN_VORHANDEN")) {
					// The break makes each procurement type add its colour at most once, however
					// many matching procurements exist.
					for (AbSimBeschaffDaten beschaff : this.ag.getBeschaffungen().keySet()) {
						if (beschaff.getTyp().equals(AbSimBeschaffDaten.BeschaffTyp.BESTELLUNG)) {
							colList.add(co.getColOn());
							break;
						}
					}
				}
				if (co.getId().equals("V_C_VIEWER_PROPERTY_COLOR_MODUL_ABSIMAGDATEN_BESTELLVORSCHLAEGE_VORHANDEN")) {
					for (AbSimBeschaffDaten beschaff : this.ag.getBeschaffungen().keySet()) {
						if (beschaff.getTyp().equals(AbSimBeschaffDaten.BeschaffTyp.BESTELLVORSCHLAG)) {
							colList.add(co.getColOn());
							break;
						}
					}
				}
				if (co.getId().equals("V_C_VIEWER_PROPERTY_COLOR_MODUL_ABSIMAGDATEN_LAGERENTNAHMEN_VORHANDEN")) {
					for (AbSimBeschaffDaten beschaff : this.ag.getBeschaffungen().keySet()) {
						if (beschaff.getTyp().equals(AbSimBeschaffDaten.BeschaffTyp.LAGERENTNAHME)) {
							colList.add(co.getColOn());
							break;
						}
					}
				}
				if (co.getId().equals("V_C_VIEWER_PROPERTY_COLOR_MODUL_ABSIMAGDATEN_EILAUFTRAG_VORHANDEN")) {
					if (ag.isEilAg()) {
						colList.add(co.getColOn());	
					}
				}
				if (co.getId().equals("V_C_VIEWER_PROPERTY_COLOR_MODUL_ABSIMAGDATEN_KRITISCHAUFTRAG_VORHANDEN")) {
					if (ag.isKritischAg()) {
						colList.add(co.getColOn());	
					}
				}
				if (co.getId().equals("V_C_VIEWER_PROPERTY_COLOR_MODUL_ABSIMAGDATEN_EIGENFERTIGUNGSTEILE_VORHANDEN")) {
					// True when the operation has at least one predecessor operation.
					if (ag.getVorgaengerAgList().size()>0) {
						colList.add(co.getColOn());	
					}
				}
				if (co.getId().equals("V_C_VIEWER_PROPERTY_COLOR_MODUL_ABSIMAGDATEN_PLANMGE")) {
					if (ag.getAgAuftrag().getPlanmenge()>0) {
						colList.add(co.getColOn());	
					}
				}
				if (co.getId().equals("V_C_VIEWER_PROPERTY_COLOR_MODUL_ABSIMAGDATEN_KUNMGE")) {
					if (ag.getAgAuftrag().getKunmenge()>0) {
						colList.add(co.getColOn());	
					}
				}
				if (co.getId().equals("V_C_VIEWER_PROPERTY_COLOR_MODUL_ABSIMAGDATEN_MINDESTBESTANDSMGE")) {
					if (ag.getAgAuftrag().getMindestbestandsmenge()>0) {
						colList.add(co.getColOn());	
					}
				}
			}
			if (colList.size()>0) {
				col = mixColors(colList);
			}
		}
	}
	
	 /**
	  * Callers pass only non-empty lists, since getPropertyColor checks the size first. An empty
	  * list would give black, because every average stays 0.
	  */
	 private Color mixColors(List<Color> colorsList){
		 // A single colour is returned as is, which avoids the rounding the averaging would
		 // introduce.
		 if (colorsList.size()==1) {
			 return colorsList.get(0);
		 }
	    //Calculate average of each color channel

		int collectionSize = colorsList.size();
		double avgr = 0;
		double avgg = 0;
		double avgb = 0;
	    for (java.awt.Color color : colorsList)
	    {
	        int r = color.getRed();
	        int g = color.getGreen();
	        int b = color.getBlue();

	        // Dividing each term by the count keeps each sum within 0..255. For example, (255,0,0)
	        // and (0,0,255) give 127.5, 0, 127.5, which truncates to (127,0,127).
	        avgr += (double)r / (double)collectionSize;
	        avgg += (double)g / (double)collectionSize;
	        avgb += (double)b / (double)collectionSize;        
	    }

	    //Truncate averages to integer channel values
	    int avgri = (int) avgr;
	    int avggi = (int) avgg;
	    int avgbi = (int) avgb;

	    // Averages of valid channel values stay within 0..255, so the Color constructor accepts
	    // them.
	    Color mixedColor = new Color(avgri, avggi, avgbi);
	    return mixedColor;
	 }
}

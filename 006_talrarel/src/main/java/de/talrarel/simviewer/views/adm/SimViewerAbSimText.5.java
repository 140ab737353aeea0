package de.talrarel.simviewer.views.adm;
import de.talrarel.simmodul.basics.SimMethodNameAlias;
import de.talrarel.simmodul.basics.interfaces.ISimTLO;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimAuDaten;
import de.talrarel.simmodul.data.AbSimBeschaffDaten;
import de.talrarel.simmodul.data.AbSimKdAuDaten;
import de.talrarel.simmodul.data.AbSimKdAuPosDaten;
import de.talrarel.simviewer.views.eng.SimEngAOAg;
import de.talrarel.simviewer.views.eng.SimEngAOAgFragment;
import de.talrarel.simviewer.views.job.SimJobAOAg;
import de.talrarel.simviewer.views.job.SimJobAOAgFragment;
import de.talrarel.simviewer.views.job.SimJobAOJob;
import de.talrarel.simviewer.views.job.SimJobAOJobFragment;
import de.talrarel.simviewer.views.kun.SimKundeJobPosAO;
import de.talrarel.simviewer.views.kun.SimKundeJobPosAOFragment;
import de.talrarel.simviewer.views.kun.SimKundeJobPosJobAO;
import de.talrarel.simviewer.views.pur.SimPurAO;
import java.util.ArrayList;
import java.util.List;

/**
 * Static text providers for the viewer modules, each referenced by its SimMethodNameAlias name.
 * Each resolves the data object behind the given view and returns the text, plus an optional
 * tooltip, to display.
 */
public class SimViewerAbSimText
{//class

	/**
	 * Returns the quantity of the order, the customer order position or the procurement, whichever
	 * the view provides.
	 */
	@SimMethodNameAlias("get_MODUL_ABSIMTEXT_AUDATEN_KDSTAMM_GESAMTMENGE")
	public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AUDATEN_KDSTAMM_GESAMTMENGE(final ISimTLO aTLO_ThisView){
		String sText="";

		AbSimAuDaten ThisAuDaten = null;
		AbSimKdAuPosDaten ThisKdAuPosDaten = null;
		AbSimBeschaffDaten ThisBeschaffDaten = null;

		// The first matching branch decides the source. Job and engineering views yield an order,
		// customer position views yield a position, and purchase views yield procurement data.
		if((aTLO_ThisView instanceof SimJobAOAgFragment)){
			ThisAuDaten=((SimJobAOAgFragment)aTLO_ThisView).getAg().getAgAuftrag();
		} 
		else
		if((aTLO_ThisView instanceof SimJobAOAg)){
			// The user object of this view is cast to AbSimAgDaten without a check, so any other
			// type throws ClassCastException.
			ThisAuDaten=((AbSimAgDaten)((SimJobAOAg)aTLO_ThisView).getUserObject()).getAgAuftrag();
		} 
		else
		if((aTLO_ThisView instanceof SimJobAOJobFragment)){
			ThisAuDaten=((SimJobAOJobFragment)aTLO_ThisView).getAu();
		}
		else
		if((aTLO_ThisView instanceof SimJobAOJob)){
			ThisAuDaten=(AbSimAuDaten)((SimJobAOJob)aTLO_ThisView).getUserObject();
		}
		else
		if((aTLO_ThisView instanceof SimKundeJobPosJobAO)){
			ThisAuDaten=(AbSimAuDaten)((SimKundeJobPosJobAO)aTLO_ThisView).getUserObject();
		} 
		else
		if((aTLO_ThisView instanceof SimEngAOAgFragment)){
			ThisAuDaten=((SimEngAOAgFragment)aTLO_ThisView).getAg().getAgAuftrag();
		}
		else
		if((aTLO_ThisView instanceof SimEngAOAg)){
			ThisAuDaten=((AbSimAgDaten)((SimEngAOAg)aTLO_ThisView).getUserObject()).getAgAuftrag();
		} 
		else
		if((aTLO_ThisView instanceof SimKundeJobPosAOFragment)){
			ThisKdAuPosDaten=((SimKundeJobPosAOFragment)aTLO_ThisView).getKdaupos();
		}
		else
		if((aTLO_ThisView instanceof SimKundeJobPosAO)){
			ThisKdAuPosDaten=(AbSimKdAuPosDaten)((SimKundeJobPosAO)aTLO_ThisView).getUserObject();
		}
		else
		if((aTLO_ThisView instanceof SimPurAO)){
			ThisBeschaffDaten=(AbSimBeschaffDaten)((SimPurAO)aTLO_ThisView).getUserObject();
		}

		// The source types are mutually exclusive because at most one of the branches above ran.
		// If the view type is not listed, the text stays empty.
		if(ThisAuDaten!=null)
			sText = String.valueOf(ThisAuDaten.getMenge());
		else if(ThisKdAuPosDaten!=null)
			sText = String.valueOf(ThisKdAuPosDaten.getAuftragsmenge());
		else if(ThisBeschaffDaten!=null)
			sText = String.valueOf(ThisBeschaffDaten.getBestellmenge());

		//Modul-Text erzeugen
		final SimViewerAbSimTextObject tTextSO = new SimViewerAbSimTextObject(sText); 
		return tTextSO;			
	}

	/**
	 * Returns the customer order number, excluding blanket orders, or "*" with a tooltip when
	 * several apply.
	 */
	@SimMethodNameAlias("get_MODUL_ABSIMTEXT_AUDATEN_KDSTAMM_KUNDENAUFTRAGSNUMMER")
	public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AUDATEN_KDSTAMM_KUNDENAUFTRAGSNUMMER(final ISimTLO aTLO_ThisView)
	{
    	String sText ="";
    	String sToolTip="";
    	AbSimAuDaten auDaten=null;
    	AbSimKdAuPosDaten kdauposDaten=null;
    	AbSimKdAuDaten kdauDaten=null;
    	
		if((aTLO_ThisView instanceof SimJobAOAgFragment)){
			auDaten=((SimJobAOAgFragment)aTLO_ThisView).getAg().getAgAuftrag();
		} 
		else if((aTLO_ThisView instanceof SimJobAOAg)){
			auDaten=((AbSimAgDaten)((SimJobAOAg)aTLO_ThisView).getUserObject()).getAgAuftrag();
		} 
		else if((aTLO_ThisView instanceof SimJobAOJobFragment)){
			auDaten=((SimJobAOJobFragment)aTLO_ThisView).getAu();
		} 
		else if((aTLO_ThisView instanceof SimJobAOJob)){
			auDaten=(AbSimAuDaten)((SimJobAOJob)aTLO_ThisView).getUserObject();
		}
		else if((aTLO_ThisView instanceof SimKundeJobPosJobAO)){
			auDaten=(AbSimAuDaten)((SimKundeJobPosJobAO)aTLO_ThisView).getUserObject();
		}
		else if((aTLO_ThisView instanceof SimEngAOAgFragment)){
			auDaten=((SimEngAOAgFragment)aTLO_ThisView).getAg().getAgAuftrag();
		} 
		else if((aTLO_ThisView instanceof SimEngAOAg)){
			auDaten=((AbSimAgDaten)((SimEngAOAg)aTLO_ThisView).getUserObject()).getAgAuftrag();
		} 
		else if((aTLO_ThisView instanceof SimKundeJobPosAOFragment)){
			kdauposDaten=((SimKundeJobPosAOFragment)aTLO_ThisView).getKdaupos();
		}
		else if((aTLO_ThisView instanceof SimKundeJobPosAO)){
			kdauposDaten=(AbSimKdAuPosDaten)((SimKundeJobPosAO)aTLO_ThisView).getUserObject();
		}
		

		// An order that references a customer order position overrides any position taken from the
		// view. The position is looked up by id in the shared cache, and an id that is not found
		// leaves kdauposDaten null.
		if ( auDaten!=null && !auDaten.getIdAuftragspos().equals(""))
			kdauposDaten = AbSimKdAuPosDaten.getCache().get(auDaten.getIdAuftragspos());
	
		if ( kdauposDaten!=null)
			kdauDaten = kdauposDaten.getKdAu();

		if(kdauDaten!=null)
		{
			// Blanket orders are excluded here. Their numbers are shown by
			// get_MODUL_ABSIMTEXT_AUDATEN_RAHMENAUFTRAG instead.
			if (!kdauDaten.getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
				sText = kdauDaten.getIdentnummer();
			}
		}

		// Fallback when no single number was found: collect the distinct numbers of all linked
		// customer orders. For example, orders A, A and B give "*" with tooltip
		// "<html>A<br>B<br></html>". A single A gives "A", and none leaves the text empty.
		if(sText.equals(""))
		{
			if(auDaten!=null)
			{
				List<String> aunrLst = new ArrayList<String>();
				for(AbSimKdAuDaten kdau : auDaten.getKdAuList())
				{
					if(!kdau.getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER))
					{
						// Duplicates are removed with a linear contains check, which keeps the
						// first-seen order for the tooltip.
						if (!aunrLst.contains(kdau.getIdentnummer())) {
							aunrLst.add(kdau.getIdentnummer());
						}
					}
				}
				//bei mehr als einem eindeutigen Eintrag
				//den Eintrag * und als Tooltip verwendete Kunden auftraege
				if (aunrLst.size() > 1) 
				{
					// With more than one distinct value only "*" is shown, and the full list goes
					// into the HTML tooltip, one value per line.
					sText = "*";
					String s = "<html>";
					for (String s_aunr :aunrLst)
					{
						s+= s_aunr + "<br>";
					}
					sToolTip = s + "</html>";
				}
				else if (aunrLst.size() == 1) {
					sText = aunrLst.get(0);
				}
			}
		}
				
		//Modul-Text erzeugen
		final SimViewerAbSimTextObject tTextSO = new SimViewerAbSimTextObject(sText,sToolTip); 
		return tTextSO; 
	}

	/**
	 * Returns the usage text of the customer order position, excluding blanket orders, or "*" with
	 * a tooltip when several apply.
	 */
	@SimMethodNameAlias("get_MODUL_ABSIMTEXT_AUDATEN_VERKAUFSPOSITION")
	public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AUDATEN_VERKAUFSPOSITION(final ISimTLO aTLO_ThisView)
	{
    	String sText ="";
    	String sToolTip="";
    	AbSimAuDaten auDaten=null;
    	AbSimKdAuPosDaten kdauposDaten=null;
    	
		if((aTLO_ThisView instanceof SimJobAOAgFragment)){
			auDaten=((SimJobAOAgFragment)aTLO_ThisView).getAg().getAgAuftrag();
		} 
		else if((aTLO_ThisView instanceof SimJobAOAg)){
			auDaten=((AbSimAgDaten)((SimJobAOAg)aTLO_ThisView).getUserObject()).getAgAuftrag();
		} 
		else if((aTLO_ThisView instanceof SimJobAOJobFragment)){
			auDaten=((SimJobAOJobFragment)aTLO_ThisView).getAu();
		} 
		else if((aTLO_ThisView instanceof SimJobAOJob)){
			auDaten=(AbSimAuDaten)((SimJobAOJob)aTLO_ThisView).getUserObject();
		}
		else if((aTLO_ThisView instanceof SimKundeJobPosJobAO)){
			auDaten=(AbSimAuDaten)((SimKundeJobPosJobAO)aTLO_ThisView).getUserObject();
		}
		else if((aTLO_ThisView instanceof SimEngAOAgFragment)){
			auDaten=((SimEngAOAgFragment)aTLO_ThisView).getAg().getAgAuftrag();
		} 
		else if((aTLO_ThisView instanceof SimEngAOAg)){
			auDaten=((AbSimAgDaten)((SimEngAOAg)aTLO_ThisView).getUserObject()).getAgAuftrag();
		} 
		else if((aTLO_ThisView instanceof SimKundeJobPosAOFragment)){
			kdauposDaten=((SimKundeJobPosAOFragment)aTLO_ThisView).getKdaupos();
		}
		else if((aTLO_ThisView instanceof SimKundeJobPosAO)){
			kdauposDaten=(AbSimKdAuPosDaten)((SimKundeJobPosAO)aTLO_ThisView).getUserObject();
		}

		if ( auDaten!=null && !auDaten.getIdAuftragspos().equals(""))
			kdauposDaten = AbSimKdAuPosDaten.getCache().get(auDaten.getIdAuftragspos());


		// A position with no owning order counts as not a blanket order here, so its usage text is
		// still shown.
		if (kdauposDaten!=null && (kdauposDaten.getKdAu()==null || !kdauposDaten.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)))
		{
			sText = kdauposDaten.getVerwendung();
		}
		

		if(sText.equals(""))
		{
			if(auDaten!=null)
			{
				List<String> aVerLst = new ArrayList<String>();
				for(AbSimKdAuPosDaten kdaupos : auDaten.getKdAuPosList())
				{
					// Unlike the check above, getKdAu() is called here without a null check, so
					// each position in getKdAuPosList() is expected to have an owning order.
					if(!kdaupos.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER))
					{
						if (!aVerLst.contains(kdaupos.getVerwendung())) {
							aVerLst.add(kdaupos.getVerwendung());
						}
					}
				}
				//bei mehr als einem eindeutigen Eintrag
				//den Eintrag * und als Tooltip verwendete Verkaufspositionen
				if (aVerLst.size() > 1) 
				{
					sText = "*";
					String s = "<html>";
					for (String s_ver :aVerLst)
					{
						s+= s_ver + "<br>";
					}
					sToolTip = s + "</html>";
				}
				else if (aVerLst.size() == 1) {
					sText = aVerLst.get(0);
				}
			}
		}


		//Modul-Text erzeugen
		final SimViewerAbSimTextObject tTextSO = new SimViewerAbSimTextObject(sText,sToolTip); 
		return tTextSO; 
	}

	/**
	 * Returns the blanket order number, directly or via referenced framework positions, or "*"
	 * with a tooltip when several apply.
	 */
	@SimMethodNameAlias("get_MODUL_ABSIMTEXT_AUDATEN_RAHMENAUFTRAG")
	public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AUDATEN_RAHMENAUFTRAG(final ISimTLO aTLO_ThisView)
	{
    	String sText ="";
    	String sToolTip="";
    	AbSimAuDaten auDaten=null;
    	AbSimKdAuPosDaten kdauposDaten=null;
    	AbSimKdAuDaten kdauDaten=null;
    	
		if((aTLO_ThisView instanceof SimJobAOAgFragment)){
			auDaten=((SimJobAOAgFragment)aTLO_ThisView).getAg().getAgAuftrag();
		} 
		else if((aTLO_ThisView instanceof SimJobAOAg)){
			auDaten=((AbSimAgDaten)((SimJobAOAg)aTLO_ThisView).getUserObject()).getAgAuftrag();
		} 
		else if((aTLO_ThisView instanceof SimJobAOJobFragment)){
			auDaten=((SimJobAOJobFragment)aTLO_ThisView).getAu();
		} 
		else if((aTLO_ThisView instanceof SimJobAOJob)){
			auDaten=(AbSimAuDaten)((SimJobAOJob)aTLO_ThisView).getUserObject();
		}
		else if((aTLO_ThisView instanceof SimKundeJobPosJobAO)){
			auDaten=(AbSimAuDaten)((SimKundeJobPosJobAO)aTLO_ThisView).getUserObject();
		}
		else if((aTLO_ThisView instanceof SimEngAOAgFragment)){
			auDaten=((SimEngAOAgFragment)aTLO_ThisView).getAg().getAgAuftrag();
		} 
		else if((aTLO_ThisView instanceof SimEngAOAg)){
			auDaten=((AbSimAgDaten)((SimEngAOAg)aTLO_ThisView).getUserObject()).getAgAuftrag();
		} 
		else if((aTLO_ThisView instanceof SimKundeJobPosAOFragment)){
			kdauposDaten=((SimKundeJobPosAOFragment)aTLO_ThisView).getKdaupos();
		}
		else if((aTLO_ThisView instanceof SimKundeJobPosAO)){
			kdauposDaten=(AbSimKdAuPosDaten)((SimKundeJobPosAO)aTLO_ThisView).getUserObject();
		}
		

		if ( auDaten!=null && !auDaten.getIdAuftragspos().equals(""))
			kdauposDaten = AbSimKdAuPosDaten.getCache().get(auDaten.getIdAuftragspos());
	
		if ( kdauposDaten!=null)
			kdauDaten = kdauposDaten.getKdAu();

		// Mirror image of the customer order number text: only blanket orders are shown here.
		if(kdauDaten!=null)
		{
			if (kdauDaten.getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
				sText = kdauDaten.getIdentnummer();
			}
		}

		if(sText.equals(""))
		{
			if(auDaten!=null)
			{
				List<String> aunrLst = new ArrayList<String>();
				for(AbSimKdAuDaten kdau : auDaten.getKdAuList())
				{
					if(kdau.getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER))
					{
						if (!aunrLst.contains(kdau.getIdentnummer())) {
							aunrLst.add(kdau.getIdentnummer());
						}
					}
				}
				// Besides blanket orders linked directly to the order, each position that points
				// to a framework position adds that position's owning order. Positions with an
				// empty reference or "(0,0,0)" are skipped, as are references not found in the
				// cache or whose owner is null.
				for( AbSimKdAuPosDaten kdaupos : auDaten.getKdAuPosList())
				{
					if(kdaupos.getIdRahmenposition().equals(""))
						continue;
					else if(kdaupos.getIdRahmenposition().equals("(0,0,0)"))
						continue;
					else
					{				
						if(AbSimKdAuPosDaten.getCache().get(kdaupos.getIdRahmenposition())!=null)
						{
							AbSimKdAuDaten rahmenauftrag = AbSimKdAuPosDaten.getCache().get(kdaupos.getIdRahmenposition()).getKdAu();
							if(rahmenauftrag!=null)
								if (!aunrLst.contains(rahmenauftrag.getIdentnummer())) {
									aunrLst.add(rahmenauftrag.getIdentnummer());
								}
						}
					}
				}
				//bei mehr als einem eindeutigen Eintrag
				//den Eintrag * und als Tooltip verwendete Rahmenauftraege
				if (aunrLst.size() > 1) 
				{
					sText = "*";
					String s = "<html>";
					for (String s_aunr :aunrLst)
					{
						s+= s_aunr + "<br>";
					}
					sToolTip = s + "</html>";
				}
				else if (aunrLst.size() == 1) {
					sText = aunrLst.get(0);
				}
			}
		}
				
		//Modul-Text erzeugen
		final SimViewerAbSimTextObject tTextSO = new SimViewerAbSimTextObject(sText,sToolTip); 
		return tTextSO; 
    	
	}

	/**
	 * Returns the usage text of the framework position, or "*" with a tooltip when several apply.
	 */
	@SimMethodNameAlias("get_MODUL_ABSIMTEXT_AUDATEN_RAHMENPOSITION")
	public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AUDATEN_RAHMENPOSITION(final ISimTLO aTLO_ThisView)
	{
    	String sText ="";
    	String sToolTip="";
    	AbSimAuDaten auDaten=null;
    	AbSimKdAuPosDaten kdauposDaten=null;
    	
		if((aTLO_ThisView instanceof SimJobAOAgFragment)){
			auDaten=((SimJobAOAgFragment)aTLO_ThisView).getAg().getAgAuftrag();
		} 
		else if((aTLO_ThisView instanceof SimJobAOAg)){
			auDaten=((AbSimAgDaten)((SimJobAOAg)aTLO_ThisView).getUserObject()).getAgAuftrag();
		} 
		else if((aTLO_ThisView instanceof SimJobAOJobFragment)){
			auDaten=((SimJobAOJobFragment)aTLO_ThisView).getAu();
		} 
		else if((aTLO_ThisView instanceof SimJobAOJob)){
			auDaten=(AbSimAuDaten)((SimJobAOJob)aTLO_ThisView).getUserObject();
		}
		else if((aTLO_ThisView instanceof SimKundeJobPosJobAO)){
			auDaten=(AbSimAuDaten)((SimKundeJobPosJobAO)aTLO_ThisView).getUserObject();
		}
		else if((aTLO_ThisView instanceof SimEngAOAgFragment)){
			auDaten=((SimEngAOAgFragment)aTLO_ThisView).getAg().getAgAuftrag();
		} 
		else if((aTLO_ThisView instanceof SimEngAOAg)){
			auDaten=((AbSimAgDaten)((SimEngAOAg)aTLO_ThisView).getUserObject()).getAgAuftrag();
		} 
		else if((aTLO_ThisView instanceof SimKundeJobPosAOFragment)){
			kdauposDaten=((SimKundeJobPosAOFragment)aTLO_ThisView).getKdaupos();
		}
		else if((aTLO_ThisView instanceof SimKundeJobPosAO)){
			kdauposDaten=(AbSimKdAuPosDaten)((SimKundeJobPosAO)aTLO_ThisView).getUserObject();
		}

		if ( auDaten!=null && !auDaten.getIdAuftragspos().equals(""))
			kdauposDaten = AbSimKdAuPosDaten.getCache().get(auDaten.getIdAuftragspos());

		// Shows the usage text of the position only when it belongs to a blanket order. If its
		// owning order is null the condition is false and the fallback below runs.
		if (kdauposDaten!=null && kdauposDaten.getKdAu()!=null && kdauposDaten.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER))
		{
			sText = kdauposDaten.getVerwendung();
		}

		if(sText.equals(""))
		{
			if(auDaten!=null)
			{
				List<String> aVerLst = new ArrayList<String>();
				// Blanket order positions count with their own usage text, while other positions
				// contribute the usage text of the framework position they reference.
				for(AbSimKdAuPosDaten kdaupos : auDaten.getKdAuPosList())
				{
					//Position eines Rahmenauftrags direkt uebernehmen
					if(kdaupos.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER))
					{
						if (!aVerLst.contains(kdaupos.getVerwendung())) {
							aVerLst.add(kdaupos.getVerwendung());
						}
						// Without this continue, a blanket order position would also be checked
						// for a framework reference.
						continue;
					}
					//sonst die referenzierte Rahmenposition uebernehmen
					if(kdaupos.getIdRahmenposition().equals(""))
						continue;
					else if(kdaupos.getIdRahmenposition().equals("(0,0,0)"))
						continue;
					else
					{
						if(AbSimKdAuPosDaten.getCache().get(kdaupos.getIdRahmenposition())!=null)
						{
							if (!aVerLst.contains(AbSimKdAuPosDaten.getCache().get(kdaupos.getIdRahmenposition()).getVerwendung())) {
								aVerLst.add(AbSimKdAuPosDaten.getCache().get(kdaupos.getIdRahmenposition()).getVerwendung());
							}
						}
					}
				}
				//bei mehr als einem eindeutigen Eintrag
				//den Eintrag * und als Tooltip verwendete Rahmenpositionen
				if (aVerLst.size() > 1) 
				{
					sText = "*";
					String s = "<html>";
					for (String s_ver :aVerLst)
					{
						s+= s_ver + "<br>";
					}
					sToolTip = s + "</html>";
				}
				else if (aVerLst.size() == 1) {
					sText = aVerLst.get(0);
				}
			}
		}

		//Modul-Text erzeugen
		final SimViewerAbSimTextObject tTextSO = new SimViewerAbSimTextObject(sText,sToolTip); 
		return tTextSO; 
	}

	/**
	 * Returns the BA number of the order behind the view.
	 */
	@SimMethodNameAlias("get_MODUL_ABSIMTEXT_AUDATEN_BANUMMER")
	public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AUDATEN_BANUMMER(final ISimTLO aTLO_ThisView)
	{
    	String sText ="";
    	AbSimAuDaten auDaten=null;

		if((aTLO_ThisView instanceof SimJobAOAgFragment))
		{
			auDaten=((SimJobAOAgFragment)aTLO_ThisView).getAg().getAgAuftrag();
		} 
		else if((aTLO_ThisView instanceof SimJobAOAg))
		{
			auDaten=((AbSimAgDaten)((SimJobAOAg)aTLO_ThisView).getUserObject()).getAgAuftrag();
		} 
		else if((aTLO_ThisView instanceof SimJobAOJobFragment))
		{
			auDaten=((SimJobAOJobFragment)aTLO_ThisView).getAu();
		}
		else if((aTLO_ThisView instanceof SimJobAOJob))
		{
			auDaten=(AbSimAuDaten)((SimJobAOJob)aTLO_ThisView).getUserObject();
		}
		else if((aTLO_ThisView instanceof SimKundeJobPosJobAO))
		{
			auDaten=(AbSimAuDaten)((SimKundeJobPosJobAO)aTLO_ThisView).getUserObject();
		}
		else if((aTLO_ThisView instanceof SimEngAOAgFragment))
		{
			auDaten=((SimEngAOAgFragment)aTLO_ThisView).getAg().getAgAuftrag();
		} 
		else if((aTLO_ThisView instanceof SimEngAOAg))
		{
			auDaten=((AbSimAgDaten)((SimEngAOAg)aTLO_ThisView).getUserObject()).getAgAuftrag();
		}

		// Only job and engineering views supply an order. For any other view the text stays empty.
		if(auDaten!=null)
			sText=auDaten.getNrBA();

		//Modul-Text erzeugen
		final SimViewerAbSimTextObject tTextSO = new SimViewerAbSimTextObject(sText); 
		return tTextSO; 
	}

	/**
	 * Returns the total quantity of the operation.
	 */
	@SimMethodNameAlias("get_MODUL_ABSIMTEXT_AGDATEN_GESAMTMENGE")
	public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AGDATEN_GESAMTMENGE(final ISimTLO aTLO_ThisView)
	{
    	String sText ="";
    	AbSimAgDaten agDaten=null;
    	
		if((aTLO_ThisView instanceof SimJobAOAgFragment)){
			agDaten=((SimJobAOAgFragment)aTLO_ThisView).getAg();
		} 
		else if((aTLO_ThisView instanceof SimJobAOAg)){
			agDaten=(AbSimAgDaten)((SimJobAOAg)aTLO_ThisView).getUserObject();
		}
		else if((aTLO_ThisView instanceof SimEngAOAgFragment)){
			agDaten=((SimEngAOAgFragment)aTLO_ThisView).getAg();
		} 
		else if((aTLO_ThisView instanceof SimEngAOAg)){
			agDaten=(AbSimAgDaten)((SimEngAOAg)aTLO_ThisView).getUserObject();
		} 

		// Only operation views are handled. For other views an empty text is returned rather than
		// a zero quantity.
		if(agDaten!=null)
			sText = String.valueOf(agDaten.getGesamtMenge());
					
		//Modul-Text erzeugen
		final SimViewerAbSimTextObject tTextSO = new SimViewerAbSimTextObject(sText); 
		return tTextSO; 
	}

	/**
	 * Returns the open quantity of the operation.
	 */
	@SimMethodNameAlias("get_MODUL_ABSIMTEXT_AGDATEN_OFFENEMENGE")
	public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AGDATEN_OFFENEMENGE(final ISimTLO aTLO_ThisView)
	{
    	String sText ="";
    	AbSimAgDaten agDaten=null;
    	
		if((aTLO_ThisView instanceof SimJobAOAgFragment)){
			agDaten=((SimJobAOAgFragment)aTLO_ThisView).getAg();
		} 
		else if((aTLO_ThisView instanceof SimJobAOAg)){
			agDaten=(AbSimAgDaten)((SimJobAOAg)aTLO_ThisView).getUserObject();
		}
		else if((aTLO_ThisView instanceof SimEngAOAgFragment)){
			agDaten=((SimEngAOAgFragment)aTLO_ThisView).getAg();
		} 
		else if((aTLO_ThisView instanceof SimEngAOAg)){
			agDaten=(AbSimAgDaten)((SimEngAOAg)aTLO_ThisView).getUserObject();
		} 

		// As with the total quantity, an empty text is returned when the view is not an operation
		// view.
		if(agDaten!=null)
			sText = String.valueOf(agDaten.getOffeneMenge());
					
		//Modul-Text erzeugen
		final SimViewerAbSimTextObject tTextSO = new SimViewerAbSimTextObject(sText); 
		return tTextSO; 
	}

}//class

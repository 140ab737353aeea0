/*
 * A time span tagged with a FragmentTyp. The type picks the fill color and an optional special
 * paint. Each fragment holds either a procurement record or an order, plus the operation used to
 * check the special paint. Both constructors reject a null type. The timestamp is the start, the
 * duration is end minus start, on/off is always 1, and it is never break time.
 */
package de.talrarel.simviewer.subview.purchase;

import com.dlsc.flexgantt.model.TimeSpan;

import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.interfaces.ISimFragmentSpecialDesign;
import de.talrarel.simmodul.basics.interfaces.ISimTLO;
import de.talrarel.simmodul.basics.interfaces.ISimTimestamp;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimAuDaten;
import de.talrarel.simmodul.data.AbSimBeschaffDaten;
import de.talrarel.simviewer.init.SimV;

import java.awt.Color;
import java.awt.Paint;

public class SimPurchaseAOFragment extends TimeSpan implements ISimTimestamp, ISimTLO
{
	public static enum FragmentTyp
	{
		BESTELLUNG,
		BESTELLVORSCHLAG,
		LAGERENTNAHME,
		EILAUFTRAG,
		BETRIEBSAUFTRAG,
		FERTIGUNGSVORSCHLAG,
		LOHNFERTIGUNGSVORSCHLAG,
		LIEFERANTENBEISTELLUNG,
		UMLAGERUNGSVORSCHLAG;
	}	
	
	private static final long serialVersionUID = 1L;
	/**
	 * Never null after construction, because both constructors check it.
	 */
	private FragmentTyp typ = null; 
	private Color col = null;
	/**
	 * Only the field matching the constructor used is set; the other stays null.
	 */
	private AbSimBeschaffDaten bv = null;
	private AbSimAuDaten au = null;
	private AbSimAgDaten	ag						= null;
	
	public SimPurchaseAOFragment(long start, long end, FragmentTyp typ, AbSimBeschaffDaten bv, AbSimAgDaten ag) 
	{		
		super(start, end);

		if (typ == null)
			throw new IllegalArgumentException("FragmentTyp darf nicht null sein");
		
		this.typ = typ;
		this.bv = bv;		
		this.ag = ag;
	}	
	
	public SimPurchaseAOFragment(long start, long end, FragmentTyp typ, AbSimAuDaten au, AbSimAgDaten ag) 
	{
		super(start, end);
		
		if (typ == null)
			throw new IllegalArgumentException("FragmentTyp darf nicht null sein");
		
		this.typ = typ;
		this.au = au;		
		this.ag = ag;
	}	

	public FragmentTyp getFragmentType()
	{
		return typ;
	}
	
	public long getTimestamp()
	{
		return getStartTime();
	}


	public long getDuration()
	{
		// For example, 1000 to 1600 gives 600.
		return getEndTime() - getStartTime();
	}


	public int getOnOff()
	{
		return 1;
	}

	public boolean isBreakTime() {
		return false;
	}
	
	public FragmentTyp getTyp()
	{
		return typ;
	}	
	
	public Color getCol()
	{
		// Recomputed on every call; each case overwrites this white, and an unmatched type falls
		// to green.
		col = Color.WHITE;
		
		switch(getFragmentType())
		{
		case BESTELLUNG:	col = new Color(252, 227, 102); break;
		case BESTELLVORSCHLAG:	col = new Color(200, 200, 210); break;
		case LAGERENTNAHME:	col = new Color(139, 90, 43); break;
		case EILAUFTRAG:		col = SimLayoutManager.getEilauftragColor(); break;
		case BETRIEBSAUFTRAG:	col = Color.GREEN; break;
		case FERTIGUNGSVORSCHLAG:	col = Color.YELLOW; break;
		case LOHNFERTIGUNGSVORSCHLAG:	col = Color.GRAY; break;
		case LIEFERANTENBEISTELLUNG:	col = Color.GRAY; break;
		case UMLAGERUNGSVORSCHLAG:	col = new Color(139, 69, 19); break;
		default:	col = Color.GREEN; break;
		}
		
		return col;
	}
	
	public Paint getSpecialDesign()
	{
		// The map is keyed by the enum name. The paint applies only when the operation's id is in
		// the design's object list, so this needs a non-null ag.
		ISimFragmentSpecialDesign aoBOSpecialDesign = SimV.getSimSettings().getFragmentSpecialDesignMap().get(this.typ.name());
		
		if (aoBOSpecialDesign == null)
			return null;
		else
		{
			if (aoBOSpecialDesign.getObjectIdList().contains(this.ag.getId()))
				return aoBOSpecialDesign.getPaint();
			else
				return null;
		}			
	}
}

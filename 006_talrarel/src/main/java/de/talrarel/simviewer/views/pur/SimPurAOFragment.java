/*
 * A time span for one procurement fragment that also answers the ISimTimestamp queries and
 * supplies a fill colour. The type is fixed at construction and may not be null. getCol resets the
 * colour to white, lets a per-type helper overwrite the col field, and returns that field.
 * SimPurAO passes start and end after clamping the end so it is never before the start, so
 * getDuration is not negative for those fragments.
 */
package de.talrarel.simviewer.views.pur;

import com.dlsc.flexgantt.model.TimeSpan;

import de.talrarel.simmodul.basics.interfaces.ISimTLO;
import de.talrarel.simmodul.basics.interfaces.ISimTimestamp;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimBeschaffDaten;

import java.awt.Color;
import java.awt.Paint;
import java.util.List;

public class SimPurAOFragment extends TimeSpan
  implements ISimTimestamp, ISimTLO
  {
  /**
   * This is never null after construction, and the switch in getCol relies on that.
   */
  private       FragmentTyp       typ   = null;
  /**
   * Holds the last colour computed. Only getCol and its helpers write it; before the first getCol
   * call it is null.
   */
  private       java.awt.Color    col   = null;
  private       AbSimBeschaffDaten              bv    = null;
  private       List<AbSimAgDaten> agList          = null;
  //==============================================================================================
  public SimPurAOFragment (long start,
                           long end,
                           FragmentTyp theType,
                           AbSimBeschaffDaten aktBV, 
                           List<AbSimAgDaten> aktAgList)
    {
    super(start, end);
    // Rejecting null here keeps the switch in getCol from failing on a null enum value.
    if (theType == null) throw new IllegalArgumentException("FragmentTyp darf nicht null sein");
    typ   = theType;
    bv    = aktBV;
    agList= aktAgList;
    }
  //==============================================================================================
  public FragmentTyp getFragmentType ()
    {
    return typ;
    }
  //==============================================================================================
  @Override
  public long getTimestamp() 
    {
    // The timestamp is the start of the span. For example, a fragment from 1000 to 1500 reports
    // 1000, with a duration of 500.
    return getStartTime();
    }
  //==============================================================================================
  @Override
  public long getDuration() 
    {
    return getEndTime() - getStartTime();
    }
  //==============================================================================================
  @Override
  public int getOnOff() 
    {
    // Always returns 1, and isBreakTime below always returns false, whatever the fragment's type
    // or times.
    return 1;
    }
  //==============================================================================================
  @Override
  public boolean isBreakTime() 
    {
    return false;
    }
  //==============================================================================================
  public  FragmentTyp getTyp ()
    {
    return this.typ;
    }
  //==============================================================================================
  public  Color getCol ()
    {
    // White stays only if no case below matches. Since typ is non-null and each of the three
    // constants has its own case, every call replaces it.
    this.col = Color.WHITE;

    switch (getFragmentType())
    {
    case BESTELLUNG:
    {
        getPurchaseColorBestellung();

        break;
    }
    case BESTELLVORSCHLAG:
    {
        getPurchaseColorBestellvorschlag();

        break;
    }
    case LAGERENTNAHME:
    {
        getPurchaseColorLagerentnahme();
        break;
    }
    default:
        break;
    }
        
    return this.col;
    }
  //==============================================================================================
  public  Paint getSpecialDesign ()
    {
    // Always null, so the renderer keeps the solid colour from getCol.
    return null;
    }
  //==============================================================================================
  private void getPurchaseColorBestellung()
    {
    this.col = new Color(252,227,102);
    }
  //==============================================================================================
  private void getPurchaseColorBestellvorschlag()
    {
    this.col = new Color(200,200,210);
    }
  //==============================================================================================
  private void getPurchaseColorLagerentnahme()
  {
  this.col = Color.YELLOW;
  }
  //==============================================================================================
  //==============================================================================================
  public static enum FragmentTyp
    {
    /**
     * Declaration order gives these constants the ordinals 0, 1 and 2 noted here. Reordering them
     * changes those values.
     */
    BESTELLUNG,         //  0
    BESTELLVORSCHLAG,   //  1
    LAGERENTNAHME       //  2
    }
  }

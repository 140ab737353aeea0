/*
 * Wraps one procurement record as a single Gantt timeline object whose time span runs from the
 * order date to the delivery date. The constructor turns off duration, start-time, in-place and
 * drag editing, stores the record as the user object, and then calls createTlo to build exactly
 * one SimPurAOFragment. The renderer later paints that fragment list. Popup content is looked up
 * in the SimPurDaten cache by the record's id, not read from the held simbv.
 */
package de.talrarel.simviewer.views.pur;

import com.dlsc.flexgantt.model.TimeSpan;
import com.dlsc.flexgantt.model.gantt.DefaultTimelineObject;

import de.talrarel.simmodul.basics.interfaces.ISimTLO;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimBeschaffDaten;

import java.util.ArrayList;
import java.util.List;

public class SimPurAO extends DefaultTimelineObject<AbSimBeschaffDaten>
    implements ISimTLO
  {
  /**
   * The renderer reads this list. createTlo clears and refills it, so after construction it holds
   * one fragment.
   */
  private         List <SimPurAOFragment>  fragments        = null;
  private         SimPurDaten              simbv            = null;
  //==============================================================================================
  public SimPurAO (SimPurDaten simbv)
    {
    super ();
    setDurationChangeable(false);
    setInPlaceEditable(false);
    setStartTimeChangeable(false);
    setDragActions(0);
    setPopupTitleObject(simbv.getTitel());
    // This list must exist before createTlo runs, because createTlo clears it and appends to it.
    fragments = new ArrayList <SimPurAOFragment> ();
    setUserObject(simbv.getBO());
    this.simbv = simbv;
    createTlo (simbv.getBO(),
               simbv.getAgList()
               );
    }
  //==============================================================================================
  public Object getPopupObject(boolean simled)
    {
    // Looks up the cached SimPurDaten by the user object's id and asks it for the popup object
    // under the key "pur".
    return (((SimPurDaten) SimPurDaten.getCache().get(((AbSimBeschaffDaten)getUserObject()).getId())).getPopupObject("pur"));
    }
  //==============================================================================================
  public  List <SimPurAOFragment> getFragments ()
    {
    return this.fragments;
    }
  //==============================================================================================
  public  SimPurDaten getSimPur ()
    {
    return simbv;
    }
  //==============================================================================================
  private void createTlo (AbSimBeschaffDaten bv,
                          List <AbSimAgDaten> agArray
                          )
    {
    getFragments() .clear();
    long bed = bv.getBestelltermin();
    long lte = bv.getLiefertermin();
    // Clamping keeps the span from being negative. For example, order date 100 with delivery date
    // 80 gives a span from 100 to 100 with zero duration.
    if (lte < bed) lte = bed; // Liefertermin darf nicht vor dem Bestelltermin liegen

    SimPurAOFragment.FragmentTyp type = null;
    switch (bv.getTyp())
      {
      case BESTELLVORSCHLAG:
        type = SimPurAOFragment.FragmentTyp.BESTELLVORSCHLAG;
        break;
      case BESTELLUNG:
        type = SimPurAOFragment.FragmentTyp.BESTELLUNG;
        break;
      case LAGERENTNAHME:
        type = SimPurAOFragment.FragmentTyp.LAGERENTNAHME;
        break;
      // A type not matched here leaves type null. The SimPurAOFragment constructor then throws
      // IllegalArgumentException, so building this object fails.
      default:
        break;
      }
    getFragments() .listIterator(getFragments().size()).add(new SimPurAOFragment(bed,
                                                                                 lte,
                                                                                 type,
                                                                                 bv,
                                                                                 agArray
                                                                                 ));
    // The object's span is the same as its single fragment's span, so the painted rectangle covers
    // the object's whole time range.
    this.setTimeSpan(new TimeSpan(bed, lte));
    }
  //==============================================================================================
  }

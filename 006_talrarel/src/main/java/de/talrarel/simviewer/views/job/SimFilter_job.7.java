package de.talrarel.simviewer.views.job;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimClassNameAlias;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimAuDaten;
import de.talrarel.simmodul.data.AbSimKdAuDaten;
import de.talrarel.simmodul.data.AbSimKdAuPosDaten;
import de.talrarel.simmodul.data.AbSimRSDaten;
import de.talrarel.simmodul.filter.objects.ISimFilterVorlage;
import de.talrarel.simmodul.filter.objects.SimFilterEntry;
import de.talrarel.simmodul.filter.objects.SimFilterObject;

import java.util.ArrayList;
import java.util.List;

@SimClassNameAlias("SimFilter_job")
public class SimFilter_job  implements ISimFilterVorlage
{
	/**
	 * Filter definition being applied; isAll() selects all-conditions mode (later entries are
	 * skipped once isOk is false) versus any-condition mode (every entry is evaluated).
	 */
	private SimFilterObject filter = null;
	/**
	 * Conditions of the filter; each check method picks out the entries whose key matches its own
	 * name and ignores the rest.
	 */
	private List<SimFilterEntry> objList = null;
	/**
	 * Cleared by any failing condition and never set back to true here; in all-conditions mode it
	 * also stops further entries of the same key from being evaluated.
	 */
	private boolean isOk = true;
	/**
	 * Set by any passing condition; with isOk this records whether at least one condition matched,
	 * which is what any-condition mode needs.
	 */
	private boolean only = false;

	/**
	 * Matches the dispatcher's name against the condition; a job without a dispatcher is passed on
	 * as null text, so the outcome for a missing dispatcher is decided by checkStringValue.
	 */
	private void checkDISPONENT(AbSimAuDaten simAuDaten)
	{
	  for (SimFilterEntry filterCond : this.objList)
	  {
	    // In all-conditions mode a key is tested only while nothing has failed yet; in
	    // any-condition mode every entry is tested, so a later pass can still set only after an
	    // earlier failure.
	    if (
	         ((filterCond.getKey().equals("DISPONENT")) && (this.filter.isAll()) && (this.isOk)) ||
           ((filterCond.getKey().equals("DISPONENT")) && (!this.filter.isAll()))
	       )
    {
	      String text = null;
	      
	      if (simAuDaten.getDisponent() != null)
	        text = simAuDaten.getDisponent().getName();
      
      if (checkStringValue(text, filterCond))
      {
	        this.only = true;
	      }
      else
      {
	        this.isOk = false;
	      }
	    }
	  }
	}
	
	private void checkDISPONENTNUMMER(AbSimAuDaten simAuDaten)
	{
	  for (SimFilterEntry filterCond : this.objList)
	  {
	    if (
	         ((filterCond.getKey().equals("DISPONENTNUMMER")) && (this.filter.isAll()) && (this.isOk)) ||
           ((filterCond.getKey().equals("DISPONENTNUMMER")) && (!this.filter.isAll()))
	       )
	    {
	      String text = null;
	      
	      if (simAuDaten.getDisponent() != null)
	        text = simAuDaten.getDisponent().getIdentnummer();
	      
	      if (checkStringValue(text, filterCond))
	      {
	        this.only = true;
	      }
	      else
	      {
	        this.isOk = false;
	      }
	    }
	  }
	}
	
	private void checkDISPONENTSUCH(AbSimAuDaten simAuDaten)
	{
	  for (SimFilterEntry filterCond : this.objList)
	  {
	    if (
	         ((filterCond.getKey().equals("DISPONENTSUCH")) && (this.filter.isAll()) && (this.isOk)) ||
           ((filterCond.getKey().equals("DISPONENTSUCH")) && (!this.filter.isAll()))
	       )
	    {
	      String text = null;
	      
	      if (simAuDaten.getDisponent() != null)
	        text = simAuDaten.getDisponent().getSuchwort();
	      
	      if (checkStringValue(text, filterCond))
	      {
	        this.only = true;
	      }
	      else
	      {
	        this.isOk = false;
	      }
	    }
	  }
	}
	
	/**
	 * Passes when the job text or the text of any operation matches; operation texts are only
	 * searched after the job text fails.
	 */
	private void checkPOSITIONSTEXT(AbSimAuDaten simAuDaten)
	{
	  for (SimFilterEntry filterCond : this.objList)
	  {
	    if (
	         ((filterCond.getKey().equals("POSITIONSTEXT")) && (this.filter.isAll()) && (this.isOk)) ||
           ((filterCond.getKey().equals("POSITIONSTEXT")) && (!this.filter.isAll()))
	       )
	    {
	      boolean found = false;
	      
	      // Line breaks are turned into spaces so a condition spanning two lines of text can still
	      // match; a null positionstext would throw here, as there is no null guard.
	      String text = simAuDaten.getPositionstext().replace(System.getProperty("line.separator"), " ");
	      found = checkStringValue(text, filterCond);
	      
      // Stops at the first matching operation; if the operation map is empty, the result of the
      // job text alone decides.
      if (!found)
        for (AbSimAgDaten ag : simAuDaten.getAgMap().values())
        {
	          text = ag.getPositionstext().replace(System.getProperty("line.separator"), " ");
	          found = checkStringValue(text, filterCond);
	        
	        if (found)
	          break;
	      }
	      
	      if (found)
	      {
	        this.only = true;
	      }
	      else
	      {
	        this.isOk = false;
	      }
	    }
	  }
	}
	
	private void checkDISPOA(AbSimAuDaten simAuDaten)
	{
	  for (SimFilterEntry filterCond : this.objList)
	  {
	    if (
	         ((filterCond.getKey().equals("DISPOA")) && (this.filter.isAll()) && (this.isOk)) ||
           ((filterCond.getKey().equals("DISPOA")) && (!this.filter.isAll()))
	       )
	    {
	      if (checkStringValue(simAuDaten.getDispoart(), filterCond))
	      {
	        this.only = true;
	      }
	      else
	      {
	        this.isOk = false;
	      }
	    }
	  }
	}
	
	private void checkPROJEKT(AbSimAuDaten simAuDaten)
	{
	  for (SimFilterEntry filterCond : this.objList)
	  {
	    if (
	         ((filterCond.getKey().equals("PROJEKT")) && (this.filter.isAll()) && (this.isOk)) ||
           ((filterCond.getKey().equals("PROJEKT")) && (!this.filter.isAll()))
	       )
	    {
	      String text = null;
	      
	      if (simAuDaten.getProjekt() != null)
	        text = simAuDaten.getProjekt().getName();
      
      if (checkStringValue(text, filterCond))
      {
	        this.only = true;
	      }
      else
      {
	        this.isOk = false;
	      }
	    }
	  }
	}
	
	private void checkPROJEKTNUMMER(AbSimAuDaten simAuDaten)
	{
	  for (SimFilterEntry filterCond : this.objList)
	  {
	    if (
	         ((filterCond.getKey().equals("PROJEKTNUMMER")) && (this.filter.isAll()) && (this.isOk)) ||
           ((filterCond.getKey().equals("PROJEKTNUMMER")) && (!this.filter.isAll()))
	       )
	    {
	      String text = null;
	      
	      if (simAuDaten.getProjekt() != null)
	        text = simAuDaten.getProjekt().getNummer();
	      
	      if (checkStringValue(text, filterCond))
	      {
	        this.only = true;
	      }
	      else
	      {
	        this.isOk = false;
	      }
	    }
	  }
	}
	
	private void checkPROJEKTSUCH(AbSimAuDaten simAuDaten)
	{
	  for (SimFilterEntry filterCond : this.objList)
	  {
	    if (
	         ((filterCond.getKey().equals("PROJEKTSUCH")) && (this.filter.isAll()) && (this.isOk)) ||
           ((filterCond.getKey().equals("PROJEKTSUCH")) && (!this.filter.isAll()))
	       )
	    {
	      String text = null;
	      
	      if (simAuDaten.getProjekt() != null)
	        text = simAuDaten.getProjekt().getSuchwort();
	      
	      if (checkStringValue(text, filterCond))
	      {
	        this.only = true;
	      }
	      else
	      {
	        this.isOk = false;
	      }
	    }
	  }
	}
	
	/**
	 * With isAllOps every operation must match; otherwise one matching operation is enough.
	 */
	private void checkOZEITLGRAD(AbSimAuDaten simAuDaten)
	{
	  for (SimFilterEntry filterCond : this.objList)
	  {
	    if (
	         ((filterCond.getKey().equals("OZEITLGRAD")) && (this.filter.isAll()) && (this.isOk)) ||
           ((filterCond.getKey().equals("OZEITLGRAD")) && (!this.filter.isAll()))
	       )
	    {
	      boolean found = false;
	      
	      if (filterCond.isAllOps())
	      {
	        // An order with no operations never passes in all-operations mode, even though the
	        // loop below would find nothing to reject.
	        found = simAuDaten.getAgMap().size() > 0;
	        
          for (AbSimAgDaten agDaten : simAuDaten.getAgMap().values())
          {
	          if (!checkIntegerValue(agDaten.getOffeneZeitLgrad(), filterCond))
	          {
	            found = false;
	            break;
	          }
	        }
	      }
      else
      {
        for (AbSimAgDaten agDaten : simAuDaten.getAgMap().values())
        {
	          if (checkIntegerValue(agDaten.getOffeneZeitLgrad(), filterCond))
	          {
	            found = true;
	            break;
	          }
	        }
	      }
	      
	      if (found)
	      {
	        this.only = true;
	      }
	      else
	      {
	        this.isOk = false;
	      }
	    }
	  }
	}
	
	private void checkPAKETSCHL(AbSimAuDaten simAuDaten)
	{
	  for (SimFilterEntry filterCond : this.objList)
	  {
	    if (
	         ((filterCond.getKey().equals("PAKETSCHL")) && (this.filter.isAll()) && (this.isOk)) ||
           ((filterCond.getKey().equals("PAKETSCHL")) && (!this.filter.isAll()))
	       )
	    {
	      boolean found = false;

      if (filterCond.isAllOps())
	      {
	        found = simAuDaten.getAgMap().size() > 0;
        for (AbSimAgDaten agDaten : simAuDaten.getAgMap().values())
	        {
	          if (!checkStringValue(agDaten.getPaketschluessel(), filterCond))
	          {
	            found = false;
	            break;
	          }
	        }
	      }
      else
      {
        for (AbSimAgDaten agDaten : simAuDaten.getAgMap().values())
        {
	          if (checkStringValue(agDaten.getPaketschluessel(), filterCond))
	          {
	            found = true;
	            break;
	          }
	        }
	      }
	      
	      if (found)
	      {
	        this.only = true;
	      }
	      else
	      {
	        this.isOk = false;
	      }
	    }
	  }
	}
	
	/**
	 * Passes on the job priority first, then on the priority of any single operation.
	 */
	private void checkSIMPRIO(AbSimAuDaten simAuDaten)
	{
	  for (SimFilterEntry filterCond : this.objList)
	  {
	    if (
	         ((filterCond.getKey().equals("SIMPRIO")) && (this.filter.isAll()) && (this.isOk)) ||
           ((filterCond.getKey().equals("SIMPRIO")) && (!this.filter.isAll()))
	       )
	    {
	      boolean found = false;
	      
	      found = checkIntegerValue(simAuDaten.getSimprio(), filterCond);
	      
	      if (!found)
	        for (AbSimAgDaten agDaten : simAuDaten.getAgMap().values())
        {
	          found = checkIntegerValue(agDaten.getSimprio(), filterCond);
	          
	          if (found)
	            break;
	        }
      
      if (found)
      {
	        this.only = true;
	      }
      else
      {
	        this.isOk = false;
	      }
	    }
	  }
	}
	
	private void checkABNRPO(AbSimAuDaten simAuDaten)
	{
	  for (SimFilterEntry filterCond : this.objList)
	  {
	    if (
	         ((filterCond.getKey().equals("ABNRPO")) && (this.filter.isAll()) && (this.isOk)) ||
           ((filterCond.getKey().equals("ABNRPO")) && (!this.filter.isAll()))
	       )
	    {
	      if (checkStringValue(simAuDaten.getAbnrpo(), filterCond))
	      {
	        this.only = true;
	      }
	      else
	      {
	        this.isOk = false;
	      }
	    }
	  }
	}
	/**
	 * In all-operations mode every resource of every operation must match; an operation with an
	 * empty resource list is skipped and does not count against the order.
	 */
	private void checkRESSSUCHWORT(AbSimAuDaten simAuDaten)
	{
	  for (SimFilterEntry filterCond : this.objList)
	  {
	    if (
	         ((filterCond.getKey().equals("RESSSUCHWORT")) && (this.filter.isAll()) && (this.isOk)) ||
           ((filterCond.getKey().equals("RESSSUCHWORT")) && (!this.filter.isAll()))
	       )
	    {
	      boolean found = false;
	      
	      if (filterCond.isAllOps())
	      {
	        // The order must have at least one operation; if those operations carry no resources
	        // at all, the condition still passes.
	        found = simAuDaten.getAgMap().size() > 0;
        // The label lets the first mismatching resource end both loops at once, since one failure
        // already settles the result.
        O1: for (AbSimAgDaten agDaten : simAuDaten.getAgMap().values())
        {
	          for (AbSimRSDaten rs : agDaten.getRessList())
	          {
	            if (!checkStringValue(rs.getSuchwort(), filterCond))
	            {
	              found = false;
	              break O1;
	            }
	          }
	        }
	      }
	      else
	      {
	        // The first matching resource anywhere in the order ends both loops.
	        O1: for (AbSimAgDaten agDaten : simAuDaten.getAgMap().values())
        {
	          for (AbSimRSDaten rs : agDaten.getRessList())
	          {
	            if (checkStringValue(rs.getSuchwort(), filterCond))
	            {
	              found = true;
	              break O1;
	            }
	          }
	        }
	      }
	      
	      if (found)
	      {
	        this.only = true;
	      }
	      else
	      {
	        this.isOk = false;
	      }
	    }
	  }
	}
	
	private void checkRESSIDENT(AbSimAuDaten simAuDaten)
	{
	  for (SimFilterEntry filterCond : this.objList)
	  {
	    if (
	         ((filterCond.getKey().equals("RESSIDENT")) && (this.filter.isAll()) && (this.isOk)) ||
           ((filterCond.getKey().equals("RESSIDENT")) && (!this.filter.isAll()))
	       )
	    {
	      boolean found = false;
	      
	      if (filterCond.isAllOps())
	      {
	        found = simAuDaten.getAgMap().size() > 0;
        O1: for (AbSimAgDaten agDaten : simAuDaten.getAgMap().values())
        {
	          for (AbSimRSDaten rs : agDaten.getRessList())
	          {
	            if (!checkStringValue(rs.getIdentnr(), filterCond))
	            {
	              found = false;
	              break O1;
	            }
	          }
	        }
	      }
	      else
	      {
	        O1: for (AbSimAgDaten agDaten : simAuDaten.getAgMap().values())
        {
	          for (AbSimRSDaten rs : agDaten.getRessList())
	          {
	            if (checkStringValue(rs.getIdentnr(), filterCond))
	            {
	              found = true;
	              break O1;
	            }
	          }
	        }
	      }
	      
	      if (found)
	      {
	        this.only = true;
	      }
	      else
	      {
	        this.isOk = false;
	      }
	    }
	  }
	}
	
	private void checkRESSNAME(AbSimAuDaten simAuDaten)
	{
	  for (SimFilterEntry filterCond : this.objList)
	  {
	    if (
	         ((filterCond.getKey().equals("RESSNAME")) && (this.filter.isAll()) && (this.isOk)) ||
           ((filterCond.getKey().equals("RESSNAME")) && (!this.filter.isAll()))
	       )
	    {
	      boolean found = false;
	      
	      if (filterCond.isAllOps())
	      {
	        found = simAuDaten.getAgMap().size() > 0;
        O1: for (AbSimAgDaten agDaten : simAuDaten.getAgMap().values())
        {
	          for (AbSimRSDaten rs : agDaten.getRessList())
	          {
	            if (!checkStringValue(rs.getBezeichnung(), filterCond))
	            {
	              found = false;
	              break O1;
	            }
	          }
	        }
	      }
	      else
	      {
	        O1: for (AbSimAgDaten agDaten : simAuDaten.getAgMap().values())
        {
	          for (AbSimRSDaten rs : agDaten.getRessList())
	          {
	            if (checkStringValue(rs.getBezeichnung(), filterCond))
	            {
	              found = true;
	              break O1;
	            }
	          }
	        }
	      }
	      
	      if (found)
	      {
	        this.only = true;
	      }
	      else
	      {
	        this.isOk = false;
	      }
	    }
	  }
	}
	
	private void checkAPSFPRIO(AbSimAuDaten simAuDaten)
	{
	  for (SimFilterEntry filterCond : this.objList)
	  {
	    if (
	         ((filterCond.getKey().equals("APSFPRIO")) && (this.filter.isAll()) && (this.isOk)) ||
           ((filterCond.getKey().equals("APSFPRIO")) && (!this.filter.isAll()))
	       )
	    {
	      boolean found = false;
	      found = checkIntegerValue(simAuDaten.getApsfprio(), filterCond);
	      
	      if (found)
	      {
	        this.only = true;
	      }
	      else
	      {
	        this.isOk = false;
	      }
	    }
	  }
	}
	
	/**
	 * Applies the boolean condition to each operation's predecessor flag, with the same
	 * all-versus-any rule used for the other operation-level fields.
	 */
	private void checkPREDECESSORFINISHED(AbSimAuDaten simAuDaten)
	{
	  for (SimFilterEntry filterCond : this.objList)
	  {
	    if (
	         ((filterCond.getKey().equals("PREDECESSORFINISHED")) && (this.filter.isAll()) && (this.isOk)) ||
           ((filterCond.getKey().equals("PREDECESSORFINISHED")) && (!this.filter.isAll()))
	       )
	    {
	      boolean found = false;
	      
	      if (filterCond.isAllOps())
	      {
	        found = simAuDaten.getAgMap().size() > 0;
        for (AbSimAgDaten agDaten : simAuDaten.getAgMap().values())
        {
	          if (!checkBooleanValue(agDaten.isPredecessorFinished(), filterCond))
	          {
	            found = false;
	            break;
	          }
	        }
	      }
	      else
	      {
	        for (AbSimAgDaten agDaten : simAuDaten.getAgMap().values())
	        {
	          if (checkBooleanValue(agDaten.isPredecessorFinished(), filterCond))
	          {
	            found = true;
	            break;
	          }
	        }
	      }
	      
	      if (found)
	      {
	        this.only = true;
	      }
	      else
	      {
	        this.isOk = false;
	      }
	    }
	  }
	}
	
	private void checkMATERIALAVAILABILITY(AbSimAuDaten simAuDaten)
	{
    for (SimFilterEntry filterCond : this.objList)
    {
	    if (
	         ((filterCond.getKey().equals("MATERIALAVAILABILITY")) && (this.filter.isAll()) && (this.isOk)) ||
           ((filterCond.getKey().equals("MATERIALAVAILABILITY")) && (!this.filter.isAll()))
	       )
	    {
	      // The availability code is turned into a settings key, and the text stored under that
	      // key is compared, so the filter works on the displayed label rather than on the raw
	      // code.
	      String jobMaterial = AppSettings.getSetting("MODUL_ABSIMAGDATEN_MATERIAL_AVAILABILITY_" + simAuDaten.getMaterialAvailability());
	      if (checkStringValue(jobMaterial, filterCond))
	      {
	        this.only = true;
	      }
	      else
	      {
	        this.isOk = false;
	      }
	    }
	  }
	}
	
	/**
	 * True when any operation has a predecessor whose order type is "BA"; the boolean result is
	 * then compared against the condition's expected value.
	 */
	private void checkBETRIEBSAUFTRAG(AbSimAuDaten simAuDaten)
	{
	  for (SimFilterEntry filterCond : this.objList)
	  {
	    if (
	         ((filterCond.getKey().equals("BETRIEBSAUFTRAG")) && (this.filter.isAll()) && (this.isOk)) ||
           ((filterCond.getKey().equals("BETRIEBSAUFTRAG")) && (!this.filter.isAll()))
	       )
	    {
	      boolean found = false;
	      
      // The break leaves only the inner loop, so outer operations are still visited after a hit;
      // found stays true, so only time is lost.
      for (AbSimAgDaten agDaten : simAuDaten.getAgMap().values())
        for (AbSimAgDaten vAg : agDaten.getVorgaengerAgList())
        {
		        // A predecessor without an order is skipped; a null type on a present order would
		        // throw.
		        if (
		             (vAg.getAgAuftrag() != null) &&
		             (vAg.getAgAuftrag().getTyp().equals("BA"))
		           )
		        {
	            found = true;
	            break;
	          }
	        }
	      
	      if (checkBooleanValue(found, filterCond))
	      {
	        this.only = true;
	      }
	      else
	      {
	        this.isOk = false;
	      }
	    }
	  }
	}
	
	/**
	 * Like BETRIEBSAUFTRAG, but a predecessor of type "FV" or "BA" counts.
	 */
	private void checkPRODUCTION(AbSimAuDaten simAuDaten)
	{
	  for (SimFilterEntry filterCond : this.objList)
	  {
	    if (
	         ((filterCond.getKey().equals("PRODUCTION")) && (this.filter.isAll()) && (this.isOk)) ||
           ((filterCond.getKey().equals("PRODUCTION")) && (!this.filter.isAll()))
	       )
	    {
	      boolean found = false;
	      
      for (AbSimAgDaten agDaten : simAuDaten.getAgMap().values())
        for (AbSimAgDaten vAg : agDaten.getVorgaengerAgList())
        {
	          if (
	               (vAg.getAgAuftrag() != null) &&
	               ((vAg.getAgAuftrag().getTyp().equals("FV")) ||
	                (vAg.getAgAuftrag().getTyp().equals("BA")))
	             )
          {
	            found = true;
	            break;
	          }
	        }
	      
	      if (checkBooleanValue(found, filterCond))
	      {
	        this.only = true;
	      }
	      else
	      {
	        this.isOk = false;
	      }
	    }
	  }
	}
	
	/**
	 * Like BETRIEBSAUFTRAG, but only predecessors of type "FV" count.
	 */
	private void checkFERTIGUNGSVORSCHLAG(AbSimAuDaten simAuDaten)
	{
	  for (SimFilterEntry filterCond : this.objList)
	  {
	    if (
	         ((filterCond.getKey().equals("FERTIGUNGSVORSCHLAG")) && (this.filter.isAll()) && (this.isOk)) ||
           ((filterCond.getKey().equals("FERTIGUNGSVORSCHLAG")) && (!this.filter.isAll()))
	       )
	    {
	      boolean found = false;
	      
      for (AbSimAgDaten agDaten : simAuDaten.getAgMap().values())
      {
        for (AbSimAgDaten vAg : agDaten.getVorgaengerAgList())
	        {
	          if (
	               (vAg.getAgAuftrag() != null) &&
	               (vAg.getAgAuftrag().getTyp().equals("FV"))
	             )
          {
	            found = true;
	            break;
	          }
	        }
	      }
      
      if (checkBooleanValue(found, filterCond))
      {
	        this.only = true;
	      }
      else
      {
	        this.isOk = false;
	      }
	    }
	  }
	}
	
	private void checkPRODPLAN_WRITTEN(AbSimAuDaten simAuDaten)
	{
	  for (SimFilterEntry filterCond : this.objList)
	  {
	    if (
	         ((filterCond.getKey().equals("PRODPLAN_WRITTEN")) && (this.filter.isAll()) && (this.isOk)) ||
           ((filterCond.getKey().equals("PRODPLAN_WRITTEN")) && (!this.filter.isAll()))
	       )
	    {
	      boolean found = false;
	      
	      found = simAuDaten.isProdplanWritten();
	      
	      if (checkBooleanValue(found, filterCond))
	      {
	        this.only = true;
	      }
	      else
	      {
	        this.isOk = false;
	      }
	    }
	  }
	}
	
	/**
	 * Collects whether any relevant customer order position has the flag set or not set, so that
	 * GILT and GILTNICHT can both pass for a mix of positions.
	 */
	private void checkLTERM_WRITTEN(AbSimAuDaten simAuDaten)
	{
	  for (SimFilterEntry filterCond : this.objList)
	  {
	    if (
	         ((filterCond.getKey().equals("LTERM_WRITTEN")) && (this.filter.isAll()) && (this.isOk)) ||
           ((filterCond.getKey().equals("LTERM_WRITTEN")) && (!this.filter.isAll()))
	       )
	    {
	      boolean foundTrue = false;
	      boolean foundFalse = false;
	      
	      // The cache is keyed by the job's position id; a miss returns null and leads to the
	      // position list below.
	      AbSimKdAuPosDaten kda = (AbSimKdAuPosDaten) AbSimKdAuPosDaten.getCache().get(simAuDaten.getIdAuftragspos());
	      
	        // A blanket-order position says nothing on its own, so the job's own position list is
	        // searched instead, skipping blanket orders.
	        if (
	             (kda == null) ||
	             (kda.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER))
	           )
	        {
	          for (AbSimKdAuPosDaten kda2 : simAuDaten.getKdAuPosList())
	          {
	            // When every listed position belongs to a blanket order, neither flag is set, and
	            // both GILT and GILTNICHT fail.
	            if (kda2.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER))
	              continue;
	            
	            if (kda2.isLtermWritten())
	              foundTrue = true;
	            else
	              foundFalse = true;
	          }
	        }
	        else
	        {
	          if (kda.isLtermWritten())
	            foundTrue = true;
	          else
	            foundFalse = true;
	        }
	      
	      // Only GILT and GILTNICHT are handled; any other operator changes neither only nor isOk,
	      // so that condition is in effect ignored.
	      switch (filterCond.getOp())
	      {
	        case GILT :
	          if (foundTrue)
	            only = true;
	          else
	            isOk = false;
	        break;
	        case GILTNICHT :
	          if (foundFalse)
	            only = true;
	          else
	            isOk = false;
	        break;
	        default :
	      }
	    }
	  }
	}
	
	/**
	 * Only primary-demand jobs can pass; for any other job found stays false, so the condition
	 * fails whatever its operator.
	 */
	private void checkAPSSIMTERM(AbSimAuDaten simAuDaten)
	{
	  for (SimFilterEntry filterCond : objList)
	  {
	    if (
	         ((filterCond.getKey().equals("APSSIMTERM")) && (filter.isAll()) && (isOk)) ||
	         ((filterCond.getKey().equals("APSSIMTERM")) && (!filter.isAll()))
	       )
	    {
	      boolean found = false;
	      
	      if (simAuDaten.isPrimaerbedarf())
	      {
          List<AbSimKdAuPosDaten> positionen =
          new ArrayList<AbSimKdAuPosDaten>();
          // eigene Position aus dem Cache, sonst alle Positionen des Auftrags
          AbSimKdAuPosDaten pos =
	          (AbSimKdAuPosDaten)
	          AbSimKdAuPosDaten.getCache().get(simAuDaten.getIdAuftragspos());
	        
	        // The cached position wins; the full list is used only when the position id is not in
	        // the cache.
	        if (pos != null)
	          positionen.add(pos);
	        else
	          positionen.addAll(simAuDaten.getKdAuPosList());
	        
	        if (filterCond.isAllOps())
	        {
	          // An empty position list never passes in all-positions mode.
	          found = positionen.size() > 0;
	          
	          for (AbSimKdAuPosDaten position : positionen)
	          {
	            // A single position outside the condition makes the whole job fail in
	            // all-positions mode.
	            if (!checkLongValue(position.getApssimterm(), filterCond))
	            {
	              found = false;
	              break;
	            }
	          }
	        }
	        else
	        {
	          for (AbSimKdAuPosDaten position : positionen)
	          {
	            if (checkLongValue(position.getApssimterm(), filterCond))
	            {
	              found = true;
	              break;
	            }
	          }
	        }
	      }
	      
	      if (found)
	      {
	        this.only = true;
	      }
	      else
	      {
	        this.isOk = false;
	      }
	    }
	  }
	}
}

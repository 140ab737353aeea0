/*
 * Holds one time slice of a resource's timeline with a count, and turns that count into a fill
 * colour and an optional label for drawing. getCol matches the count against the configured colour
 * list and also sets the label that getTextForElement returns, so the label is current only after
 * getCol has run. Labels come from a text method looked up by name through reflection.
 */
package de.talrarel.simviewer.views.eng;

import com.dlsc.flexgantt.model.TimeSpan;

import de.talrarel.simmodul.basics.SimCustomizedClassLoader;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.interfaces.ISimTLO;
import de.talrarel.simmodul.basics.objects.SimDesignEntry;
import de.talrarel.simmodul.data.AbSimRSDaten;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.views.adm.SimViewerAbSimText;
import de.talrarel.simviewer.views.adm.SimViewerAbSimTextObject;

import java.awt.Color;
import java.lang.reflect.Method;

public class SimEngAORessFragment extends TimeSpan implements ISimTLO
{
	private int intValue = -1;
	
	private Color col = null;
	
	private String textForElement = "";
	
	private SimEngAORess ao = null;
	
	public SimEngAORessFragment (long pStartTime, long pEndTime, int pIntValue, SimEngAORess pao)
	{
		super(pStartTime, pEndTime);
		intValue = pIntValue;
		ao = pao;
	}

	public Color getCol() 
	{
		// Counts of zero or less yield no colour, and the renderer then skips the slice.
		if (intValue<=0)
		{
			return null;
		}
		// Yellow is the fallback when no entry's range holds the count. The loop does not stop at
		// a match, so a later matching entry overrides an earlier one. The lower bound is excluded
		// and the upper included: from 2, to 4 matches counts 3 and 4 but not 2.
		col = Color.YELLOW;
		for (SimDesignEntry entry : SimV.getSimSettings().getSimEngAgColorList())
		{
			// An entry with an empty name applies to every resource; otherwise it applies only
			// when its name equals the owning resource's getBezeichnung.
			if (entry.getEntryName().equals(""))
			{
				if (entry.getFromValueInt()<intValue
						&& entry.getToValueInt()>=intValue)
				{
					col = new Color(entry.getRed(),entry.getGreen(),entry.getBlue());
					if (entry.isShowing()==true
							&& entry.getTextValue().equals("")==false)
					{
						textForElement = generateText(entry.getTextValue());
					} else
					{
						textForElement = "";
					}
				}
			} else 
			if (entry.getEntryName().equals(((AbSimRSDaten)ao.getUserObject()).getBezeichnung()))
			{
				if (entry.getFromValueInt()<intValue
						&& entry.getToValueInt()>=intValue)
				{
					col = new Color(entry.getRed(),entry.getGreen(),entry.getBlue());
					if (entry.isShowing()==true
							&& entry.getTextValue().equals("")==false)
					{
						textForElement = generateText(entry.getTextValue());
					} else
					{
						textForElement = "";
					}
				}
			}
		}
		return col;
	}
		
	public String getTextForElement() 
	{
		return textForElement;
	}

	@SuppressWarnings("unchecked")
	private String generateText(String pEntryText)
	{
        String ret = ""; 
		try
        {
            Method lMethod = null;
            Class<?>[] methodParameters = new Class[1];
            methodParameters[0] = ISimTLO.class;               
            // The alias map turns "get_" plus the entry text into a method name on
            // SimViewerAbSimText; that method must take one ISimTLO, which receives this fragment.
            String methodenName = (String)SimCustomizedClassLoader.getMethodNameAliasMap().get("get_"+pEntryText);
            lMethod = SimViewerAbSimText.class.getMethod(methodenName, methodParameters);
            SimViewerAbSimTextObject sats = (SimViewerAbSimTextObject)lMethod.invoke(SimViewerAbSimText.class, new Object[] { (ISimTLO)this } );
            ret = sats.getText();            
        } catch (Exception e) 
        {        	
        	// Any failure, such as a missing alias or method, is logged and leaves the label
        	// empty.
        	SimLoggingManager.logInfo("SimEngAORessFragment generateText "+pEntryText+" not found", 0);
        }
		return ret;
	}

	public int getIntValue() 
	{
		return intValue;
	}

	public SimEngAORess getAo() 
	{
		return ao;
	}	
	
}

/*
 * Represents one time span of a customer order position on the Gantt timeline, marked as on time,
 * late or early, and decides the fill color and label used when it is painted. Both color and
 * label are computed inside getCol, from the type, the customer design list in the viewer settings
 * and the customer name of the position's order. The label is kept in a field, so
 * getTextForElement returns the text from the most recent getCol call. Label text comes from a
 * reflective lookup of a text method keyed by a design entry's text value.
 */
package de.talrarel.simviewer.views.kun;

import com.dlsc.flexgantt.model.TimeSpan;

import de.talrarel.simmodul.basics.SimCustomizedClassLoader;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.interfaces.ISimTLO;
import de.talrarel.simmodul.basics.objects.SimDesignEntry;
import de.talrarel.simmodul.data.AbSimKdAuPosDaten;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.views.adm.SimViewerAbSimText;
import de.talrarel.simviewer.views.adm.SimViewerAbSimTextObject;

import java.awt.Color;
import java.lang.reflect.Method;

public class SimKundeJobPosAOFragment extends TimeSpan implements ISimTLO {
	
	public enum FragmentTyp {
		INTIME, // in time
		LATE,
		EARLY
	}
	
	/**
	 * Set once in the constructor and never null; selects the branch taken in getCol.
	 */
	private FragmentTyp typ = null;
	private Color col = null;
	/**
	 * Written only as a side effect of getCol in the EARLY and LATE branches; the INTIME branch
	 * leaves whatever value it already had.
	 */
	private String textForElement = "";
	private AbSimKdAuPosDaten kdaupos = null;

	public SimKundeJobPosAOFragment(long startOffset, long endOffset, FragmentTyp fragmentTyp,
		AbSimKdAuPosDaten kdaupos) {
		super(startOffset, endOffset);

		// A null type is rejected here because getCol switches on it, and switching on a null enum
		// throws a NullPointerException.
		if (fragmentTyp == null) {
			throw new IllegalArgumentException("fragmentTyp darf nicht null sein"); // unchecked exception
		}

		this.typ = fragmentTyp;
		this.kdaupos = kdaupos;
	}

	public Color getCol() {

		switch (typ) {

		case INTIME:
			col = SimLayoutManager.getIntimeColorWithoutAlpha();

			// A design entry whose name equals the customer name replaces the default with its RGB
			// at alpha 100; if several entries match, the last one wins. Positions without an
			// order or customer keep the default.
			for (SimDesignEntry de : SimV.getSimSettings().getSimKunColorList()) {
				if (this.kdaupos.getKdAu() != null) {
					if (this.kdaupos.getKdAu().getKunde() != null) {
						if (de.getEntryName().equals(this.kdaupos.getKdAu().getKunde().getKundenname())) {
							col = new Color (de.getRed(), de.getGreen(), de.getBlue(), 100);
						}
					}
				}
			}
			
			break;

		case EARLY:
			col = new Color(Color.BLACK.getRed(), Color.BLACK.getGreen(), Color.BLACK.getBlue(), 50);

			// Entries with an empty name act as the general label setting, but every entry
			// overwrites the text, so only the last entry in the list decides what this loop
			// leaves behind.
			for (SimDesignEntry de : SimV.getSimSettings().getSimKunColorList()) {
				if (de.getEntryName().equals("") && de.isShowing()) {
					this.textForElement = generateText(de.getTextValue());
				}
				else {
					this.textForElement = "";
				}
			}

			// A customer-specific entry then overrides the general result: if it is showing and
			// has a non-empty text value, its generated text is used; otherwise the label is
			// cleared.
			for (SimDesignEntry de : SimV.getSimSettings().getSimKunColorList()) {
				if (this.kdaupos.getKdAu() != null) {
					if (this.kdaupos.getKdAu().getKunde() != null) {
						if (de.getEntryName().equals(this.kdaupos.getKdAu().getKunde().getKundenname())) {
							if (de.isShowing() && !de.getTextValue().equals("")) {
								this.textForElement = generateText(de.getTextValue());
							}
							else {
								this.textForElement = "";
							}
						}
					}
				}
			}

			break;
			
			case LATE:
				col = SimLayoutManager.getLateColorWithoutAlpha();

				for (SimDesignEntry de : SimV.getSimSettings().getSimKunColorList()) {
					if (de.getEntryName().equals("") && de.isShowing()) {
						this.textForElement = generateText(de.getTextValue());
					}
					else {
						this.textForElement = "";
					}
				}

				for (SimDesignEntry de : SimV.getSimSettings().getSimKunColorList()) {
					if (this.kdaupos.getKdAu() != null) {
						if (this.kdaupos.getKdAu().getKunde() != null) {
							if (de.getEntryName().equals(this.kdaupos.getKdAu().getKunde().getKundenname())) {
								if (de.isShowing() && !de.getTextValue().equals("")) {
									this.textForElement = generateText(de.getTextValue());
								}
								else {
									this.textForElement = "";
								}
							}
						}
					}
				}
				
				break;


		default:
			col = new Color(Color.RED.getRed(), Color.RED.getGreen(), Color.RED.getBlue(), 0);
			break;
		}

		return col;
	}
	
	public String getTextForElement() {
		return this.textForElement;
	}
	
	/**
	 * Looks up the alias map under get_ plus the text value, then calls the SimViewerAbSimText
	 * method of that name that takes an ISimTLO, passing this fragment, and returns its text. Any
	 * failure, including an unknown key, is logged and yields an empty string.
	 */
	private String generateText(String params) {
		String text = "";
		
		try {
			String call = (String) SimCustomizedClassLoader.getMethodNameAliasMap().get("get_" + params);
			Method m = SimViewerAbSimText.class.getMethod(call, new Class[] {ISimTLO.class});
			SimViewerAbSimTextObject tmpao1 = (SimViewerAbSimTextObject) m.invoke(SimViewerAbSimText.class,
				new Object[] {this});
			text = tmpao1.getText();
		}
		catch (Exception e) {
			SimLoggingManager.logInfo("SimKundeJobPosAOFragment generateText " + params + " not found", 0);
		}
		
		return text;
	}

	/**
	 * @return the typ
	 */
	public FragmentTyp getTyp() {
		return typ;
	}

	/**
	 * @return the kdaupos
	 */
	public AbSimKdAuPosDaten getKdaupos() {
		return kdaupos;
	}
}

/*
 * Describes one time slice of an operation and works out its fill colour and its label text.
 * getCol starts from green and turns red when the job's delay in days exceeds a threshold setting,
 * which defaults to 5 and is written back if missing. For TL fragments getAgColor may then
 * override the colour by customer, article or custom layout rule, depending on a setting. The
 * label is produced as a side effect of that lookup by a reflective call into SimViewerAbSimText,
 * so getTextForElement only reflects the most recent getCol call.
 */
package de.talrarel.simviewer.views.eng;

import com.dlsc.flexgantt.model.TimeSpan;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimCustomizedClassLoader;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.interfaces.ISimTLO;
import de.talrarel.simmodul.basics.objects.SimDesignEntry;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimAuDaten;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.views.adm.SimViewerAbSimText;
import de.talrarel.simviewer.views.adm.SimViewerAbSimTextObject;
import de.talrarel.simviewer.views.job.SimJobDaten;

import java.awt.Color;

public class SimEngAOAgFragment extends TimeSpan implements ISimTLO {

	/**
	 * Never null once constructed, because the constructor rejects a null type.
	 */
	private FragmentTyp typ = null;

	private AbSimAgDaten ag = null;

	private Color col = null;

	/**
	 * Stays empty until getCol has run, and the renderer reads it only after painting the fills.
	 */
	private String textForElement = "";

	/**
	 * The two times are passed to TimeSpan as start and end.
	 */
	public SimEngAOAgFragment(long time, long time2, FragmentTyp fragmentTyp, AbSimAgDaten ag){
		super(time, time2);
		if (fragmentTyp != null){
			this.typ = fragmentTyp;
		} else {
			throw new IllegalArgumentException("fragmentTyp darf nicht null sein");
		}
		this.ag = ag;
	}

	public FragmentTyp getFragmentType() {
		return typ;
	}

	public enum FragmentTyp {
		TL;
	}


	public Color getCol() {
		// Reset on every call so that a colour from an earlier call never carries over.
		col = Color.GREEN;
		
		// ÜBERFÄLLIGE AGs ERKENNEN
		SimJobDaten jobDaten = (SimJobDaten) SimJobDaten.getCache().get(ag.getAgAuftrag().getId());
		// The setting holds a number of days as text, and Integer.parseInt below throws if it is
		// not numeric.
		String verspaetungTage = AppSettings.getSetting("V_C_VIEWER_ENG_THRESHOLD");
		if (verspaetungTage == null){
			AppSettings.setSetting("V_C_VIEWER_ENG_THRESHOLD", "5");
			verspaetungTage = "5";
		}

		// Example: with a threshold of "5", a job 6 days late is painted red, while one exactly 5
		// days late stays green.
		if (jobDaten.getTageVerspaetung() > Integer.parseInt(verspaetungTage)){
			col = Color.RED;
		}

		// TL is the only constant, so every fragment goes through getAgColor, which may replace
		// the red overdue colour.
		switch (this.getFragmentType()) {
		case TL: 			
			getAgColor();
			break;
		}
		
		return col;
	}

	public String getTextForElement() {
		return textForElement;
	}

	private void generateText(String textAreaContent){
		// Cleared first so that a failed lookup leaves an empty label rather than the previous
		// text.
		textForElement = "";
		try {
			// The alias map turns "get_" plus the configured text key into a method name, and that
			// method of SimViewerAbSimText takes this fragment as an ISimTLO and returns a text
			// object. It is invoked with the class object as target, which works for a static
			// method. Any failure, such as a missing alias or method, is caught and only logged.
			String methodNameKey = (String) SimCustomizedClassLoader.getMethodNameAliasMap().get("get_" + textAreaContent);
			textForElement = ((SimViewerAbSimTextObject) SimViewerAbSimText.class.getMethod(methodNameKey, new Class[]{ISimTLO.class}).invoke(SimViewerAbSimText.class, new Object[]{this})).getText();
		} catch (Exception ex) {
			SimLoggingManager.logInfo("SimEngAOAgFragment generateText " + textAreaContent + " not found" , 0);
		}
	}


	/**
	 * Returns the AgDaten this fragment belongs to.
	 * @return the AgDaten of this fragment
	 */
	public AbSimAgDaten getAg() {
		return ag;
	}

	private void getAgColor(){
		// Only entries named "WORK" or the configured alias decide the label. The last matching
		// entry wins, and the colour of these entries is not used.
		for (SimDesignEntry entry : SimV.getSimSettings().getSimAgColorList()) {
			if (entry.getEntryName().equals("WORK") || 
					entry.getEntryName().equals(AppSettings.getSetting("MODUL_ADMIN_LB_AG_FRAMENT_WORK"))){

				if (entry.isShowing() && !entry.getTextValue().equals("")){
					generateText(entry.getTextValue());
				} else {
					textForElement = "";
				}
			}
		}

		AbSimAuDaten aufDaten = this.ag.getAgAuftrag();

		// Farbzuweisung über den Kunden 
		if (AppSettings.getSetting("V_C_VIEWER_JOB_COLOR_AG").equals("V_ADMIN_JOB_FARBE_KUNDE") && 
				aufDaten.getAuKunde() != null) {

			if (aufDaten.getAuKunde().getFarbe() != null && AppSettings.getSetting("V_C_VIEWER_JOB_COLOR_VIEWER").equals("0")){
				col = aufDaten.getAuKunde().getFarbe();
			} else {			
				for (SimDesignEntry entry : SimV.getSimSettings().getSimKunColorList()) {
					// The scan does not stop at the first match, so a later entry with the same
					// name overrides both colour and text.
					if (entry.getEntryName().equals(aufDaten.getAuKunde().getKundenname())) {
						col = new Color(entry.getRed(), entry.getGreen(), entry.getBlue());

						if (entry.isShowing() && !entry.getTextValue().equals("")){
							generateText(entry.getTextValue());					
						} else {
							textForElement = "";
						}
					}
				}
			}
		}

		// Farbzuweisung über den Artikel
		if (AppSettings.getSetting("V_C_VIEWER_JOB_COLOR_AG").equals("V_ADMIN_JOB_FARBE_ARTIKEL")) {
			// The else branch is also reached when the order has no article, which is why the loop
			// repeats the null check.
			if (aufDaten.getAuArtikel() != null && 
					aufDaten.getAuArtikel().getFarbe() != null && AppSettings.getSetting("V_C_VIEWER_JOB_COLOR_VIEWER").equals("0")){
				col = aufDaten.getAuArtikel().getFarbe();
			} else {
				for (SimDesignEntry entry : SimV.getSimSettings().getSimArtikelColorList()){
					if (aufDaten.getAuArtikel() != null && entry.getEntryName().equals(aufDaten.getAuArtikel().getArtikelName())) {
						col = new Color(entry.getRed(), entry.getGreen(), entry.getBlue());
						if (entry.isShowing() && !entry.getTextValue().equals("")){
							generateText(entry.getTextValue());					
						} else {
							textForElement = "";
						}
					}
				} 
			}
		} 

		// Farbzuweisung über die CustomLayoutRegel
		if (AppSettings.getSetting("V_C_VIEWER_JOB_COLOR_AG").equals("V_ADMIN_LAY_CUSTOMCOLORS")) {
			Color color = ag.getCustomColor();
			if (color!= null) {
				col = color;
			}
		}

	}





}

package de.talrarel.simviewer.subview.overview.bottleneck;

import com.dlsc.flexgantt.model.TimeSpan;

import de.talrarel.simmodul.basics.objects.SimDesignEntry;
import de.talrarel.simviewer.init.SimV;

import java.awt.Color;

/**
 * Abschnitt eines Engpassbalkens mit der mittleren Anzahl wartender Arbeitsgaenge.
 */
public class SimOverviewBottleneckAOFragment extends TimeSpan {

	private float anzahl = 0;

	public SimOverviewBottleneckAOFragment(long from, long to, float anzahl) {
		super(from, to);
		this.anzahl = anzahl;
	}

	public float getAnzahl() {
		return anzahl;
	}

	/**
	 * Gaps (anzahl <= 0) show no text.
	 */
	public String getTextForElement() {
		if (anzahl > 0) {
			return String.valueOf(anzahl);
		}
		return "";
	}

	/**
	 * Farbe nach den allgemeinen Eintraegen (ohne Ressourcenname) der Engpass-Darstellung
	 * (von &lt; Anzahl &lt;= bis, der letzte Treffer gilt, sonst gelb); Luecken bleiben weiss.
	 */
	public Color getCol() {
		if (anzahl <= 0) {
			return Color.WHITE;
		}
		Color col = Color.YELLOW;
		for (SimDesignEntry entry : SimV.getSimSettings().getSimEngAgColorList()) {
			// Only entries with an empty entry name count. The integer bounds are compared with
			// the float count: from 2, to 5 matches 2.5 and 5, but not 2.
			if (entry.getEntryName().equals("") && entry.getFromValueInt() < anzahl && entry.getToValueInt() >= anzahl) {
				col = new Color(entry.getRed(), entry.getGreen(), entry.getBlue());
			}
		}
		return col;
	}
}

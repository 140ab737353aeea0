package de.talrarel.simviewer.subview.cost;

import java.awt.Color;

import javax.swing.ImageIcon;

/**
 * Objekt zum Darstellen der Daten in der linken Table
 */
public class SimCostMainTableObject {
	
	/**
	 * fc is never null after construction because it falls back to black; bc, ic and node keep
	 * whatever is passed, including null.
	 */
	private Color fc = null;
	private Color bc = null;
	private ImageIcon ic = null;
	private String text = "";
	private String deviation = "";
	private boolean compound = false;
	private ISimCostNode node = null;
	/**
	 * sortClass decides how the comparator casts sortObject; two cells are only ordered against
	 * each other when their sortClass is the same.
	 */
	private Class<?> sortClass = null;

	/**
	 * May be null; such cells sort before all others in ascending order.
	 */
	private Object sortObject = null;
	
	/**
	 * Konstruktor 
	 * @param t der anzuzeigende Text der Zelle	
	 * @param dev der Mehr-/Minderwert der Ursprungsdaten
	 * @param i das anzuzeigende Icon der Zelle
	 * @param c1 die Vordergrundfarbe der Zelle
	 * @param b true, wenn in der MainTable das Icon rechts neben den Text gesetzt
	 * @param n der KnontenBO
	 * @param sc die ursprüngliche Klasse des Objektes, um in der Sortierung anhand dieser das min/Max Kriterium auszuwählen 
	 * @param so das Objekt, welches beim Sortieren der Tabelle herangezogen werden soll
	 * @param c2 die Hintergrundfarbe der Zelle
	 */
	public SimCostMainTableObject(String t, String dev, ImageIcon i, Color c1, boolean b, ISimCostNode n, Class<?> sc, Object so, Color c2) {
		text = t;
		deviation = dev;
		ic = i;
		fc = c1;
		compound = b;
		node = n;
		sortClass = sc;
		sortObject = so;
		bc = c2;
		
		// This fallback means getForegroundColor never returns null.
		if (fc == null)
		    fc = Color.BLACK;
	}

	/**
	 * liefert die ursprüngliche Klasse des Objektes 
	 * @return die ursprüngliche Klasse des Objektes
	 */
	public Class<?> getSortClass() {
		return sortClass;
	}

	/**
	 * liefert ein Objekt, welches beim Sortieren der Tabelle herangezogen werden soll
	 * @return ein Objekt, welches beim Sortieren der Tabelle herangezogen werden soll
	 */
	public Object getSortObject() {
		return sortObject;
	}

	/**
	 * liefert den anzuzeigenden Text der Zelle
	 * @return der anzuzeigende Text der Zelle
	 */
	public String getText() {
		return text;
	}
	
	/**
	 * liefert den Mehr-/Minderwert der Ursprungsdaten
	 * @return der Mehr-/Minderwert der Ursprungsdaten
	 */
	public String getDeviation() {
		return deviation;
	}

	/**
	 * liefert das anzuzeigende Icon der Zelle
	 * @return das anzuzeigende Icon der Zelle
	 */
	public ImageIcon getIcon() {
		return ic;
	}

	/**
	 * liefert die Vordergrundfarbe der Zelle
	 * @return die Vordergrundfarbe der Zelle
	 */
	public Color getForegroundColor() {
		return fc;
	}
	
	/**
	 * liefert die Hintergrundfarbe der Zelle
	 * @return Hintergrundfarbe der Zelle
	 */
	public Color getBackgroundColor() {
		return bc;
	}

	/**
	 * liefert true, wenn in der MainTable das Icon rechts neben den Text gesetzt ist
	 * @return true, wenn in der MainTable das Icon rechts neben den Text gesetzt ist
	 */
	public boolean isCompound() {
		return compound;
	}

	/**
	 * liefert den Knoten der MainTable
	 * @return der Knoten der MainTable
	 */
	public ISimCostNode getNode() {
		return node;
	}

}

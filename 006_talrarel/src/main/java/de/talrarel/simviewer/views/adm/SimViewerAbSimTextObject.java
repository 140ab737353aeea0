package de.talrarel.simviewer.views.adm;

import java.awt.Color;

/**
 * Result of one SimViewerAbSimText text provider: the text to show, and, where the provider sets
 * them, a foreground colour or a tooltip.
 */
public class SimViewerAbSimTextObject {

	/** The text to be shown. */
	private String text = "";

	/** The foreground colour of the text, null when none is set (the component's default). */
	private Color color = null;

	/** The tooltip of the text, empty when none is set. */
	private String toolTip = "";

	/**
	 * Each constructor sets the text and at most one of colour or tooltip. The other one keeps its
	 * default: a null colour or an empty tooltip.
	 */
	public SimViewerAbSimTextObject(String text) {
		this.text = text;
	}

	public SimViewerAbSimTextObject(String text, Color color) {
		this.text = text;
		this.color = color;
	}

	public SimViewerAbSimTextObject(String text, String toolTip) {
		this.text = text;
		this.toolTip = toolTip;
	}

	public String getText() {
		return text;
	}

	public Color getColor() {
		return color;
	}

	public String getTooltip() {
		return toolTip;
	}
}

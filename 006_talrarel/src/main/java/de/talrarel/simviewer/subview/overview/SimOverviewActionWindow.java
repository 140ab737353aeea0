/*
 * Builds the overview frame from the sections switched on in the settings, in a fixed order. Each
 * section's toolbar and panel go into a collapsed JXTaskPane sized by its object count and the
 * V_C_VMODUL_SCALE factor. Once visible, the frame registers with its SimOverviewAction, and
 * expandTp opens sections on request. close saves each divider position as a fraction of the split
 * pane width, unregisters the frame and disposes it.
 */
package de.talrarel.simviewer.subview.overview;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.interfaces.ISimOverviewElement;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.subview.overview.bottleneck.SimOverviewBottleneckPanel;
import de.talrarel.simviewer.subview.overview.efficiency.SimOverviewEfficiencyPanel;
import de.talrarel.simviewer.subview.overview.latenessau.SimOverviewLatenessAuPanel;
import de.talrarel.simviewer.subview.overview.latenessbe.SimOverviewLatenessBePanel;
import de.talrarel.simviewer.subview.overview.latenessfv.SimOverviewLatenessFvPanel;
import de.talrarel.simviewer.subview.overview.releaseba.SimOverviewReleaseBaPanel;
import de.talrarel.simviewer.subview.overview.releasebv.SimOverviewReleaseBvPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.WindowConstants;

import org.jdesktop.swingx.JXFrame;
import org.jdesktop.swingx.JXTaskPane;
import org.jdesktop.swingx.JXTaskPaneContainer;

/**
 * Fenster der Uebersicht: je eingeschalteter Sektion (V_C_VIEWER_OVER_&lt;SEKTION&gt;) ein
 * aufklappbarer Bereich mit Status, Anzahl, Toolbar und Gantt-Chart der Daten, die
 * SimOverviewDataReader zuvor in die Caches gelesen hat.
 */
public class SimOverviewActionWindow extends JXFrame {

	private static final long serialVersionUID = 1L;

	private SimOverviewAction overviewAction = null;

	/** Sektionen nach Schluessel (LATENESSFV, ..., BOTTLENECK) in Anzeigereihenfolge */
	private Map<String, ISimOverviewElement> elements = new LinkedHashMap<String, ISimOverviewElement>();

	/**
	 * Filled in the same loop as elements with the same keys, so expandTp finds an element for
	 * each key.
	 */
	private Map<String, JXTaskPane> taskPanes = new LinkedHashMap<String, JXTaskPane>();

	public SimOverviewActionWindow(SimOverviewAction overviewAction) {
		super(AppSettings.getSetting("V_ACTION_OVERVIEW"));
		this.overviewAction = overviewAction;

		// The setting is a percent: 125 gives 1.25, while a missing value, 100 or text that is not
		// an integer keeps 1.
		float scale = 1;
		if (AppSettings.getSetting("V_C_VMODUL_SCALE") != null && !AppSettings.getSetting("V_C_VMODUL_SCALE").equals("100")) {
			try {
				scale = Integer.parseInt(AppSettings.getSetting("V_C_VMODUL_SCALE")) / 100f;
			} catch (Exception e) {
				scale = 1;
			}
		}
		// At scale 1.25 the panels are 1125 points wide.
		int panelWidth = Math.round(900 * scale);

		// gleiche Reihenfolge wie beim Lesen der Daten
		if (isSectionOn("LATENESSFV")) elements.put("LATENESSFV", new SimOverviewLatenessFvPanel());
		if (isSectionOn("LATENESSAU")) elements.put("LATENESSAU", new SimOverviewLatenessAuPanel());
		if (isSectionOn("LATENESSBE")) elements.put("LATENESSBE", new SimOverviewLatenessBePanel());
		if (isSectionOn("RELEASEBV")) elements.put("RELEASEBV", new SimOverviewReleaseBvPanel());
		if (isSectionOn("RELEASEBA")) elements.put("RELEASEBA", new SimOverviewReleaseBaPanel());
		if (isSectionOn("EFFICIENCY")) elements.put("EFFICIENCY", new SimOverviewEfficiencyPanel());
		if (isSectionOn("BOTTLENECK")) elements.put("BOTTLENECK", new SimOverviewBottleneckPanel());

		JXTaskPaneContainer container = new JXTaskPaneContainer();
		for (String key : elements.keySet()) {
			ISimOverviewElement element = elements.get(key);
			// Each element gets the window before its panel and toolbar are requested.
			element.setOverviewActionWindow(this);

			JXTaskPane tp = new JXTaskPane();
			tp.setTitle(element.getElementName() + " (" + element.getDisplayedObjectCount() + ")");
			tp.setIcon(element.getElementStatusOk() ? SimIcon.acceptIcon : SimIcon.errorLogIcon);
			tp.setCollapsed(true);

			JPanel content = new JPanel(new BorderLayout());
			// der Chart entsteht in getElementPanel, die Toolbar braucht ihn
			JPanel elementPanel = element.getElementPanel();
			content.add(element.getToolbar(), BorderLayout.NORTH);
			content.add(elementPanel, BorderLayout.CENTER);

			// Kopf und Zeitachse plus eine Zeile je Objekt, hoechstens 400 Punkte hoch
			int height = Math.round(Math.min(400, 90 + 22 * Math.max(1, element.getDisplayedObjectCount())) * scale);
			// The 400 cap applies before scaling. Five objects give 90 + 110 = 200, and zero
			// objects count as one. Twenty objects give 530, which is cut to 400 and then becomes
			// 500 at scale 1.25.
			element.setPanelSize(new Dimension(panelWidth, height));
			// The stored location is a fraction of the width: 0.3 at 1125 points puts the divider
			// at 338 (337.5 rounded).
			element.getGanttChart().getSplitPane().setDividerLocation(Math.round(panelWidth * element.getDividerLocation()));
			if (element.getVisibleTimeSpan() != null) {
				element.getGanttChart().getDateline().requestVisibleTimeSpan(element.getVisibleTimeSpan());
			}

			tp.add(content);
			container.add(tp);
			taskPanes.put(key, tp);
		}

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new JScrollPane(container), BorderLayout.CENTER);

		setIconImage(SimIcon.favicon.getImage());
		// Closing through the frame always runs close, so divider positions are saved and the
		// action is released.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				close();
			}
		});
		setPreferredSize(new Dimension(Math.round(1000 * scale), Math.round(700 * scale)));
		pack();
		setLocationRelativeTo(SimV.getFrame());
		setVisible(true);
		// erst das fertige Fenster an der Aktion anmelden; close() meldet es wieder ab
		this.overviewAction.setOverviewWindow(this);
	}

	/**
	 * Eine Sektion ist eingeschaltet, wenn ihre Einstellung fehlt oder "1" ist (wie beim Lesen).
	 */
	private static boolean isSectionOn(String key) {
		// Any value other than 1, such as 0, switches the section off.
		String value = AppSettings.getSetting("V_C_VIEWER_OVER_" + key);
		return value == null || value.equals("1");
	}

	/**
	 * Klappt die Sektion auf, deren Schluessel (z.B. "BOTTLENECK") oder Name gegeben ist.
	 */
	public void expandTp(String section) {
		for (String key : taskPanes.keySet()) {
			// Key and element name are compared ignoring case, and every match opens. An unknown
			// name opens nothing, and section must not be null because the second test calls a
			// method on it.
			if (key.equalsIgnoreCase(section) || section.equalsIgnoreCase(elements.get(key).getElementName())) {
				taskPanes.get(key).setCollapsed(false);
			}
		}
	}

	/**
	 * Speichert die Teilerpositionen der Sektionen und schliesst das Fenster.
	 */
	public void close() {
		for (ISimOverviewElement element : elements.values()) {
			JSplitPane splitPane = element.getGanttChart().getSplitPane();
			// A pane never laid out has width 0 and keeps its stored value; a divider at 300 of
			// 1000 saves 0.3.
			if (splitPane.getWidth() > 0) {
				element.saveDividerLocation((float) splitPane.getDividerLocation() / (float) splitPane.getWidth());
			}
		}
		// Cleared so the next button press starts a new data reader instead of raising this
		// disposed frame.
		overviewAction.setOverviewWindow(null);
		dispose();
	}

}

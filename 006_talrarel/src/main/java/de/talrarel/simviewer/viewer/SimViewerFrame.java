package de.talrarel.simviewer.viewer;

import com.dlsc.flexgantt.swing.AbstractGanttChart;
import com.dlsc.flexgantt.swing.DualGanttChart;
import com.dlsc.flexgantt.swing.GanttChartStatusBar;
import com.dlsc.flexgantt.swing.GanttChartToolBar;
import com.dlsc.flexgantt.swing.layer.system.LassoLayer;
import com.dlsc.flexgantt.swing.layer.timeline.TimelineObjectLayer;
import com.dlsc.flexgantt.swing.timeline.TimeNowThread;

import de.talrarel.settings.AppSettings;
import de.talrarel.simdatapool.datasource.abas.DatasourceConnector_abas;
import de.talrarel.simlicense.SimLicenseManager;
import de.talrarel.simmodul.basics.SimBasic;
import de.talrarel.simmodul.basics.SimCustomizedClassLoader;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.gui.SimAnimatedSplitPane;
import de.talrarel.simmodul.basics.gui.SimColumnCountStatusBarComponent;
import de.talrarel.simmodul.basics.gui.SimComboBox;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.interfaces.ISimJPanel;
import de.talrarel.simmodul.basics.interfaces.ISimView;
import de.talrarel.simmodul.filter.gui.SimQuickFilterPanel;
import de.talrarel.simmodul.filter.objects.SimFilterVorlagen;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.menu.SimViewerMenu;
import de.talrarel.simviewer.splitpane.SimSouthSplitPaneComponent;
import de.talrarel.simviewer.splitpane.SimWestSplitPaneComponent;
import de.talrarel.simviewer.subview.cost.SimCostAction;
import de.talrarel.simviewer.subview.overview.SimOverviewAction;
import de.talrarel.simviewer.viewer.action.SimToolBarActivateFilterPanelAction;
import de.talrarel.simviewer.viewer.action.SimToolBarCollapseAllAction;
import de.talrarel.simviewer.viewer.action.SimToolBarDeleteAllFixAlternativeAction;
import de.talrarel.simviewer.viewer.action.SimToolBarDeleteAllFixResourcesAction;
import de.talrarel.simviewer.viewer.action.SimToolBarDeleteAllFixTimesAction;
import de.talrarel.simviewer.viewer.action.SimToolBarDeleteAllMovementsAction;
import de.talrarel.simviewer.viewer.action.SimToolBarExpandAllAction;
import de.talrarel.simviewer.viewer.action.SimToolBarNewDatasetAction;
import de.talrarel.simviewer.viewer.action.SimToolBarRelationsAction;
import de.talrarel.simviewer.viewer.action.SimToolBarSouthSplitPaneAction;
import de.talrarel.simviewer.viewer.action.SimToolBarSplitAction;
import de.talrarel.simviewer.viewer.action.SimToolBarWestSplitPaneAction;
import de.talrarel.simviewer.views.eff.SimView_eff;
import de.talrarel.simviewer.views.eng.SimEngAOAg;
import de.talrarel.simviewer.views.eng.SimEngAOAgRenderer;
import de.talrarel.simviewer.views.job.SimJobAOAg;
import de.talrarel.simviewer.views.job.SimJobAOAgRenderer;
import de.talrarel.simviewer.views.job.SimJobAOJob;
import de.talrarel.simviewer.views.job.SimJobAOJobRenderer;
import de.talrarel.simviewer.views.kun.SimKundeJobPosJobAO;
import de.talrarel.simviewer.views.kun.SimKundeJobPosJobAORenderer;
import de.talrarel.simviewer.views.prj.SimPrjTaskReservationAO;
import de.talrarel.simviewer.views.prj.SimPrjTaskReservationAORenderer;
import de.talrarel.simviewer.views.res.SimRessAOProject;
import de.talrarel.simviewer.views.res.SimRessAOProjectRenderer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

/**
 * Diese Klasse enthält das Hauptfenster von SimViewer/SimPlan
 */
@SuppressWarnings("serial")
public class SimViewerFrame extends JFrame implements ActionListener {

	private static final long serialVersionUID = 1L;

	/**
	 * Gantt-Diagramm dieses Frames
	 */
	private SimViewerDGC gc = null;
	/**
	 * Toolbar
	 */
	private GanttChartToolBar<AbstractGanttChart> bar = null;
	/**
	 * Thread, der die Linie des aktuellen Zeitpunkts (Jetzt-Linie) steuert 
	 */
	private TimeNowThread simViewerTimeNowThread = null;
	/**
	 * Aktive Sicht
	 */
	private ISimView actualView = null; // Einstellungen für die Toolbarbuttons;
										// abhängig von View
	/**
	 * Toolbarbutton für Verknüpfungen
	 */
	private SimToolBarRelationsAction relationAction = null;
	/**
	 * Statusbar, in der die Anzahl der Jobs angezeigt wird
	 */
	private SimColumnCountStatusBarComponent anzahlZeilen = null;
	/**
	 * Statusbar, in der der Datenspeicherort angezeigt wird
	 */
	private JLabel infoTextStatusBar = new JLabel("");
	/**
	 * Statusbar, in der Host und Mandant angezeigt werden
	 */
	private JLabel infoMandantStatusBar = new JLabel("");
	/**
	 * Statusbar, in der die Lizenzinformation angezeigt wird
	 */
	private SimInfoLicenseLabel infoTextLicenseStatusBar = new SimInfoLicenseLabel();
	/**
	 * Toolbarbutton für neuen Gantt-Chart
	 */
	private SimToolBarNewDatasetAction newDatasetAction = null;
	/**
	 * Toolbarbutton für neuen Split-Button (Splitansicht)
	 */
	private SimToolBarSplitAction splitAction = null;
	/**
	 * Toolbarbutton für aktivieren des Filterpanels in der Westtafel
	 */
	private SimToolBarActivateFilterPanelAction activateFilterPanelAction = null;
	/**
	 * Toolbarbutton für expandieren aller Nodes im TT
	 */
	private SimToolBarExpandAllAction expandAllAction = null;
	/**
	 * Toolbarbutton für collapsieren aller Nodes im TT
	 */
	private SimToolBarCollapseAllAction collapseAllAction = null;
	/**
	 * Haupt-Splitpanel von SimViewer/SimPlan
	 */
	private SimAnimatedSplitPane westSplitPane = null;
	/**
	 * Toolbarbutton für ein-/ausklappen der Westtafel
	 */
	private SimToolBarWestSplitPaneAction westSplitPaneAction = null;
	/**
	 * Splitpanel mit Gantt-Diagramm und Tafeln
	 */
	private SimAnimatedSplitPane southSplitPane = null;
	/**
	 * Toolbarbutton für ein-/ausklappen der Südtafel (und Dokumenttafel)
	 */
	private SimToolBarSouthSplitPaneAction southSplitPaneAction = null;
	/**
	 * Toolbarbutton für die Übersicht
	 */
	private SimOverviewAction soa = null;
	/**
	 * Toolbarbutton für SimCost
	 */
	private SimCostAction sca = null;
	/**
	 * Statusbar
	 */
	private GanttChartStatusBar<DualGanttChart> gcsb = null;
	/**
	 * Panel für Toolbar, Menü und ERP-Panel (am oberen Bildschirmrand)
	 */
	private JPanel frameHeadPanel = null;
	/**
	 * Scrollpane, in die das Filterpanel gepackt wird
	 */
	private JScrollPane westScrollPane = null;
	/**
	 * ERP-Panel
	 */
	private ISimJPanel header = null;
	/**
	 * Panel für den Quickfilter
	 */
	private SimQuickFilterPanel quickfilterPanel = null;
	/**
	 * Hauptmenü von SimViewer/SimPlan
	 */
	private SimViewerMenu menu;
	/**
	 * Toolbar für die Auswahl der Diskretisierung (Tag/Woche/Monat/Quartal) der Auslastungssicht
	 */
	private JToolBar tbEffIntervall = null;
	/**
	 * ComboBox für die Auswahl der Diskretisierung (Tag/Woche/Monat/Quartal) der Auslastungssicht
	 */
	private SimComboBox cbEffIntervall = null;
	/**
	 * Listener für Fensterereignisse (Schließen, Schließen abgebrochen, ...) des Hauptfensters
	 */
	SimGanttListener simWindowListener = null;
	/**
	 * Variable bestimmt, ob Meldungen in der Statusleiste veraendert werden durfen oder nicht
	 */
	private boolean logStatusBarStatus = true; 

	
	/**
	 * Klasse, die das Statuslabel für den Lizenzhinweis realisiert.
	 */
	class SimInfoLicenseLabel extends JLabel {
		private static final long serialVersionUID = 1L;

		/**
		 * Creates the new instance of <code>SimInfoLicenseLabel</code>
		 * 
		 */
		public SimInfoLicenseLabel() {
			// BASIC licenses never get a license text, so the label stays empty and is not shown
			// in the status bar.
			if (!SimV.getLicenseType().equals(SimV.LicenseType.BASIC)) {
				String s = SimLicenseManager.getLicenseFirma();
				boolean talrarelLicense = false;

				List<String> ablicfirma = new ArrayList<String>();
				ablicfirma.add("talrarel");
				ablicfirma.add("ABAS USA");
				ablicfirma.add("ABAS System");
				ablicfirma.add("abas Consulting");
				ablicfirma.add("abas FRANCE");
				ablicfirma.add("abas SPAIN");
				ablicfirma.add("ABASTUERK");
				ablicfirma.add("galmeto");
				ablicfirma.add("abas");
				ablicfirma.add("SteinhilberSchwehr AG");
				ablicfirma.add("SteinhilberSchwehr GmbH");
				ablicfirma.add("abas Italy");
				ablicfirma.add("ABAS Projektierung");
				ablicfirma.add("abasit");
				ablicfirma.add("bytics");
				ablicfirma.add("dummy Company");

				// Matches the exact company names in the list or the prefixes "ABAS " and "abas ".
				// A null company name from the license manager would throw here.
				if (ablicfirma.contains(s) || s.startsWith("ABAS ") || s.startsWith("abas ")) {
					talrarelLicense = true;
				}
				String text = SimLicenseManager.getLicenseNutzer();
				if (talrarelLicense) {
					text = "Demo license!";
					setForeground(SimLayoutManager.getStatusbarUnlicensedForegroundColor());
				} else {
					setForeground(SimLayoutManager.getStatusbarForegroundColor());
				}
				setText(text);
			}
		}
	}

	/**
	 * Listener für Fensterereignisse (Schließen, Schließen abgebrochen, ...) des Hauptfensters
	 */
	class SimGanttListener extends WindowAdapter {
		/**
		 * <code>true</code>, sobald das Fenster geschlossen wird
		 */
		private boolean isClosing = false;

		/**
		 * Platzhalter Konstruktor
		 */
		public SimGanttListener() {
		}

		/**
		 * Event tritt auf, wenn das Anwendungsfenster geschlossen werden soll. Startet neuen {@link SimViewerClose}
		 */
		public void windowClosing(WindowEvent e) {
			// Guards against repeated close requests while a close is already running. Only
			// abortClosing resets the flag, so after a cancelled close the window can be closed
			// again.
			if (!isClosing) {
				isClosing = true;
				// The wait cursor and the visible glass pane block input while the views finish
				// and SimViewerClose runs. abortClosing undoes both.
				setWaitCursor(e.getComponent());
				((JFrame) (e.getComponent())).getGlassPane().setVisible(true);
				// The active view is finished with true before the close sequence starts, so it
				// can complete its own cleanup first.
				finishView();
				new SimViewerClose();
			}
		}

		/**
		 * Setzt {@link #isClosing}
		 * 
		 * @param isClosing
		 *            (<code>true</code> wenn Fenster geschlossen wird, <code>false</code> sonst)
		 */
		private void setClosing(boolean isClosing) {
			this.isClosing = isClosing;

		}

		/**
		 * Setzt den Cursor für diese Komponente auf Default und - falls selbst vom Typ <code>Container</code> - für alle seine Kind-Komponenten
		 * 
		 * @param component Cursor für diese Komponente wird auf Default gesetzt
		 */
		private void setDefaultCursor(Component component) {
			component.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			if (component instanceof Container) {
				Component children[] = ((Container) component).getComponents();
				for (int i = 0; i < children.length; i++) {
					setDefaultCursor(children[i]);
				}
			}
		}

		/**
		 * Setzt den Cursor für diese Komponente auf 'Wait' und - falls selbst vom Typ <code>Container</code> - für alle seine Kind-Komponenten
		 * 
		 * @param component Cursor für diese Komponente wird auf 'Wait' gesetzt
		 */
		private void setWaitCursor(Component component) {
			component.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			if (component instanceof Container) {
				Component children[] = ((Container) component).getComponents();
				for (int i = 0; i < children.length; i++) {
					setWaitCursor(children[i]);
				}
			}
		}
	}

	/**
	 * Gibt den Dual-Gantt-Chart dieses Frames zurück
	 * 
	 * @return {@link #gc}
	 */
	public SimViewerDGC getGc() {
		return gc;
	}

	/**
	 * Setzt den Dual-Gantt-Chart dieses Frames
	 * 
	 * @param gc
	 *            gc, der gesetzt werden soll
	 */
	public void setGc(SimViewerDGC gc) {
		this.gc = gc;
	}

	/**
	 * Gibt den Timenow-Thread des Dual-Gantt-Charts dieses Frames zurück
	 * 
	 * @return {@link #simViewerTimeNowThread}
	 */
	public TimeNowThread getSimViewerTimeNowThread() {
		return simViewerTimeNowThread;
	}

	/**
	 * Setzt den Timenow-Thread des Dual-Gantt-Charts dieses Frames
	 * 
	 * @param simViewerTimeNowThread
	 *            simViewerTimeNowThread, der gesetzt werden soll
	 */
	public void setSimViewerTimeNowThread(TimeNowThread simViewerTimeNowThread) {
		this.simViewerTimeNowThread = simViewerTimeNowThread;
	}

	/**
	 * Gibt die Toolbar dieses Frames zurück
	 * 
	 * @return {@link #bar}
	 */
	public GanttChartToolBar<AbstractGanttChart> getBar() {
		return bar;
	}

	/**
	 * Gibt das Quickfilterpanel dieses Frames zurück
	 * 
	 * @return {@link #quickfilterPanel}
	 */
	public SimQuickFilterPanel getQuickFilterPanel() {
		return quickfilterPanel;
	}

	/**
	 * Gibt die aktuelle Sicht dieses Frames zurück
	 * 
	 * @return {@link #actualView}
	 */
	public ISimView getActualView() {
		return this.actualView;
	}

	/**
	 * Setzt die aktuelle Sicht dieses Frames
	 * 
	 * @param actualView
	 *            sicht, auf die gewechselt werden soll
	 * @param finish
	 *            wird an {@link ISimView#finished(boolean)} der bisherigen Sicht übergeben
	 */
	public void setActualView(ISimView actualView, boolean finish) {
		// The previous view is finished and its filter saved before the field is switched. After
		// the assignment, saveActStdFilter would store the filter under the new view.
		if (this.actualView != null) {
			this.actualView.finished(finish);
			// Aktuellen Filter abspeichern
			SimWestSplitPaneComponent.getInstance().getFilterPanel().saveActStdFilter(this.actualView);
		}
		this.actualView = actualView;
		// Everything below reads the new actualView, directly or through SimV.getFrame(), so the
		// assignment must come first.
		setActionEnabledStatus(actualView);
		SimWestSplitPaneComponent.getInstance().getFilterPanel().updateFilterPanel();
		SimSouthSplitPaneComponent.getInstance().getPropertiesPanel().removeLastClickProperties();
		getSplitAction().createPopupMenu();
		clearSelectedAOs();
		SimV.getFrame().setLassoVisibility();
	}

	/**
	 * Setzt die Sichtbarkeit der Select-Lasso-Layer oben und unten entsprechend der aktuellen Ansicht der Views
	 * 
	 */
	public void setLassoVisibility() {
		// Select-Lasso-Layer zurückgesetzen
		if (SimV.getFrame().getActualView().getViewName().equals("res") || SimV.getFrame().getActualView().getViewName().equals("bde")) {
			((LassoLayer) SimV.getFrame().getGc().getPrimaryLayerContainer().getSystemLayer(LassoLayer.class)).setVisible(true);
		}
		else {
			((LassoLayer) SimV.getFrame().getGc().getPrimaryLayerContainer().getSystemLayer(LassoLayer.class)).setVisible(false);
		}
		
		// The split-view mode is looked up per view: a TEMP_ setting for this session wins over
		// the stored V_C_ setting. If neither exists, splitViewMode stays null and the equals call
		// below throws, so every view name needs at least the V_C_ key.
		String splitViewMode = AppSettings.getSetting("TEMP_VMODUL_" + SimV.getFrame().getActualView().getViewName().toUpperCase(Locale.ENGLISH) + "_SPLITVIEW");
		if (splitViewMode == null) {
			splitViewMode = AppSettings.getSetting("V_C_VMODUL_" + SimV.getFrame().getActualView().getViewName().toUpperCase(Locale.ENGLISH) + "_SPLITVIEW");
		}
		if (SimV.getFrame().getGc().isSecondaryVisible() && (splitViewMode.equals("res") || splitViewMode.equals("bde"))) {
			((LassoLayer) SimV.getFrame().getGc().getSecondaryLayerContainer().getSystemLayer(LassoLayer.class)).setVisible(true);
		}
		else {
			((LassoLayer) SimV.getFrame().getGc().getSecondaryLayerContainer().getSystemLayer(LassoLayer.class)).setVisible(false);
		}
		
	}
	
	/**
	 * Setzt alle Variablen, die ausgewählte Auftragspositionen enthalten auf <code>null</code>
	 *
	 */
	public void clearSelectedAOs() {
		((SimJobAOJobRenderer) SimV.getFrame().getGc().getPrimaryLayerContainer().getTimelineObjectRenderer(SimJobAOJob.class)).setSelectedAOInstance(null);
		((SimJobAOJobRenderer) SimV.getFrame().getGc().getSecondaryLayerContainer().getTimelineObjectRenderer(SimJobAOJob.class)).setSelectedAOInstance(null);
		((SimKundeJobPosJobAORenderer) SimV.getFrame().getGc().getPrimaryLayerContainer().getTimelineObjectRenderer(SimKundeJobPosJobAO.class)).setSelectedAOInstance(null);
		((SimKundeJobPosJobAORenderer) SimV.getFrame().getGc().getSecondaryLayerContainer().getTimelineObjectRenderer(SimKundeJobPosJobAO.class)).setSelectedAOInstance(null);
		((SimEngAOAgRenderer) SimV.getFrame().getGc().getPrimaryLayerContainer().getTimelineObjectRenderer(SimEngAOAg.class)).setSelectedAOInstance(null);
		((SimEngAOAgRenderer) SimV.getFrame().getGc().getSecondaryLayerContainer().getTimelineObjectRenderer(SimEngAOAg.class)).setSelectedAOInstance(null);
		((SimJobAOAgRenderer) SimV.getFrame().getGc().getPrimaryLayerContainer().getTimelineObjectRenderer(SimJobAOAg.class)).setSelectedAOInstance(null);
		((SimJobAOAgRenderer) SimV.getFrame().getGc().getSecondaryLayerContainer().getTimelineObjectRenderer(SimJobAOAg.class)).setSelectedAOInstance(null);
		((SimPrjTaskReservationAORenderer) gc.getPrimaryLayerContainer().getTimelineObjectRenderer(SimPrjTaskReservationAO.class)).setSelectedAOInstance(null);
		((SimPrjTaskReservationAORenderer) gc.getSecondaryLayerContainer().getTimelineObjectRenderer(SimPrjTaskReservationAO.class)).setSelectedAOInstance(null);
		((SimRessAOProjectRenderer) gc.getPrimaryLayerContainer().getTimelineObjectRenderer(SimRessAOProject.class)).setSelectedAOInstance(null);
		((SimRessAOProjectRenderer) gc.getSecondaryLayerContainer().getTimelineObjectRenderer(SimRessAOProject.class)).setSelectedAOInstance(null);
	}

	/**
	 * Setzt die enabled-Stati der Actions (Toolbar) für das Umschalten bei verschiedenen Views
	 * 
	 * @param view
	 *            Sicht, die aktiv ist
	 */
	private void setActionEnabledStatus(ISimView view) {

		// The null check only guards the "eff" comparison. With a null view the remaining
		// comparisons throw, so callers must pass a non-null view.
		if ((view != null && view.getViewName().equals("eff")) || view.getViewName().equals("eng") || view.getViewName().equals("job") || view.getViewName().equals("kun")) {
			if (getGc().getExpandAllNodesMenuItem() != null)
				getGc().getExpandAllNodesMenuItem().setEnabled(false);
			if (getExpandAllAction() != null)
				getExpandAllAction().setEnabled(false);
		} else {
			if (getGc().getExpandAllNodesMenuItem() != null)
				getGc().getExpandAllNodesMenuItem().setEnabled(true);
			if (getExpandAllAction() != null)
				getExpandAllAction().setEnabled(true);
		}

		updateRelationActionEnabledStatus(view);

		// Alternativen-Button im Quickfilterpanel nur bei den Sichten res, bde, eng und eff einschalten
		if (quickfilterPanel != null) {
			if (view != null && (view.getViewName().equals("res") || view.getViewName().equals("bde") || view.getViewName().equals("eng") || view.getViewName().equals("eff"))) {
				quickfilterPanel.setBtAlternativesEnabledStatus(true);
			} else {
				quickfilterPanel.setBtAlternativesEnabledStatus(false);
			}
		}
	}

	/**
	 * Der Status der Action "Verknüpfungen anzeigen" (Toolbar) wird auch von der Situation abhängig, ob sich die Jobsicht in der Hauptansicht befindet bzw. in der zweiten Ansicht
	 * 
	 * @param view aktuelle Sicht
	 */
	public void updateRelationActionEnabledStatus(ISimView view) {
		// Same TEMP_ before V_C_ lookup as in setLassoVisibility. view.getViewName() is called
		// here before the null check further down, so a null view fails on this line.
		String splitViewMode = AppSettings.getSetting("TEMP_VMODUL_" + view.getViewName().toUpperCase(Locale.ENGLISH) + "_SPLITVIEW");
		if (splitViewMode == null) {
			splitViewMode = AppSettings.getSetting("V_C_VMODUL_" + view.getViewName().toUpperCase(Locale.ENGLISH) + "_SPLITVIEW");
		}

		// Action "Verknüpfungen anzeigen" nur enabled, wenn die Jobsicht in der Hauptansicht oder der sichtbaren zweiten Ansicht aktiv ist
		if (view != null && !view.getViewName().equals("job") && (!getGc().isSecondaryVisible() || !splitViewMode.equals("job"))) {
			if (getGc().getRelationshipMenuItem() != null)
				getGc().getRelationshipMenuItem().setEnabled(false);
			if (getRelationAction() != null)
				getRelationAction().setEnabled(false);
		} else {
			if (getGc().getRelationshipMenuItem() != null)
				getGc().getRelationshipMenuItem().setEnabled(true);
			if (getRelationAction() != null)
				getRelationAction().setEnabled(true);
		}
	}

	/**
	 * Beendet die aktuelle Sicht (falls vorhanden)
	 */
	private void finishView() {
		if (actualView != null) {
			actualView.finished(true);
		}
	}

	/**
	 * Aktualisiert die Infos über Frame und Statuszeile
	 */
	public void updateFrameInfos() {
		// Fenstertitel und Text in der Statusbar setzen/aktualisieren
		setTitle(SimV.getFrameTitle());

		String stext = "";
		if (actualView != null && SimBasic.getActualDataset("V") != null) {
			String pfad = SimBasic.getActualDataset("V").getPfad();
			String id = SimBasic.getActualDataset("V").getId();

			String projekttype = "";
			if (SimBasic.getActualDataset("V").isSimulation()) {
				projekttype = AppSettings.getSetting("V_LB_SIMULATION");
			} else if (pfad != null && !pfad.equals("") && id != null && !id.equals("")) {
				projekttype = AppSettings.getSetting("V_LB_DISPOSITION");
			}

			if (pfad != null && !pfad.equals("") && id != null && !id.equals("")) {
				stext = projekttype + "  " + id;
			}
		}

		infoTextStatusBar.setText(stext);

		// Host und Mandant als Text setzen:
		String host = "";
		String mandant = "";
		if (SimV.getDatapool().getDatasourceConnector() != null && SimV.getDatapool().getDatasourceConnector() instanceof DatasourceConnector_abas) {
			host = ((DatasourceConnector_abas) SimV.getDatapool().getDatasourceConnector()).getConnHost();
			mandant = ((DatasourceConnector_abas) SimV.getDatapool().getDatasourceConnector()).getConnMandant();
		}

		// A non-abas connector leaves both values empty, so both are shown as placeholders.
		if (host.equals("")) {
			host = "-----";
		}
		if (mandant.equals("")) {
			mandant = "-----";
		}
		infoMandantStatusBar.setText(host + " / " + mandant);
	}

	/**
	 * Lädt die Einstellungen für ein Layer aus den Speicher und setzt die Sichtbarkeit und die Transparenz entsprechend
	 * 
	 * @param key
	 *            Tag, nach dem gesucht werden muss
	 * @param layer
	 *            Layer, für den die Einstellungen gesetzt werden müssen
	 * @param defaultAlpha
	 *            Transparenz standardmäßig
	 * @param defaultVisibility
	 *            default-Sichtbarkeit (normal)
	 */
	public void updateLayerSettings(String key, TimelineObjectLayer layer, float defaultAlpha, boolean defaultVisibility) {
		String setting = AppSettings.getSetting(key);
		if (layer != null) {
			// The defaults are applied first so that the layer has a defined state when no setting
			// is stored.
			layer.setVisible(defaultVisibility);
			layer.setAlpha(defaultAlpha);
			if (setting != null) {
				// The stored format is "visible#alpha", as written by saveLayerSettings, e.g.
				// "1#0.5" means visible with alpha 0.5. A value without "#" throws
				// ArrayIndexOutOfBounds, and a non-numeric alpha throws NumberFormatException.
				String a[] = setting.split("#");
				boolean vis = false;
				if (a[0].equals("1")) {
					vis = true;
				}
				layer.setVisible(vis);
				layer.setAlpha(Float.parseFloat(a[1]));
			}
		}
	}

	/**
	 * Speichert die Einstellungen für ein Layer in den Settings (Sichtbarkeit und Transparenz)
	 * 
	 * @param key
	 *            Hash-Key, unter dem die Einstellung hinterlegt werden soll
	 * @param layer
	 *            Layer, dessen Einstellungen gemerkt werden sollen
	 */
	public void saveLayerSettings(String key, TimelineObjectLayer layer) {
		if (layer != null) {
			String vis = "0";
			if (layer.isVisible()) {
				vis = "1";
			}
			// The format must stay in sync with the parser in updateLayerSettings: "1" or "0",
			// then "#", then the float alpha.
			AppSettings.setSetting(key, vis + "#" + String.valueOf(layer.getAlpha()));
		}

	}
	
	/**
	 * Bestimmt, welcher Bildschirm dem Mittelpunkt des Fensters am nächsten liegt.
	 * @return Number of screen to be used for docking
	 */
	public int getScreenNumber() {
		// The window centre in screen coordinates. For example, location (100, 50) with size
		// 800x600 gives (500, 350).
		int point1 = (int) this.getLocationOnScreen().x + this.getWidth() / 2;
		int point2 = (int) this.getLocationOnScreen().y + this.getHeight() / 2;

		GraphicsDevice gd[] = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();
		// Each array position is a monitor.

		double minDistance = 0;
		int closestGraphicsDevice = -1;

		if (gd.length > 0) {
			for (int i = 0; i < gd.length; i++) {

				GraphicsDevice graphicsDevice = gd[i];
				int graphicsDevicePoint1 = (int) graphicsDevice.getDefaultConfiguration().getBounds().getCenterX();
				int graphicsDevicePoint2 = (int) graphicsDevice.getDefaultConfiguration().getBounds().getCenterY();

				double distance = Math.sqrt(Math.pow(point1 - graphicsDevicePoint1, 2) + Math.pow(point2 - graphicsDevicePoint2, 2));

				// A minDistance of 0 means "no device chosen yet". A device whose centre is
				// exactly the window centre has distance 0, so the next device still replaces it.
				// Returns -1 only when no screen device exists.
				if (minDistance == 0 || distance < minDistance) {
					minDistance = distance;
					closestGraphicsDevice = i;
				}
			}
		}
		return closestGraphicsDevice;
	}

	/**
	 * Gibt die Action "Verknüpfungen anzeigen" der Toolbar zurück
	 * 
	 * @return {@link #relationAction}
	 */
	public SimToolBarRelationsAction getRelationAction() {
		return this.relationAction;
	}

	/**
	 * Gibt die Action "neuen Dataset öffnen" der Toolbar zurück
	 * 
	 * @return {@link #newDatasetAction}
	 */
	public SimToolBarNewDatasetAction getNewDatasetAction() {
		return this.newDatasetAction;
	}

	/**
	 * Gibt die Action "Splitansicht ein-/ausblenden" der Toolbar zurück
	 * 
	 * @return {@link #splitAction}
	 */
	public SimToolBarSplitAction getSplitAction() {
		return this.splitAction;
	}

	/**
	 * Gibt die Action "Filterpanel in Westtafel aktivieren" der Toolbar zurück
	 * 
	 * @return {@link #activateFilterPanelAction}
	 */
	public SimToolBarActivateFilterPanelAction getActivateFilterPanelAction() {
		return this.activateFilterPanelAction;
	}

	/**
	 * Gibt die Action "alle Nodes expandieren" der Toolbar zurück
	 * 
	 * @return {@link #expandAllAction}
	 */
	public SimToolBarExpandAllAction getExpandAllAction() {
		return this.expandAllAction;
	}

	/**
	 * Gibt die Action für die Übersicht zurück
	 * 
	 * @return {@link #soa}
	 */
	public SimOverviewAction getOverviewAction() {
		return this.soa;
	}

	/**
	 * Gibt die Action für SimCost zurück
	 * 
	 * @return {@link #sca}
	 */
	public SimCostAction getCostAction() {
		return this.sca;
	}

	/**
	 * Gibt die die Statusbar-Komponente {@link #anzahlZeilen} zurück
	 * 
	 * @return {@link #anzahlZeilen}
	 */
	public SimColumnCountStatusBarComponent getColumnCountStatusBarComponent() {
		return this.anzahlZeilen;
	}

	/**
	 * Gibt das Splitpanel mit Gantt Diagramm und Tafeln dieses Frames zurück
	 * 
	 * @return {@link #southSplitPane}
	 */
	public SimAnimatedSplitPane getSouthSplitPane() {
		return this.southSplitPane;
	}

	/**
	 * Gibt das Splitpanel zwischen Westtafel und Hauptfenster dieses Frames zurück
	 * 
	 * @return {@link #westSplitPane}
	 */
	public SimAnimatedSplitPane getWestSplitPane() {
		return this.westSplitPane;
	}

	/**
	 * Gibt die Action zum Hiding des {@link #southSplitPane} zurück
	 * 
	 * @return {@link #southSplitPaneAction}
	 */
	public SimToolBarSouthSplitPaneAction getSouthSplitPaneAction() {
		return this.southSplitPaneAction;
	}

	/**
	 * Gibt die Action zum Hiding des {@link #westSplitPane} zurück
	 * 
	 * @return {@link #westSplitPaneAction}
	 */
	public SimToolBarWestSplitPaneAction getWestSplitPaneAction() {
		return this.westSplitPaneAction;
	}

	/**
	 * Zeigt die GlassPane mit Warte-Cursor an, solange Arbeit im Hintergrund ausgeführt wird
	 */
	public void showBusy() {
		this.getGlassPane().setVisible(true);
		this.getGlassPane().requestFocusInWindow();
		this.getGlassPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}

	/**
	 * Blendet die GlassPane wieder aus und setzt den Cursor zurück
	 */
	public void showReady() {
		this.getGlassPane().setVisible(false);
		this.getGlassPane().setCursor(Cursor.getDefaultCursor());
	}

	/**
	 * Gibt die Statusleiste ({@link #gcsb}) dieses Frame zurück
	 * 
	 * @return {@link #gcsb}
	 */
	public GanttChartStatusBar<DualGanttChart> getStatusBar() {
		return gcsb;
	}

	/**
	 * Gibt das Scrollpane zurück, in dem das Filterpanel liegt
	 * 
	 * @return {@link #westScrollPane}
	 */
	public JScrollPane getFilterScrollPane() {
		return westScrollPane;
	}

	/**
	 * Gibt diesen Frame zurück
	 * 
	 * @return This
	 */
	public SimViewerFrame getFrame() {
		return this;
	}

	/**
	 * Stellt Frame und GlassPane wieder her, setzt isClosing im {@link SimGanttListener} auf <code>false</code>
	 */
	public void abortClosing() {
		simWindowListener.setClosing(false);

		// Cursor auf default setzen
		simWindowListener.setDefaultCursor(this);

		// GlassPane unsichtbar schalten
		this.getGlassPane().setVisible(false);
	}

	/**
	 * Constructor
	 * 
	 * @param visible
	 *            wenn <code>true</code>, wird der Frame sofort angezeigt, wenn <code>false</code>, noch nicht
	 * 
	 * @param anActualView
	 *            Sicht, die am Anfang aktiv ist
	 */
	public SimViewerFrame(boolean visible, ISimView anActualView) {
		super();
		this.actualView = anActualView;

		// Custom Filter anlegen
		SimLoggingManager.logInfo( "SimViewerFrame" + "  " + "new SimViewerFrameFilter();", 2);
		new SimFilterVorlagen(SimViewerViews.getFilterViewMap());
		
		// gc initialisieren
		SimLoggingManager.logInfo( "SimViewerFrame" + "  " + "new SimDGC();", 2);
		gc = new SimViewerDGC();
		
		gc.getPrimaryTreeTableRowHeader().setGridColor(SimLayoutManager.getTtGridColor());
		gc.getSecondaryTreeTableRowHeader().setGridColor(SimLayoutManager.getTtGridColor());
		// Schriftarten nur bei anderen Skalierungswerten als 100 (Standard) anpassen
		if (AppSettings.getSetting("V_C_VMODUL_SCALE") != null && !"100".equals(AppSettings.getSetting("V_C_VMODUL_SCALE"))) {
			gc.getPrimaryTreeTableRowHeader().setFont(SimLayoutManager.getGanttChartFont());
			gc.getSecondaryTreeTableRowHeader().setFont(SimLayoutManager.getGanttChartFont());
			gc.getPrimaryTreeTable().setFont(SimLayoutManager.getGanttChartFont());
			gc.getSecondaryTreeTable().setFont(SimLayoutManager.getGanttChartFont());
			gc.getTreeTableHeader().setFont(SimLayoutManager.getGanttChartFont());
			gc.getEventline().setFont(SimLayoutManager.getGanttChartFont());
		}
		
		// Thread wird gestartet, der die Aktualisierung des "Jetzt-"Event-Line steuert
		simViewerTimeNowThread = new TimeNowThread(gc, 60000L);
		simViewerTimeNowThread.start(); 
		// Quickfilter erzeugen
		quickfilterPanel = new SimQuickFilterPanel(SimV.getViewerWorker(), gc);

		// Sämtliche Komponenten initialisieren
		SimLoggingManager.logInfo( "SimViewerFrame" + "  " + "initializeSimViewerFrame()", 2);

		// Neue Actions erzeugen (wegen initGanttChartToolBar())
		westSplitPaneAction = new SimToolBarWestSplitPaneAction();
		southSplitPaneAction = new SimToolBarSouthSplitPaneAction();
		splitAction = new SimToolBarSplitAction(gc);
		activateFilterPanelAction = new SimToolBarActivateFilterPanelAction();
		expandAllAction = new SimToolBarExpandAllAction(gc);
		collapseAllAction = new SimToolBarCollapseAllAction(gc);
		relationAction = new SimToolBarRelationsAction(gc);
		newDatasetAction = new SimToolBarNewDatasetAction();

		menu = new SimViewerMenu(gc);

		// Toolbar erzeugen
		initGanttChartToolBar(gc);
		
		// Panel für die Auslastungssicht erzeugen; nur bei der Auslastungssicht wird dieses Panel gefüllt
		tbEffIntervall = new JToolBar(JToolBar.HORIZONTAL);
		// tbEffIntervall must exist before initHeaderPanel places it. At this point there is no
		// eff view in split mode, so usually only the empty toolbar is built.
		updateCbEffIntervallPanel();

		try {
			Class<?> headerpanel = null;
			headerpanel = SimCustomizedClassLoader.getERPSystemClass("V", "SimPanelERP");

			if (headerpanel != null) {
				// If newInstance fails, the exception is only logged and header stays null.
				// initHeaderPanel then skips the ERP row.
				header = (ISimJPanel) headerpanel.newInstance();
			}
			// Default-Panel anzeigen, wenn das spezielle Panel nicht gefunden wird
			else {
				header = new SimDefaultHeaderPanel();
			}
		} catch (Exception e) {
			SimLoggingManager.logInfo("SimViewerFrame" + "  " + "initializeSimViewerFrame()"
					+ "- " + AppSettings.getSetting("V_C_VMODUL_ERPSYSTEM") + ":" , 2);
		}

		frameHeadPanel = new JPanel();

		initHeaderPanel();

		// GanttChartStatusBar erzeugen
		gcsb = new GanttChartStatusBar<DualGanttChart>(gc) {
			@Override
			public void setStatus(String action) {
				// While logStatusBarStatus is false, status messages from the library are
				// swallowed.
				if(logStatusBarStatus) {
					super.setStatus(action);
				}
			}
		};

		// Panel innerhalb der Statusbar anpassen
		JPanel panel = (JPanel) gcsb.getComponent(1);

		// Komponenten ab Index 4 entfernen
		for (int i = panel.getComponentCount() - 1; i >= 4; i--) {
			panel.remove(i);
		}

		// Die ersten beiden Komponenten entfernen
		panel.remove(1);
		panel.remove(0);

		// The license label only has text for non-BASIC licenses; an empty label is not added.
		if(!infoTextLicenseStatusBar.getText().equals("")) {
			infoTextLicenseStatusBar.setFont(SimLayoutManager.getDefaultLabelFont());
			gcsb.addItem(infoTextLicenseStatusBar);
			gcsb.addSeparator();
		}
		infoTextStatusBar.setFont(SimLayoutManager.getDefaultLabelFont());
		gcsb.addItem(infoTextStatusBar);
		gcsb.addSeparator();
		infoMandantStatusBar.setFont(SimLayoutManager.getDefaultLabelFont());
		gcsb.addItem(infoMandantStatusBar);
		gcsb.addSeparator();

		anzahlZeilen = new SimColumnCountStatusBarComponent();
		anzahlZeilen.setFont(SimLayoutManager.getDefaultLabelFont());
		gcsb.addItem(anzahlZeilen);

		gcsb.setBackground(SimLayoutManager.getStatusbarBackgroundColor());
		gcsb.getActionSelectorLabel().setForeground(SimLayoutManager.getStatusbarForegroundColor());
		gcsb.getCrosshairLabel().setForeground(SimLayoutManager.getStatusbarForegroundColor());
		gcsb.getGridLabel().setForeground(SimLayoutManager.getStatusbarForegroundColor());
		gcsb.getMemoryLabel().setForeground(SimLayoutManager.getStatusbarForegroundColor());
		gcsb.getMessagesLabel().setForeground(SimLayoutManager.getStatusbarForegroundColor());
		gcsb.getPopupLabel().setForeground(SimLayoutManager.getStatusbarForegroundColor());
		gcsb.getTimeNowLabel().setForeground(SimLayoutManager.getStatusbarForegroundColor());
		gcsb.getTimeLabel().setForeground(SimLayoutManager.getStatusbarForegroundColor());
		gcsb.getTimeZoneLabel().setForeground(SimLayoutManager.getStatusbarForegroundColor());
		gcsb.getTimeLabel().setFont(SimLayoutManager.getDefaultLabelFont());
		gcsb.getTimeZoneLabel().setFont(SimLayoutManager.getDefaultLabelFont());
		infoTextStatusBar.setForeground(SimLayoutManager.getStatusbarForegroundColor());
		infoMandantStatusBar.setForeground(SimLayoutManager.getStatusbarForegroundColor());
		anzahlZeilen.setForeground(SimLayoutManager.getStatusbarForegroundColor());

		for (int i = 0; i < gcsb.getComponentCount(); i++) {
			gcsb.getComponent(i).setForeground(SimLayoutManager.getStatusbarForegroundColor());
			gcsb.getComponent(i).setFont(SimLayoutManager.getDefaultLabelFont());
		}

		// JSplitPanes erzeugen
		southSplitPane = new SimAnimatedSplitPane(true);
		southSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
		southSplitPane.setTopComponent(gc);
		// ScrollPane erzeugen und Erzeugen und hinzufügen der Fenster...
		JScrollPane jsp = new JScrollPane(SimSouthSplitPaneComponent.getInstance());
		southSplitPane.setBottomComponent(jsp);
		southSplitPane.addPropertyChangeListener(JSplitPane.DIVIDER_LOCATION_PROPERTY, SimSouthSplitPaneComponent.getInstance().getDocumentPanel());

		westSplitPane = new SimAnimatedSplitPane(false);
		westSplitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
		westScrollPane = new JScrollPane(SimWestSplitPaneComponent.getInstance());
		westSplitPane.setTopComponent(westScrollPane);
		westSplitPane.setBottomComponent(southSplitPane);
		westSplitPane.addPropertyChangeListener(JSplitPane.DIVIDER_LOCATION_PROPERTY, SimSouthSplitPaneComponent.getInstance().getDocumentPanel());

		// DMS-Panel immer anmelden, wenn vorhanden.
		if (SimSouthSplitPaneComponent.getInstance().getDmsPanel() != null) {
			southSplitPane.addPropertyChangeListener(JSplitPane.DIVIDER_LOCATION_PROPERTY, SimSouthSplitPaneComponent.getInstance().getDmsPanel());
			// DMS-Panel muss auf resize-Ereignismeldungen reagieren
			addComponentListener(SimSouthSplitPaneComponent.getInstance().getDmsPanel());
			westSplitPane.addPropertyChangeListener(JSplitPane.DIVIDER_LOCATION_PROPERTY, SimSouthSplitPaneComponent.getInstance().getDmsPanel());
		}

		// wenn die Dimension des ScrollPane gespeichert wurde zuvor,
		// dann diese
		if (AppSettings.getSetting("V_C_VIEWER_WESTSPLITPANE_WIDTH") != null) {
			try {
				// An unparsable stored width falls back to the width already set, not to the
				// scaled default.
				int breite = Integer.parseInt(AppSettings.getSetting("V_C_VIEWER_WESTSPLITPANE_WIDTH"));
				westSplitPane.getTopComponent().setPreferredSize(
						new Dimension(breite, (int) westSplitPane.getTopComponent().getPreferredSize().getHeight()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// ansonsten Standardieren...
		else {
			westSplitPane.getTopComponent().setPreferredSize(
					new Dimension(Math.round(250 * SimLayoutManager.scale), (int) westSplitPane.getTopComponent().getPreferredSize()
							.getHeight()));
		}

		if (AppSettings.getSetting("V_C_VIEWER_SOUTHSPLITPANE_HEIGHT") != null) {
			try {
				int hoehe = Integer.parseInt(AppSettings.getSetting("V_C_VIEWER_SOUTHSPLITPANE_HEIGHT"));
				southSplitPane.getBottomComponent().setPreferredSize(
						new Dimension((int) southSplitPane.getBottomComponent().getPreferredSize().getWidth(), hoehe));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// ansonsten Standardieren
		else {
			southSplitPane.getBottomComponent().setPreferredSize(
					new Dimension((int) southSplitPane.getBottomComponent().getPreferredSize().getWidth(), Math.round(200 * SimLayoutManager.scale)));
		}

		// Both side panels start collapsed, and their toolbar toggles are set to match.
		westSplitPane.closeWithoutAnimation();
		westSplitPaneAction.setSelected(false);
		southSplitPane.closeWithoutAnimation();
		southSplitPaneAction.setSelected(false);

		// Rest des Frame aufbauen
		initializeSimViewerFrame(visible);

		// setzt den enable-Status der Schaltflächen
		setActionEnabledStatus(actualView);

		if (SimSouthSplitPaneComponent.getInstance().getSimulationPanel() != null) {
			// Funktionstaste F4 und Button zum Starten der Simulation auf das Hauptpanel klemmen.
			JRootPane rootPane = this.getRootPane();
			int focus = JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT;
			InputMap inputMap = rootPane.getInputMap(focus);
			ActionMap actionMap = rootPane.getActionMap();
			// F4 is bound on the root pane, so it works whenever focus is anywhere in the frame.
			// It is only bound when a simulation panel exists.
			inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), "startSimulation");
			actionMap.put("startSimulation", new AbstractAction() {
				private static final long serialVersionUID = 1L;

				public void actionPerformed(ActionEvent e) {
					SimSouthSplitPaneComponent.getInstance().getSimulationPanel().getBtSimulation().doClick();
				}
			});
		}

	}

	/**
	 * Rebuilds the JToolBar tbEffIntervall; the interval ComboBox is only added when the eff view is active.
	 * @see JToolBar
	 * @see SimComboBox
	 */
	public void updateCbEffIntervallPanel() {
		// The toolbar is cleared each time, so calling this method repeatedly does not stack
		// components.
		tbEffIntervall.removeAll();
		tbEffIntervall.setFloatable(false);
		tbEffIntervall.setOpaque(false);

		// Checks if eff ist active in view mode or in secondary view in split mode
		boolean effViewActive = false;
		if (getActualView() != null) {
			if (getActualView().getViewName().equals("eff")) {
				effViewActive = true;
			} else {
				String splitViewMode = AppSettings.getSetting("TEMP_VMODUL_" + getActualView().getViewName().toUpperCase(Locale.ENGLISH) + "_SPLITVIEW");
				if (splitViewMode == null) {
					splitViewMode = AppSettings.getSetting("V_C_VMODUL_" + getActualView().getViewName().toUpperCase(Locale.ENGLISH) + "_SPLITVIEW");
				}
				// Unlike the lasso code, a null split mode is tolerated here; then the eff
				// interval is simply not shown.
				if (gc.isSecondaryVisible() && splitViewMode != null && splitViewMode.equals("eff")) {
					effViewActive = true;
				}
			}
		}

		if (effViewActive) {
			// Abstand
			tbEffIntervall.addSeparator(new Dimension(20, SimLayoutManager.getToolbarHeight()));

			// ComboBox wird erzeugt und zum Panel hinzugefuegt
			JLabel icon = new JLabel(SimIcon.tbAuslastungssicht32);
			tbEffIntervall.add(icon);
			tbEffIntervall.add(new JLabel(" "));
			// A new combo box is created on each rebuild. Only this instance is registered with
			// the frame as listener, and actionPerformed compares against the current field.
			cbEffIntervall = new SimComboBox();
			cbEffIntervall.addItem(AppSettings.getSetting("V_EFF_LB_DISKRET_TAG"));
			cbEffIntervall.addItem(AppSettings.getSetting("V_EFF_LB_DISKRET_WOCHE"));
			cbEffIntervall.addItem(AppSettings.getSetting("V_EFF_LB_DISKRET_MONAT"));
			cbEffIntervall.addItem(AppSettings.getSetting("V_EFF_LB_DISKRET_QUARTAL"));

			// valueOf throws if V_C_VIEWER_EFF_DISKRET is missing or is not one of the enum names.
			// actionPerformed only ever stores enum names here.
			SimView_eff.Diskretisierung diskr = SimView_eff.Diskretisierung.valueOf(AppSettings.getSetting("V_C_VIEWER_EFF_DISKRET"));
			switch (diskr) {
			case TAG:
				cbEffIntervall.setSelectedItem(AppSettings.getSetting("V_EFF_LB_DISKRET_TAG"));
				break;
			case WOCHE:
				cbEffIntervall.setSelectedItem(AppSettings.getSetting("V_EFF_LB_DISKRET_WOCHE"));
				break;
			case MONAT:
				cbEffIntervall.setSelectedItem(AppSettings.getSetting("V_EFF_LB_DISKRET_MONAT"));
				break;
			case QUARTAL:
				cbEffIntervall.setSelectedItem(AppSettings.getSetting("V_EFF_LB_DISKRET_QUARTAL"));
				break;
			}

			// Scaling is only half applied to the combo box height. For example, scale 1.5 gives a
			// factor of 1.25, so the height is 20 * 1.25 = 25.
			float correctedScaleFactor = (1 + (float) (SimLayoutManager.scale - 1) / 2);
			cbEffIntervall.setPreferredSize(new Dimension((int) cbEffIntervall.getPreferredSize().getWidth() + 40, (int) (20 * correctedScaleFactor)));
			cbEffIntervall.setFocusable(false);
			cbEffIntervall.setEditable(false);
			cbEffIntervall.addActionListener(this);
			tbEffIntervall.add(cbEffIntervall);

			tbEffIntervall.setBorder(null);
			icon.setBorder(null);
			cbEffIntervall.setOpaque(false);
			cbEffIntervall.setBorder(null);
			cbEffIntervall.setMaximumSize(new Dimension((int) cbEffIntervall.getPreferredSize().getWidth() + 40, (int) (24 * correctedScaleFactor)));
		}
		this.validate();
		repaint();
	}

	/**
	 * Erstellt die Toolbar ({@link #bar}) neu
	 * 
	 * @param gc
	 *            DGC, für den die ToolBar erstellt werden soll
	 */
	private void initGanttChartToolBar(DualGanttChart gc) {

		List<com.dlsc.flexgantt.swing.timeline.Timeline> timelines = new ArrayList<com.dlsc.flexgantt.swing.timeline.Timeline>();

		bar = new GanttChartToolBar<AbstractGanttChart>("Toolbar", JToolBar.HORIZONTAL, gc, timelines);

		// Buttons hinzufügen
		bar.add(westSplitPaneAction);
		bar.add(southSplitPaneAction);
		bar.add(splitAction);
		bar.add(activateFilterPanelAction);
		// Abstand
		bar.addSeparator(new Dimension(20, SimLayoutManager.getToolbarHeight()));
		bar.add(expandAllAction);
		bar.add(collapseAllAction);
		bar.add(relationAction);
		// Abstand
		bar.addSeparator(new Dimension(20, SimLayoutManager.getToolbarHeight()));
		bar.add(newDatasetAction);

		SimToolBarDeleteAllMovementsAction sdama = new SimToolBarDeleteAllMovementsAction();
		SimToolBarDeleteAllFixTimesAction sdaft = new SimToolBarDeleteAllFixTimesAction();
		SimToolBarDeleteAllFixAlternativeAction sdafa = new SimToolBarDeleteAllFixAlternativeAction();
		SimToolBarDeleteAllFixResourcesAction sdafr = new SimToolBarDeleteAllFixResourcesAction();
		bar.add(sdama);

		// The fix-delete buttons are only added for PROFESSIONAL. They are still created and given
		// a null border for every license type.
		if (SimV.getLicenseType().equals(de.talrarel.simviewer.init.SimV.LicenseType.PROFESSIONAL)) {
			bar.add(sdaft);
			bar.add(sdafa);
			bar.add(sdafr);
		}
		if( SimV.getLicenseType().equals(SimV.LicenseType.PROFESSIONAL) ||
			SimV.getLicenseType().equals(SimV.LicenseType.ADVANCED) ) {
			bar.addSeparator(new Dimension(20, SimLayoutManager.getToolbarHeight()));
			
			// Übersicht nur unter Windows anbieten
			if(System.getProperty("os.name").startsWith("Windows")) {			
				soa = new SimOverviewAction();
				bar.add(soa);
			}
			
			sca = new SimCostAction();
			bar.add(sca);
		}
		
		
		// Optische Einstellungen für JToolbar und Buttons
		bar.setFloatable(false);
		bar.setBackground(SimLayoutManager.getToolbarBackgroundColor());
		bar.setBorder(null);

		westSplitPaneAction.setBorder(null);
		southSplitPaneAction.setBorder(null);
		splitAction.setBorder(null);
		activateFilterPanelAction.setBorder(null);
		expandAllAction.setBorder(null);
		collapseAllAction.setBorder(null);
		relationAction.setBorder(null);
		newDatasetAction.setBorder(null);
		sdama.setBorder(null);
		sdaft.setBorder(null);
		sdafa.setBorder(null);
		sdafr.setBorder(null);

		if (soa != null) {
			soa.setBorder(null);
		}

		if (sca != null) {
			sca.setBorder(null);
		}
	}

	/**
	 * Rebuilds the header from scratch, so it can be called again after the menu, header or
	 * toolbar change. Row layout: menu, then optional ERP panel, then toolbar, eff interval and
	 * quick filter side by side.
	 */
	public void initHeaderPanel() {
		frameHeadPanel.removeAll();
		GridBagConstraints c = new GridBagConstraints();
		GridBagLayout gridBagLayout = new GridBagLayout();
		frameHeadPanel.setLayout(gridBagLayout);

		c.fill = GridBagConstraints.BOTH;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.insets = new Insets(0, 0, 0, 0);
		c.gridwidth = 1;
		c.weightx = 1;
		c.gridheight = 1;
		c.weighty = 0;

		int y = -1;
		y++;
		c.gridx = 0;
		c.gridy = y;
		c.weightx = 1;
		c.gridwidth = 10;
		frameHeadPanel.add(menu, c);

		if (header != null) {
			y++;
			c.gridx = 0;
			c.gridy = y;
			c.weightx = 1;
			c.gridwidth = 10;
			frameHeadPanel.add(header.getJPanel("V"), c);
		}

		// The toolbar goes into the row after the menu and the optional ERP header; y + 1 follows
		// whichever row was last used.
		c.gridwidth = 3;
		c.weightx = 0;
		c.gridx = 0;
		c.gridy = y + 1;
		// Optischer Fix für die linke Toolbar
		c.insets = new Insets(0, 2, 0, 0);
		frameHeadPanel.add(bar, c);

		c.gridwidth = 1;
		c.weightx = 0;
		c.gridx = 3;
		frameHeadPanel.add(tbEffIntervall, c);

		c.gridwidth = 6;
		// Quickfilterpanel steht rechts
		c.gridx = 4;
		// Optischer Bugfix muss immer neu gesetzt werden sonst hat Das EFF-Panel probleme
		c.insets = new Insets(0, 0, 0, 0);
		c.weightx = 1;
		frameHeadPanel.add(quickfilterPanel, c);

		frameHeadPanel.setBackground(SimLayoutManager.getToolbarBackgroundColor());
	}

	/**
	 * Fügt alle Komponenten in diesen Frame ein und zeigt ihn gegebenenfalls an
	 */
	private void initializeSimViewerFrame(boolean visible) {
		SimLoggingManager.logInfo( "SimViewerFrame" + "  " + "Frame aufbauen", 2);
		// BorderLayout setzen: Nord, Mitte, Sued
		this.add(BorderLayout.NORTH, frameHeadPanel);
		this.add(BorderLayout.CENTER, westSplitPane);
		this.add(BorderLayout.SOUTH, gcsb);

		simWindowListener = new SimGanttListener();
		// Fenster-Listener hinzufügen
		this.addWindowListener(simWindowListener);

		java.util.List<Image> iconList = new ArrayList<Image>();
		iconList.add(SimIcon.favicon.getImage());
		iconList.add(SimIcon.appicon.getImage());
		this.setIconImages(iconList);
		this.setExtendedState(JFrame.MAXIMIZED_BOTH);
		// DO_NOTHING_ON_CLOSE leaves closing entirely to SimGanttListener and SimViewerClose.
		this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		this.setSize(new Dimension((int) Toolkit.getDefaultToolkit().getScreenSize().getWidth(), (int) Toolkit.getDefaultToolkit().getScreenSize().getHeight()));
		this.setVisible(visible);
		this.validate();
		this.repaint();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Bei neuer Auswahl der Diskretisierung der Zeitachse
		if (e.getSource().equals(cbEffIntervall)) {
			// Labels are matched against the localized setting texts. Any unmatched label falls
			// back to TAG.
			String selectedDiskret = cbEffIntervall.getSelectedItem().toString();
			if (selectedDiskret.equals(AppSettings.getSetting("V_EFF_LB_DISKRET_TAG"))) {
				AppSettings.setSetting("V_C_VIEWER_EFF_DISKRET", SimView_eff.Diskretisierung.TAG.name());
			} else if (selectedDiskret.equals(AppSettings.getSetting("V_EFF_LB_DISKRET_WOCHE"))) {
				AppSettings.setSetting("V_C_VIEWER_EFF_DISKRET", SimView_eff.Diskretisierung.WOCHE.name());
			} else if (selectedDiskret.equals(AppSettings.getSetting("V_EFF_LB_DISKRET_MONAT"))) {
				AppSettings.setSetting("V_C_VIEWER_EFF_DISKRET", SimView_eff.Diskretisierung.MONAT.name());
			} else if (selectedDiskret.equals(AppSettings.getSetting("V_EFF_LB_DISKRET_QUARTAL"))) {
				AppSettings.setSetting("V_C_VIEWER_EFF_DISKRET", SimView_eff.Diskretisierung.QUARTAL.name());
			} else {
				AppSettings.setSetting("V_C_VIEWER_EFF_DISKRET", SimView_eff.Diskretisierung.TAG.name());
			}
			// Meldungsdialog abschalten
			AppSettings.setSetting("TEMP_VIEWER_EFF_SHOW_DIALOG", "0");

			SimV.getViewerWorker().updateView(true, true, true, true);
		}
	}

	/**
	 * @param logStatusBarStatus the logStatusBarStatus to set
	 */
	public void setLogStatusBarStatus(boolean logStatusBarStatus) {
		this.logStatusBarStatus = logStatusBarStatus;
	}

}

/*
 * Builds the Swing panel that the Gantt chart's popup layer shows as a tooltip over a timeline
 * object. getPopupRendererComponent first stores the key and value text panes of a SimPopupObject
 * in two fields. For any other user object it puts that object's text into the inherited text area
 * and clears the fields. It then picks a builder by the timeline object's class. Each builder lays
 * out a GridBagLayout with status icons and a title in row 0, an optional icon row 1 and a body in
 * row 2 (row 1 in the default panel), so the builders depend on the fields set earlier in the same
 * call.
 */
package de.talrarel.simviewer.viewer;

import com.dlsc.flexgantt.model.gantt.DefaultTimelineObject;
import com.dlsc.flexgantt.model.gantt.IGanttChartModel;
import com.dlsc.flexgantt.model.gantt.TimelineObjectPath;
import com.dlsc.flexgantt.swing.layer.system.DefaultPopupRenderer;
import com.dlsc.flexgantt.swing.layer.system.IPopupRenderer;
import com.dlsc.flexgantt.swing.layer.system.PopupLayer;

import de.talrarel.simmodul.basics.SimBasic;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimAuDaten;
import de.talrarel.simviewer.views.job.SimAgDaten;
import de.talrarel.simviewer.views.job.SimJobAOAg;
import de.talrarel.simviewer.views.job.SimJobAOJob;
import de.talrarel.simviewer.views.kun.SimKundeJobPosJobAO;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.tree.TreePath;

/**
 * This class is responsible for displaying the tool tip popup on the screen.
 */
public class SimPopupRenderer extends DefaultPopupRenderer implements IPopupRenderer {

	private static final long serialVersionUID = 1L;
	/**
	 * Replaced on each popup request; null tells every builder to place the inherited text area as
	 * the body instead of the key/value panel.
	 */
	private JTextPane keyTextPane = null;
	private JTextPane valueTextPane = null;
    /**
     * Read once when the class loads and applied to the text area and both text panes, so all
     * popup bodies share one font.
     */
    private final static Font popupTextFont = SimLayoutManager.getPopupTextFont();
	/**
	 * Default font of a fresh JLabel, used only for title labels so titles keep the standard label
	 * look while bodies use popupTextFont.
	 */
	private final static Font popupTitleFont = new JLabel().getFont(); // Standard font

	public SimPopupRenderer() {
		super();
		// Set once here because the same inherited text area is reused as the body of every
		// plain-text popup.
		getTextArea().setFont(popupTextFont);
	}
	
	@Override
	public JComponent getPopupRendererComponent(PopupLayer popupLayer,
			Object source, Object userObject, TimelineObjectPath timelineObjectPath,
			IGanttChartModel model, boolean detailedPopup) {
		
		// The panes belong to the user object, so their font is set again on each call rather than
		// once in the constructor.
		if (userObject instanceof SimPopupObject) {
			keyTextPane = ((SimPopupObject) userObject).getTextPaneKeyList();
			valueTextPane = ((SimPopupObject) userObject).getTextPaneValueList();
			keyTextPane.setFont(popupTextFont);
			valueTextPane.setFont(popupTextFont);
		}
		else {
			// Both fields are cleared so panes left from an earlier SimPopupObject popup are not
			// placed into this one.
			getTextArea().setText(userObject.toString());
			keyTextPane = null;
			valueTextPane = null;
		}
		
		JPanel panel = null;
		// The timeline object must be a DefaultTimelineObject for this cast. SimJobAOAg objects go
		// to the Ag builder, SimJobAOJob and SimKundeJobPosJobAO both go to the Job builder, and
		// anything else gets the title-only panel.
		DefaultTimelineObject timelineObject = (DefaultTimelineObject) timelineObjectPath.getTimelineObject();
		if(timelineObject instanceof SimJobAOAg) {
			// The user object of a SimJobAOAg is expected to be an AbSimAgDaten; the two job
			// classes below are expected to carry AbSimAuDaten.
			AbSimAgDaten sad = (AbSimAgDaten)(((SimJobAOAg) timelineObject).getUserObject());
			panel = createNewPopUpPanelAg(sad, source);
		}
		else if(timelineObject instanceof SimJobAOJob) {
			AbSimAuDaten sauf = (AbSimAuDaten)(((SimJobAOJob) timelineObject).getUserObject());
			panel = createNewPopUpPanelJob(sauf, source);
		}
		else if(timelineObject instanceof SimKundeJobPosJobAO) {
			AbSimAuDaten sauf = (AbSimAuDaten)(((SimKundeJobPosJobAO) timelineObject).getUserObject());
			panel = createNewPopUpPanelJob(sauf, source);
		}
		else {
			// In this branch a null source leaves panel null, so the method returns null and no
			// custom panel is built.
			if(source != null)
				panel = createDefaultPopUpPanel(source.toString());
		}

		// A new panel is built on every call, but the text area and text panes inside it are
		// shared objects that move from popup to popup.
		return panel;
	}
	
	/**
	 * Draws a panel for this popup/tooltip only with a title and body
	 */
	private JPanel createDefaultPopUpPanel(String title) {
		// Two cells in column 0: the title at row 0 and the body at row 1. With no weights the
		// panel keeps its preferred size.
		JPanel panel = new JPanel();
		GridBagConstraints c = new GridBagConstraints();
		panel.setLayout(new GridBagLayout());

		c.fill = GridBagConstraints.VERTICAL;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.insets = new Insets(0, 0, 0, 0);
		c.gridwidth = 1;
		c.weightx = 0.0;
		c.gridheight = 1;
		c.weighty = 0.0;
		
		c.gridx = 0;
		c.gridy = 0;
		// The leading space keeps the title text off the left border, since insets here are zero.
		JLabel label = new JLabel(" " + title.toString());
		label.setFont(popupTitleFont);
		panel.add(label, c);

		// No keyTextPane -> Default table will be shown
		if(keyTextPane == null) {
			c.gridx = 0;
			c.gridy = 1;
			panel.add(getTextArea(), c);
		}
		// keyTextPane -> SimTextPane will be shown
		else {
			c.gridx = 0;
			c.gridy = 1;
			panel.add(getSimTextPaneJPanel(), c);
		}
	
		// A one-pixel frame on all four sides, drawn in a darker shade of the panel's own
		// background.
		panel.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, panel.getBackground().darker()));
		return panel;
	}

	/**
	 * Create the popup information in a table
	 */
	private JPanel createNewPopUpPanelAg(AbSimAgDaten sad, Object source) {
		// counter holds the next free column in rows 0 and 1. Each icon that is shown sets gridx
		// from counter and then increments it. Example: only the critical and project flags hold,
		// so the exclamation icon lands in column 0, the project icon in column 1, and the title
		// starts at column 2.
		JPanel panel = new JPanel();
		GridBagConstraints c = new GridBagConstraints();
		panel.setLayout(new GridBagLayout());

		c.fill = GridBagConstraints.VERTICAL;
		c.anchor = GridBagConstraints.NORTHWEST; 
		// A 2-pixel left inset applies to the first icon. After any icon is added, insets switch
		// to SimLayoutManager.getPopupIconInsets() for the icons that follow.
		c.insets = new Insets(0, 2, 0, 0);
		c.gridwidth = 1;
		c.weightx = 0.0;
		c.gridheight = 1;
		c.weighty = 0.0;
		
		// First row
		
		int counter = 0;
		
		// Disabled
		c.gridx = counter;
		c.gridy = 0;
		
		// This flag comes from the job object returned by getAgAuftrag(), and getDisabledIcon
		// picks the icon colour from that job's type.
		if(sad.getAgAuftrag().isYfpbnoaps()) {
			panel.add(new JLabel(getDisabledIcon(sad.getAgAuftrag())), c);
			c.insets = SimLayoutManager.getPopupIconInsets();
			counter++;
		}
		
		// Emergency
		if(sad.isEilAg()) {
			panel.add(new JLabel(getEilIcon(sad.getAgAuftrag())), c);
			c.insets = SimLayoutManager.getPopupIconInsets();
			counter++;
		}
		
		// Critical
		c.gridx = counter;
		c.gridy = 0;
		if(sad.isKritischAg()) {
			panel.add(new JLabel(SimIcon.exclamationIconMachine), c);
			c.insets = SimLayoutManager.getPopupIconInsets();
			counter++;
		}
		
		// Predecessor
		c.gridx = counter;
		c.gridy = 0;
		if(sad.getVorgaengerAgList().size() > 0) {
			panel.add(new JLabel(SimIcon.predecessorIconAg), c);
			c.insets = SimLayoutManager.getPopupIconInsets();
			counter++;
		}

		// Bestellung?
		c.gridx = counter;
		c.gridy = 0;
		// Relies on SimAgDaten's cache holding an entry for sad's id. The same lookup and cast is
		// repeated for every cache-based flag below.
		if (((SimAgDaten) SimAgDaten.getCache().get(sad.getId())).agHasBestellung()) {
			panel.add(new JLabel(SimIcon.coinIcon), c);
			c.insets = SimLayoutManager.getPopupIconInsets();
			counter++;
		}
		
		// Bestellvorschlag?
		c.gridx = counter;
		c.gridy = 0;
		if (((SimAgDaten) SimAgDaten.getCache().get(sad.getId())).agHasBestellvorschlag()) {
			panel.add(new JLabel(SimIcon.coinIconSilver), c);
			c.insets = SimLayoutManager.getPopupIconInsets();
			counter++;
		}
		
		// Lagerentnahmen
		c.gridx = counter;
		c.gridy = 0;
		// The four stock-withdrawal checks are independent, so between zero and four of these
		// icons can appear, and each one advances counter.
		if(((SimAgDaten) SimAgDaten.getCache().get(sad.getId())).agHasLagerentnahmeMindestbestand()) {
			panel.add(new JLabel(SimIcon.lagerentnahme_mindestbestandsbzogen), c);
			c.insets = SimLayoutManager.getPopupIconInsets();
			counter++;
		}
		if(((SimAgDaten) SimAgDaten.getCache().get(sad.getId())).agHasLagerentnahmeRestmenge()) {
			panel.add(new JLabel(SimIcon.lagerentnahme_restmengenbezogen), c);
			c.insets = SimLayoutManager.getPopupIconInsets();
			counter++;
		}
		if(((SimAgDaten) SimAgDaten.getCache().get(sad.getId())).agHasLagerentnahmeLeer()) {
			panel.add(new JLabel(SimIcon.lagerentnahme_leer), c);
			c.insets = SimLayoutManager.getPopupIconInsets();
			counter++;
		}
		if(((SimAgDaten) SimAgDaten.getCache().get(sad.getId())).agHasLagerentnahmeOther()) {
			panel.add(new JLabel(SimIcon.lagerentnahme), c);
			c.insets = SimLayoutManager.getPopupIconInsets();
			counter++;
		}

		// Projekt?
		c.gridx = counter;
		c.gridy = 0;
		if (sad.getAgAuftrag().getProjekt() != null) {
			panel.add(new JLabel(SimIcon.projekt), c);
			c.insets = SimLayoutManager.getPopupIconInsets();
			counter++;
		}
		
		// Title
		c.gridx = counter;
		c.gridy = 0;
		// The title spans four columns starting right after the last icon, and its insets are
		// reset to zero so no icon spacing is applied to it.
		c.gridwidth = 4;
		c.insets = new Insets(0, 0, 0, 0);
		JLabel label = new JLabel(" " + source.toString());
		label.setFont(popupTitleFont);
		panel.add(label, c);
		
		// Second row

		counter = 0;
		
		// Manual start
		c.gridx = counter;
		c.gridy = 1;
		// Row 1 restarts at column 0 with a 4-pixel left inset and a one-column width, because the
		// title left gridwidth at 4.
		c.insets = new Insets(0, 4, 0, 0);
		c.gridwidth = 1;
		// A manual start of zero or less shows no arrow. Otherwise it is compared with the normal
		// start, or with the simulated start when dataset "V" is a simulation. Example: manStart
		// 100 against a start of 150 gives the left arrow; 150 or more gives the right arrow,
		// including the equal case.
		if(sad.getManStart() > 0) {
		
			long currentTime = sad.getStartZeit();
			
			if(SimBasic.getActualDataset("V").isSimulation())
				currentTime = sad.getSimStart();
			
			if(sad.getManStart() < currentTime) {
				panel.add(new JLabel(SimIcon.popupArrowLeft), c);
				c.insets = SimLayoutManager.getPopupIconInsets();
				counter++;
			}
			else {
				panel.add(new JLabel(SimIcon.popupArrowRight), c);
				c.insets = SimLayoutManager.getPopupIconInsets();
				counter++;
			}
		}
		
		// frozen?
		c.gridx = counter;
		c.gridy = 1;
		// Frozen takes precedence over successor-frozen, so at most one snowflake icon appears.
		if(sad.isFrozenAg()) {
			panel.add(new JLabel(SimIcon.snowflake), c);
			c.insets = SimLayoutManager.getPopupIconInsets();
			counter++;
		}
		// Successor is frozen
		else if(sad.isSuccessorAgFrozen()) {
			panel.add(new JLabel(SimIcon.snowflake_successor), c);
			c.insets = SimLayoutManager.getPopupIconInsets();
			counter++;
		}
		
		// Fix time
		c.gridx = counter;
		c.gridy = 1;
		if(sad.getFixStart() > 0) {
			panel.add(new JLabel(SimIcon.popupTimeFix), c);
			c.insets = SimLayoutManager.getPopupIconInsets();
			counter++;
		}
		
		// Alternative and accept - Dynamisch oder Normal
		c.gridx = counter;
		c.gridy = 1;
		// An accept icon needs both a fixed alternative and existing alternatives. With
		// alternatives only, the plain icon is shown. In both cases ResknType AFL selects the
		// lokaldynamisch variant, and only one alternative icon is ever added.
		if(((SimAgDaten) SimAgDaten.getCache().get(sad.getId())).alt_getFixedAlternativeAg() != null 
				&& ((SimAgDaten) SimAgDaten.getCache().get(sad.getId())).alt_existingOfAg()) {
			if(sad.getResknType().equals(AbSimAgDaten.ResknType.AFL)) {
				panel.add(new JLabel(SimIcon.alternative_accept_lokaldynamisch), c);
			} else {
				panel.add(new JLabel(SimIcon.alternative_accept), c);
			}
			c.insets = SimLayoutManager.getPopupIconInsets();
			counter++;
			}
		// Alternative - Dynamisch oder normal
		else if(((SimAgDaten) SimAgDaten.getCache().get(sad.getId())).alt_existingOfAg()) {
			if(sad.getResknType().equals(AbSimAgDaten.ResknType.AFL)) {
				panel.add(new JLabel(SimIcon.alternative_lokaldynamisch), c);
			} else {
				panel.add(new JLabel(SimIcon.alternative), c);
			}
			c.insets = SimLayoutManager.getPopupIconInsets();
			counter++;
		}
		
		// Machines accept
		c.gridx = counter;
		c.gridy = 1;
		if(((SimAgDaten) SimAgDaten.getCache().get(sad.getId())).alt_existFixedResourcesAg()) {
			panel.add(new JLabel(SimIcon.machine_accept), c);
			c.insets = SimLayoutManager.getPopupIconInsets();
			counter++;
		}

		// If counter = 0 -> Add a placeholder so the second row is not empty
		if(counter == 0) {
			// Uses column 0 with the current insets, since counter is still 0 here.
			panel.add(new JLabel(" "), c);
		}
		
		// Normal row
		c.insets = new Insets(0, 0, 0, 0);
		
		// No keyTextPane -> Default table will be shown
		if(keyTextPane == null) {
			c.gridx = 0;
			c.gridy = 2;
			// The body starts at column 0 of row 2 and spans eight columns, so it sits under both
			// icon rows and the title.
			c.gridwidth = 8;
			panel.add(getTextArea(), c);
		}
		// keyTextPane -> SimTextPane will be shown
		else {
			c.gridx = 0;
			c.gridy = 2;
			c.gridwidth = 8;
			panel.add(getSimTextPaneJPanel(), c);		
		}

		panel.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, panel.getBackground().darker()));
		return panel;
	}
	
	/**
	 * Create the popup information in a table
	 */
	private JPanel createNewPopUpPanelJob(AbSimAuDaten saj, Object source) {
		// Same layout as the Ag popup, but the cache-based icons summarise all entries in
		// saj.getAgMap(). An icon appears if at least one cached entry has the flag. Entries
		// missing from the cache are skipped, and the labelled break stops at the first match, so
		// each icon is added at most once.
		JPanel panel = new JPanel();
		GridBagConstraints c = new GridBagConstraints();
		panel.setLayout(new GridBagLayout());

		c.fill = GridBagConstraints.VERTICAL;
		c.anchor = GridBagConstraints.NORTHWEST; 
		c.insets = new Insets(0, 2, 0, 0);
		c.gridwidth = 1;
		c.weightx = 0.0;
		c.gridheight = 1;
		c.weighty = 0.0;
		
		// First row
		
		int counter = 0;
		
		// Disabled
		c.gridx = counter;
		c.gridy = 0;
		
		// These first flags come from the job itself, unlike the cache-based flags that follow.
		if(saj.isYfpbnoaps()) {
			panel.add(new JLabel(getDisabledIcon(saj)), c);
			c.insets = SimLayoutManager.getPopupIconInsets();
			counter++;
		}
		
		// Emergency
		if(saj.isEilauftrag()) {
			panel.add(new JLabel(getEilIcon(saj)), c);
			c.insets = SimLayoutManager.getPopupIconInsets();
			counter++;
		}
		
		// Critical
		c.gridx = counter;
		c.gridy = 0;
		if(saj.isKritisch()) {
			panel.add(new JLabel(SimIcon.exclamationIconMachine), c);
			c.insets = SimLayoutManager.getPopupIconInsets();
			counter++;
		}
		
		c.gridx = counter;
		c.gridy = 0;
		// Predecessor of at least one Agter
		searchForPredecessorOneAgter:
		for(AbSimAgDaten ad:saj.getAgMap().values()) {
			// The predecessor list is read through getBO() of the cached entry, not from the map
			// value ad.
			if(SimAgDaten.getCache().get(ad.getId()) != null && ((SimAgDaten) SimAgDaten.getCache().get(ad.getId())).getBO().getVorgaengerAgList().size() > 0) {
				panel.add(new JLabel(SimIcon.predecessorIconAg), c);
				c.insets = SimLayoutManager.getPopupIconInsets();
				counter++;
				break searchForPredecessorOneAgter;
			}
		}
		
		// Bestellung?
		c.gridx = counter;
		c.gridy = 0;
		searchForBestellungOneAgter:
		for (AbSimAgDaten ad : saj.getAgMap().values()) {
			if(SimAgDaten.getCache().get(ad.getId()) != null && ((SimAgDaten) SimAgDaten.getCache().get(ad.getId())).agHasBestellung()) {
				panel.add(new JLabel(SimIcon.coinIcon), c);
				c.insets = SimLayoutManager.getPopupIconInsets();
				counter++;
				break searchForBestellungOneAgter;
			}
		}
		
		// Bestellvorschlag?
		c.gridx = counter;
		c.gridy = 0;
		searchForBestellvorschlagOneAgter:
		for (AbSimAgDaten ad : saj.getAgMap().values()) {
			if(SimAgDaten.getCache().get(ad.getId()) != null 
					&& ((SimAgDaten) SimAgDaten.getCache().get(ad.getId())).agHasBestellvorschlag()) {				
				panel.add(new JLabel(SimIcon.coinIconSilver), c);
				c.insets = SimLayoutManager.getPopupIconInsets();
				counter++;
				break searchForBestellvorschlagOneAgter;
			}
		}
		
		// Lagerentnahmen
		c.gridx = counter;
		c.gridy = 0;
		searchForLagAgter:
		for (AbSimAgDaten ad : saj.getAgMap().values()) {
			if(SimAgDaten.getCache().get(ad.getId()) != null
					&& ((SimAgDaten) SimAgDaten.getCache().get(ad.getId())).agHasLagerentnahmeMindestbestand()) {
				panel.add(new JLabel(SimIcon.lagerentnahme_mindestbestandsbzogen), c);
				c.insets = SimLayoutManager.getPopupIconInsets();
				counter++;
				break searchForLagAgter;
			}
		}
		// Reusing the label name is legal because each label scopes only its own loop.
		searchForLagAgter:
		for (AbSimAgDaten ad : saj.getAgMap().values()) {
			if(SimAgDaten.getCache().get(ad.getId()) != null
					&& ((SimAgDaten) SimAgDaten.getCache().get(ad.getId())).agHasLagerentnahmeRestmenge()) {
				panel.add(new JLabel(SimIcon.lagerentnahme_restmengenbezogen), c);
				c.insets = SimLayoutManager.getPopupIconInsets();
				counter++;
				break searchForLagAgter;
			}
		}
		searchForLagAgter:
		for (AbSimAgDaten ad : saj.getAgMap().values()) {
			if(SimAgDaten.getCache().get(ad.getId()) != null
					&& ((SimAgDaten) SimAgDaten.getCache().get(ad.getId())).agHasLagerentnahmeLeer()) {
				panel.add(new JLabel(SimIcon.lagerentnahme_leer), c);
				c.insets = SimLayoutManager.getPopupIconInsets();
				counter++;
				break searchForLagAgter;
			}
		}
		searchForLagAgter:
		for (AbSimAgDaten ad : saj.getAgMap().values()) {
			if(SimAgDaten.getCache().get(ad.getId()) != null
					&& ((SimAgDaten) SimAgDaten.getCache().get(ad.getId())).agHasLagerentnahmeOther()) {
				panel.add(new JLabel(SimIcon.lagerentnahme), c);
				c.insets = SimLayoutManager.getPopupIconInsets();
				counter++;
				break searchForLagAgter;
			}
		}

		// Projekt?
		c.gridx = counter;
		c.gridy = 0;
		// The project check uses the job itself, not its map entries.
		if (saj.getProjekt() != null) {
			panel.add(new JLabel(SimIcon.projekt), c);
			c.insets = SimLayoutManager.getPopupIconInsets();
			counter++;
		}
		
		// Title
		c.gridx = counter;
		c.gridy = 0;
		c.gridwidth = 4;
		c.insets = new Insets(0, 0, 0, 0);
		JLabel label = new JLabel(" " + source.toString());
		label.setFont(popupTitleFont);
		panel.add(label, c);
		
		// Second row
		c.gridx = 0;
		// Row 1 holds only a blank label, so the body keeps the same row 2 position and blank line
		// above it as in the Ag popup.
		c.gridy = 1;
		c.gridwidth = 1;
		panel.add(new JLabel(" "), c);
		
		// Normal row
		
		// No keyTextPane -> Default table will be shown
		if(keyTextPane == null) {
			c.gridx = 0;
			c.gridy = 2;
			c.gridwidth = 8;
			// A Swing component can have only one parent, so adding the shared text area here
			// removes it from whatever panel showed it before.
			panel.add(getTextArea(), c);
		}
		// keyTextPane -> SimTextPane will be shown
		else {
			c.gridx = 0;
			c.gridy = 2;
			c.gridwidth = 8;
			panel.add(getSimTextPaneJPanel(), c);		
		}
	
		panel.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, panel.getBackground().darker()));
		
		return panel;
	}
	
	/**
	 * Creates the JPanel with the key and value text panes
	 */
	private JPanel getSimTextPaneJPanel() {
		// The key pane goes in column 0 and the value pane in column 1 of a single row. Fill BOTH
		// stretches both panes to the row's height so the two columns line up.
		JPanel panel = new JPanel();
		GridBagConstraints c = new GridBagConstraints();
		panel.setLayout(new GridBagLayout());

		c.fill = GridBagConstraints.BOTH;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.insets = new Insets(0, 0, 0, 0);
		c.gridwidth = 1;
		c.weightx = 0.0;
		c.gridheight = 1;
		c.weighty = 0.0;

		c.gridx = 0;
		c.gridy = 0;
		
		c.gridx = 0;
		c.gridy = 0;
		// Only reached when keyTextPane is non-null. Both fields are set together from the same
		// SimPopupObject, so valueTextPane is expected to be set as well.
		panel.add(keyTextPane, c);
		c.gridx = 1;
		c.gridy = 0;
		panel.add(valueTextPane, c);

		// Set transparent background
			
		Color backgroundColor = new Color(getBackgroundColor1().getRed(), getBackgroundColor1().getGreen(), getBackgroundColor1().getBlue(), 0);
		
		// The colour copies the RGB of getBackgroundColor1() with alpha 0, making it fully
		// transparent so whatever is painted behind these panes shows through.
		keyTextPane.setBackground(backgroundColor);
		valueTextPane.setBackground(backgroundColor);
		panel.setBackground(backgroundColor);

		return panel;
	}
	
	/**
	 * Get the correct disabled job icon
	 */
	private ImageIcon getDisabledIcon(AbSimAuDaten sauf) {
		// Maps the job type string to a disabled icon: "BA" is green, "FV" is yellow, "UV" is
		// brown, and "LF" or "LB" is grey. Any other type also gets yellow. Example: "LB" returns
		// jobIconGrauDisabled.
		ImageIcon disabledIcon = null;

		if (sauf.getTyp().equals("BA")) {
			disabledIcon = SimIcon.jobIconGruenDisabled;
		} else if (sauf.getTyp().equals("FV")) {
			disabledIcon = SimIcon.jobIconGelbDisabled;
		} else if (sauf.getTyp().equals("UV")) {
			disabledIcon = SimIcon.jobIconBraunDisabled;
		} else if (sauf.getTyp().equals("LF") || sauf.getTyp().equals("LB")) {
			disabledIcon = SimIcon.jobIconGrauDisabled;
		} else { // Any other type
			disabledIcon = SimIcon.jobIconGelbDisabled;
		}
		
		return disabledIcon;
	}
	
	/**
	 * Get the correct emergency job icon
	 */
	private ImageIcon getEilIcon(AbSimAuDaten sauf) {
		// Uses the same type-to-colour mapping as getDisabledIcon but returns the Eilig icons; the
		// local variable keeps the name disabledIcon.
		ImageIcon disabledIcon = null;

		if (sauf.getTyp().equals("BA")) {
			disabledIcon = SimIcon.jobIconGruenEilig;
		} else if (sauf.getTyp().equals("FV")) {
			disabledIcon = SimIcon.jobIconGelbEilig;
		} else if (sauf.getTyp().equals("UV")) {
			disabledIcon = SimIcon.jobIconBraunEilig;
		} else if (sauf.getTyp().equals("LF") || sauf.getTyp().equals("LB")) {
			disabledIcon = SimIcon.jobIconGrauEilig;
		} else { // Any other type
			disabledIcon = SimIcon.jobIconGelbEilig;
		}
		
		return disabledIcon;
	}

	/**
	 * The TreePath overload delegates unchanged to DefaultPopupRenderer, so only the
	 * TimelineObjectPath overload produces the custom panels.
	 */
	@Override
	public Component getPopupRendererComponent(PopupLayer popupLayer,
			Object arg1, Object arg2, TreePath path,
			IGanttChartModel model, boolean arg5) {
		return super.getPopupRendererComponent(popupLayer, arg1, arg2, path, model, arg5);
	}

}

/*
 * Toggle button that shows or hides relationship lines in the Gantt charts and stores the choice
 * in the V_C_VIEWER_JOB_RELATIONSHIPS setting. A flexgantt RelationshipsAction is built only to
 * borrow its default icon and is not attached to the button. Selecting walks every
 * ISimModelRelationships entry in the relationship map, rebuilds its list and adds each
 * relationship to that entry's chart model; deselecting removes the entries of the same lists
 * again. The tooltip switches between two texts to match the state.
 */
package de.talrarel.simviewer.viewer.action;

import com.dlsc.flexgantt.model.gantt.DefaultRelationship;
import com.dlsc.flexgantt.swing.DualGanttChart;
import com.dlsc.flexgantt.swing.action.gantt.RelationshipsAction;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.interfaces.ISimModelRelationships;
import de.talrarel.simviewer.init.SimV;

import java.awt.Dimension;
import java.awt.MediaTracker;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JToggleButton;

public class SimToolBarRelationsAction extends JToggleButton implements ActionListener {
	private static final long serialVersionUID = 1L;

	public SimToolBarRelationsAction(DualGanttChart chart) {
		RelationshipsAction action = new RelationshipsAction(chart);
		
		if (SimIcon.tbRelations != null && SimIcon.tbRelations.getImageLoadStatus() == MediaTracker.COMPLETE) {
			this.setIcon(SimIcon.tbRelations);
		} else {
			this.setIcon((Icon)action.getValue(Action.SMALL_ICON));
		}
		if (SimIcon.tbRelationsDisabled != null && SimIcon.tbRelationsDisabled.getImageLoadStatus() == MediaTracker.COMPLETE) {
			this.setDisabledIcon(SimIcon.tbRelationsDisabled);
			// The same image covers the disabled-selected state, so a disabled button looks alike
			// whether toggled or not.
			this.setDisabledSelectedIcon(SimIcon.tbRelationsDisabled);
		}
		if (SimIcon.tbRelationsActive != null && SimIcon.tbRelationsActive.getImageLoadStatus() == MediaTracker.COMPLETE) {
			this.setSelectedIcon(SimIcon.tbRelationsActive);
			this.setRolloverIcon(SimIcon.tbRelationsActive);
			this.setPressedIcon(SimIcon.tbRelationsActive);
		}
		
		this.setFocusPainted(false);
		this.setFocusable(false);
		this.setOpaque(false);
		
		this.setToolTipText(AppSettings.getSetting("V_BT_TB_TT_RELATIONS"));
		
		this.addActionListener(this);
		
		// The size follows the tbRelations width plus 14, even when the fallback icon is shown.
		int i_size = SimIcon.tbRelations.getIconWidth();
		this.setPreferredSize(new Dimension(i_size+14, i_size+14));
		this.setMaximumSize(new Dimension(i_size+14, i_size+14));
		this.setMinimumSize(new Dimension(i_size+14, i_size+14));
	}
	
	public void actionPerformed(ActionEvent e) {
		// JToggleButton has already flipped its selection when listeners run, so isSelected gives
		// the new state.
		if (this.getModel().isSelected()) {
			AppSettings.setSetting("V_C_VIEWER_JOB_RELATIONSHIPS", "1");
			addRelationships();
			this.setToolTipText(AppSettings.getSetting("V_BT_TB_TT_RELATIONS2"));
		} else {
			AppSettings.setSetting("V_C_VIEWER_JOB_RELATIONSHIPS", "0");
			removeRelationships();
			this.setToolTipText(AppSettings.getSetting("V_BT_TB_TT_RELATIONS"));
		}
		
	}
	
	private void addRelationships() {
		for (String key : SimV.getSimSettings().getRelationShipMap().keySet()) {
			ISimModelRelationships x = (ISimModelRelationships) SimV.getSimSettings().getRelationShipMap().get(key);
			// createRelationships runs before the adds, so the list reflects the current data each
			// time the lines are shown.
			x.createRelationships();
			for (DefaultRelationship r : x.getRelationshipList()) {
				x.getGanttChartModel().addRelationship(r);
			}
		}
	}
	
	private void removeRelationships() {
		for (String key : SimV.getSimSettings().getRelationShipMap().keySet()) {
			ISimModelRelationships x = (ISimModelRelationships) SimV.getSimSettings().getRelationShipMap().get(key);
			// Removes whatever getRelationshipList holds now; a failing removal is swallowed so
			// the rest are still tried.
			for (DefaultRelationship r : x.getRelationshipList()) {
				try {
					x.getGanttChartModel().removeRelationship(r);
				} catch (Exception e) {}
			}
		}
	}
}

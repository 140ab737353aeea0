/*
 * Builds the property-colour tab from settings: one SimColorObject per key with the colour prefix,
 * minus names excluded for the current licence type. The objects are sorted by index and shown as
 * rows under a section header, with a panel holding no colour object as the first row, followed by
 * one SimColorObjectPanel per object. updateSimFrame pushes the active objects into the sim
 * settings and repaints the frame, so it has to be called after the objects' active state changes.
 */
package de.talrarel.simviewer.splitpane;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.splitpane.color.SimColorObject;
import de.talrarel.simviewer.splitpane.color.SimColorObjectPanel;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class SimWestSplitPanePropertyColorPanel extends JPanel{

	private static final long serialVersionUID = 1;
	
	/**
	 * Built once in the constructor and sorted by index; updateSimFrame reads the active flag of
	 * each object.
	 */
	private List<SimColorObject> propertyColorObjectList = null;
	
	private List<SimColorObjectPanel> colorObjectPanelList = new ArrayList<SimColorObjectPanel>();
	private SimColorObjectPanel colorObjectDeactivatePanel = null;
	
	public SimWestSplitPanePropertyColorPanel(){
		createSimPropertyColorObjects();
		initPanel();
	}
		
	private void createSimPropertyColorObjects(){
		
		propertyColorObjectList = new ArrayList<SimColorObject>();
		
		// Properties die nicht in der Liste angezeigt werden sollen
		List<String> excludeNamesList = new ArrayList<String>();
		// The exclude setting is keyed by licence type and holds names separated by "#", e.g.
		// "A#B" excludes A and B; a missing or empty value excludes nothing.
		if(AppSettings.getSetting("V_E_" + SimV.getLicenseType().toString() + "_PROPERTY_COLOR_EXCLUDE") != null &&
		   !AppSettings.getSetting("V_E_" + SimV.getLicenseType().toString() + "_PROPERTY_COLOR_EXCLUDE").equals("")){
			String[] excludeNames = AppSettings.getSetting("V_E_" + SimV.getLicenseType().toString() + "_PROPERTY_COLOR_EXCLUDE").split("#");
			for(String name : excludeNames)
				excludeNamesList.add(name);
		}
		
		for(String name : AppSettings.getSettingsKeysWithPrefix("V_C_VIEWER_PROPERTY_COLOR")){
			// substring(26) drops the 25-character prefix plus the character after it, so
			// "V_C_VIEWER_PROPERTY_COLOR_X" is compared as "X".
			if(name != null && !excludeNamesList.contains(name.substring(26))){
				SimColorObject scObjekt = new SimColorObject(name);
				propertyColorObjectList.add(scObjekt);
			}
		}
		
		SimPropertyColorObjectComparator comparator = new SimPropertyColorObjectComparator();
		Collections.sort(propertyColorObjectList, comparator);
	}
	
	private void initPanel(){
		setLayout(new BorderLayout());
		setFocusable(false);
		
		JComponent abSimAgDaten = SimLayoutManager.getSectionComponent(AppSettings.getSetting("MODUL_ABSIMAGDATEN_COLOBJ_HEADER"));
		abSimAgDaten.setBorder(BorderFactory.createMatteBorder(1,2,1,2,SimLayoutManager.getSectionBackgroundColor()));
		add(abSimAgDaten, BorderLayout.NORTH);

		add(getObjectPanel(), BorderLayout.CENTER);
		
		setBorder(BorderFactory.createMatteBorder(5,5,5,10,new JPanel().getBackground()));
	}
	
	private JPanel getObjectPanel(){
		JPanel panel = new JPanel();
		GridBagConstraints gbc = new GridBagConstraints();

		panel.setLayout(new GridBagLayout());

		gbc.fill	   = GridBagConstraints.BOTH;
		gbc.anchor	   = GridBagConstraints.NORTHWEST;
		// The first row gets a top inset of 10; later rows use 0 after the change below.
		gbc.insets     = new Insets(10,8,6,0);
		gbc.weightx    = 1;
		gbc.weighty    = 0;
		gbc.gridwidth  = 1;
		gbc.gridheight = 1;
		gbc.gridx      = 0;
		gbc.gridy      = 0;

		int i = 0;

		gbc.weightx    = 1;				
		// Row 0 holds a panel built with null, kept out of colorObjectPanelList.
		colorObjectDeactivatePanel = new SimColorObjectPanel(null);
		gbc.gridy = i;
		panel.add(colorObjectDeactivatePanel, gbc);
		gbc.insets = new Insets(0,8,6,0);
		
		i += 1;
		for(SimColorObject wertObjekt : propertyColorObjectList){
			gbc.gridy = i;
			SimColorObjectPanel nP = new SimColorObjectPanel(wertObjekt);
			colorObjectPanelList.add(nP);
			panel.add(nP, gbc);
			i += 1;
		}

		gbc.gridx      = 0;
		// A filler with weighty 1 below the last row takes all spare height and keeps the rows at
		// the top; with 3 objects the rows are 0 to 3 and the filler goes to row 5.
		gbc.gridy      = i + 1;
		gbc.weightx    = 0;
		gbc.weighty    = 1;
		gbc.insets     = new Insets(5,0,0,0);
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.gridwidth  = GridBagConstraints.REMAINDER;
		panel.add(new JPanel(), gbc);
		
		return panel;
	}

	public String getTitle(){
		return AppSettings.getSetting("V_LB_WTP_PROPERTY_COLOR_TITLE");
	}
	
	public String getToolTip(){
		return AppSettings.getSetting("V_LB_WTP_PROPERTY_COLOR_TOOLTIP");
	}
	
	public Icon getIcon(){
		return SimIcon.flipColor;
	}
	
	public List<SimColorObjectPanel> getColorObjectPanelList(){
		return colorObjectPanelList;
	}
	
	public SimColorObjectPanel getColorObjectDeactivatePanel(){
		return colorObjectDeactivatePanel;
	}
	
	public void updateSimFrame(){

		List<SimColorObject> newPropertyColorObjectList = new ArrayList<SimColorObject>();
		for(SimColorObject coObject : propertyColorObjectList)
			if(coObject.isActive())
				newPropertyColorObjectList.add(coObject);
		
		// If at least one object is active, the settings list is replaced and the frame repainted.
		// If none is, settings are cleared and repainted only when a list was set, so repeated
		// calls with nothing active do nothing.
		if(newPropertyColorObjectList.size() > 0){
			SimV.getSimSettings().setActualSimPropertyColorObjects(newPropertyColorObjectList);
			SimV.getFrame().repaint();
		}
		else if(SimV.getSimSettings().getActualSimPropertyColorObjects() != null){
			SimV.getSimSettings().setActualSimPropertyColorObjects(null);
			SimV.getFrame().repaint();
		}
	}
	
	/**
	 * Orders colour objects by getIndex ascending; equal indexes compare as 0 and keep their
	 * relative order in the sort.
	 */
	class SimPropertyColorObjectComparator implements Comparator
	{
		public int compare(Object a, Object b) 
		{
			SimColorObject oa = (SimColorObject)a;
			SimColorObject ob = (SimColorObject)b;
			
			if (oa.getIndex() < ob.getIndex())
		    {
		      return -1;
		    }
		    else if (oa.getIndex() == ob.getIndex())
		    {
		      return 0;
		    }
		    else
		    {
		      return 1;
		    }
		  }
		}	
}

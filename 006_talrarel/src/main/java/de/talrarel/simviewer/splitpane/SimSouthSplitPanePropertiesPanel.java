/*
 * Shows a grid of read-only text fields and a row of status icons that describe one selected
 * object. The layout of the fields comes from settings entries under the
 * V_C_VIEWER_PROPERTIESPANEL_ENTRY_ prefix. The constructor parses those entries into entryList,
 * then builds the grid and fills fieldMap and lastClickMap with one slot per entry.
 * updateProperties fills the fields and icons for an ISimTLO by calling text getters reflectively,
 * while saveLastClickProperties stores the same values in lastClickMap without showing them.
 * restoreProperties then blanks the fields or shows the stored values, depending on a fix setting,
 * and getIconListFromObject works out the icons from the type of object passed in.
 */
package de.talrarel.simviewer.splitpane;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimBasic;
import de.talrarel.simmodul.basics.SimCustomizedClassLoader;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.gui.SimTextField;
import de.talrarel.simmodul.basics.interfaces.ISimTLO;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimAuDaten;
import de.talrarel.simviewer.views.adm.SimViewerAbSimText;
import de.talrarel.simviewer.views.adm.SimViewerAbSimTextObject;
import de.talrarel.simviewer.views.adm.pp.SimViewerAdminPropertiesPanel;
import de.talrarel.simviewer.views.eng.SimEngAOAg;
import de.talrarel.simviewer.views.eng.SimEngAOAgFragment;
import de.talrarel.simviewer.views.job.SimAgDaten;
import de.talrarel.simviewer.views.job.SimJobAOAg;
import de.talrarel.simviewer.views.job.SimJobAOAgFragment;
import de.talrarel.simviewer.views.job.SimJobAOJob;
import de.talrarel.simviewer.views.job.SimJobAOJobFragment;
import de.talrarel.simviewer.views.kun.SimKundeJobPosJobAO;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

public class SimSouthSplitPanePropertiesPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	/**
	 * Entries that passed parsing in initEntryList; they are only read while the grid is built.
	 */
	private List<SimSouthSplitPanePropertyEntry> entryList = null;
	/**
	 * One field per entry, including the placeholder entries added below the last row; its key set
	 * drives every update, restore and reset loop.
	 */
	private Map<SimSouthSplitPanePropertyEntry, SimTextField> fieldMap = null;
	/**
	 * Values captured by saveLastClickProperties, keyed by exactly the same entries as fieldMap,
	 * so restoreProperties can look up each field's saved value without a null check.
	 */
	private Map<SimSouthSplitPanePropertyEntry, PPEntry> lastClickMap = null;
	private JPanel iconPanel = null;
	/**
	 * Object last passed to saveLastClickProperties, used to rebuild the icons when the fixed
	 * values are restored; null gives the empty icon row.
	 */
	private Object lastObject = null;
	/**
	 * Default foreground of a fresh JLabel, taken once when the panel is created and used whenever
	 * a field has no colour of its own.
	 */
	private Color colDefault = new JLabel().getForeground();

	/**
	 * Saved text, colour and tooltip for one field; a null colour passed in falls back to
	 * colDefault.
	 */
	class PPEntry {
		private String text = "";
		private Color color = colDefault;
		private String tooltip = "";

		public PPEntry(String text, Color color, String tooltip) {
			this.text = text;
			if (color != null) this.color = color;
			this.tooltip = tooltip;
		}

		public String getText() {
			return this.text;
		}

		/**
		 * An empty tooltip falls back to the text, matching what updateProperties does for live
		 * values.
		 */
		public String getToolTip() {
				if (tooltip.equals("")) return this.text;
				else return tooltip;
		}

		public Color getColor() {
			return this.color;
		}
	}

	public SimSouthSplitPanePropertiesPanel() {
		super();

		// initEntryList must run first, because initPanel sizes the grid and creates the fields
		// from entryList.
		this.initEntryList();
		this.initPanel();
	}

	/**
	 * Lays everything out on one GridBagLayout. Entry column c uses grid column 3c+1 for its label
	 * and 3c+2 onward for its field, and entry row r sits at grid row r+1, one below the icon row.
	 * For example, an entry at column 2, row 1 puts its label at grid (7,2) and its field at
	 * (8,2).
	 */
	private void initPanel() {
		String label = null;
		int col = 0, row = 0, width = 0, height = 0, maxCol = 0, maxRow = 0, minRow = -1;
		SimTextField field = null;
		SimSouthSplitPanePropertyEntry entry = null;
		JLabel jlabel = null;
		JPanel panel = null;
		JSeparator sep = null;

		// This first pass finds the extent of the grid; minRow starts at -1 so that the first
		// entry always sets it.
		for (SimSouthSplitPanePropertyEntry e : this.entryList) {
			if (e.getColumn() > maxCol) maxCol = e.getColumn();
			if (minRow < 0 || e.getRow() < minRow) minRow = e.getRow();
			if (e.getRow() > maxRow) maxRow = e.getRow();
		}

		this.fieldMap = new HashMap<SimSouthSplitPanePropertyEntry, SimTextField>();
		this.lastClickMap = new HashMap<SimSouthSplitPanePropertyEntry, SimSouthSplitPanePropertiesPanel.PPEntry>();
		this.lastObject = null;

		this.iconPanel = new JPanel();
		this.updateIconPanel(this.getIconListFromObject(null));

		// One constraints object is reused for every add. GridBagLayout copies it on add, so
		// anchor, insets and weights carry over to later components until they are changed.
		GridBagConstraints gbc = new GridBagConstraints();

		this.setLayout(new GridBagLayout());

		// Toolbar in Spalte 0 ab Zeile minRow, 1 Spalte breit, maxRow Zeilen hoch
		gbc.fill=GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(10,0,0,0);
		gbc.gridwidth = 1;
		gbc.weightx=0;
		gbc.weighty=0;
		gbc.gridx = 0;
		gbc.gridy = minRow;
		gbc.gridheight = maxRow;
		this.add(SimSouthSplitPanePropertiesPanelToolBar.getInstance(), gbc);

		// Icons in Spalte 1 ab Zeile minRow, 2*maxCol+2 Spalten breit, 1 Zeile hoch
		gbc.fill=GridBagConstraints.BOTH;
		gbc.insets = new Insets(10,10,0,0);
		gbc.gridheight = 1;
		gbc.gridwidth = 2*maxCol+2;
		gbc.gridx = 1;
		gbc.gridy = minRow;
		this.add(this.iconPanel, gbc);

		HashSet<String> skip = new HashSet<String>();

		for (SimSouthSplitPanePropertyEntry e : this.entryList) {
			label = e.getLabel();
			row = e.getRow();  col = e.getColumn();  width = e.getWidth();  height = e.getHeight();


			// Label an Position (row+1), (col*3+1)
			jlabel = new JLabel(label);

			// The icon panel's insets (10 top, 10 left) are still set here, so every entry label
			// and field gets that spacing.
			gbc.fill=GridBagConstraints.BOTH;
			gbc.gridx = col*3+1;
			gbc.gridy = row+1;
			gbc.weightx=0;
			gbc.gridwidth = 1;
			gbc.gridheight = 1;

			this.add(jlabel, gbc);

			// TextField an Position (row+1), (col*3+2), 1+(width-1)*3 breit, height hoch
			field = new SimTextField(5);
			field.setBorder(BorderFactory.createEmptyBorder());
			field.setBackground(jlabel.getBackground());

			field.setEditable(false);
			gbc.gridx = col*3+2;
			gbc.weightx=1;
			// A field of width w spans 1+(w-1)*3 grid columns, so it also covers the separator and
			// label columns of the entries it overlaps. With width 2 starting at entry column 2,
			// it spans grid columns 8 to 11.
			gbc.gridwidth = 1+(width-1)*3;
			gbc.gridheight = height;
			this.add(field, gbc);

			this.fieldMap.put(e, field);
			this.lastClickMap.put(e, new PPEntry("",this.colDefault,""));

			// Separatoren, die von einem breiten Feld überdeckt werden, auslassen
			if (width > 1) {
				// Records the separator cells this field covers, in the same "gridRow,gridColumn"
				// form the separator loop tests. For column 2, row 1 and width 2, this adds "2,9".
				for (int i = 1; i <= width-1; i++) skip.add((row+1)+","+(col+i)*3);
			}
		}


		// ToolBar Platzhalter einfügen:
		jlabel = new JLabel("");
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.insets = new Insets(0,0,0,0);
		gbc.gridx = 0;
		gbc.gridy = 2+maxRow;
		// This empty label in the row below the entries gives grid column 0 a preferred width of
		// 38 pixels.
		jlabel.setPreferredSize(new Dimension(38,0));
		gbc.weightx=0;
		gbc.weighty=0;
		this.add(jlabel, gbc);


		// icon placeholder einfügen:
		for (int i=1; i<=maxCol; i++) {
			// Placeholder entries are built from MODUL_ABSIMTEXT_PLATZHALTER, the value the update
			// methods compare keys against to skip a field. They still go into both maps, so the
			// restore and reset loops treat them like any other field.
			entry = new SimSouthSplitPanePropertyEntry("MODUL_ABSIMTEXT_PLATZHALTER", "", 2+maxRow, i, 1, 1, null, "");
			jlabel = new JLabel(entry.getLabel());
			jlabel.setHorizontalAlignment(SwingConstants.LEFT);

			gbc.gridx = entry.getColumn()*3+1;
			gbc.gridy = entry.getRow()+1;
			gbc.weightx=0;
			gbc.gridwidth = 1;
			gbc.gridheight = 1;

			// !!! ICON PLACEHOLDER MIT TEXTFELD ANSTATT LABEL !!!
			field = new SimTextField(5);
			field.setBorder(BorderFactory.createEmptyBorder());
			field.setBackground(jlabel.getBackground());
			field.setEditable(false);
			gbc.gridx = entry.getColumn()*3+2;
			gbc.weightx=1;
			gbc.gridwidth = 1+(entry.getWidth()-1)*3;
			gbc.gridheight = entry.getHeight();
			this.add(field, gbc);
			// wird nicht automatisch befuellt!
			this.fieldMap.put(entry, field);
			this.lastClickMap.put(entry, new PPEntry("",this.colDefault,""));
		}

		// Separator einfügen
		gbc.weightx=0;
		// Vertical separators sit in grid column 3i+3, between entry column i's field and entry
		// column i+1's label, once for each entry row. Cells recorded in skip are left free
		// because a wider field already occupies them.
		for (int i=1; i<=maxCol-1; i++) {
			for (int j=2; j<maxRow+2; j++) {
				col = i*3+3;
			    if (!skip.contains(j+","+col)) {
					gbc.gridx = col;
					gbc.gridy = j;
					gbc.gridwidth = 1;
					gbc.gridheight = 1;
					sep = new JSeparator(JSeparator.VERTICAL);
					sep.setPreferredSize(new Dimension(1,1));
					this.add(sep, gbc);
				}
			}
		}

		// Rand rechts:
		panel = new JPanel();
		gbc.gridx = 2*maxCol+3;
		gbc.gridy = 2+maxRow;
		gbc.weighty=1;
		gbc.gridheight = 0;
		gbc.gridwidth = 0;
		this.add(panel, gbc);
	}

	/**
	 * Rebuilds the icon row from scratch. Icons go left to right in row 0 with a 5-pixel gap, then
	 * a filler panel with weightx 1 takes the remaining width so the icons stay left-aligned.
	 * validate lays out the replaced labels.
	 */
	private void updateIconPanel(List<ImageIcon> icons) {
		GridBagConstraints gbc = null;
		GridBagLayout gbl = null;

		this.iconPanel.removeAll();

		gbc = new GridBagConstraints();
		gbl = new GridBagLayout();
		this.iconPanel.setLayout(gbl);

		gbc.fill=GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(0,0,0,5);
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx=0;
		gbc.weighty=0;
		gbc.gridy=0;
		int i = 0;
		for (ImageIcon icon : icons) {
			gbc.gridx = i++;
			this.iconPanel.add(new JLabel(icon), gbc);
		}

		gbc.weightx=1;
		gbc.gridx=i;
		gbc.gridheight = 0;
		gbc.gridwidth = 0;
		this.iconPanel.add(new JPanel(), gbc);

		this.iconPanel.validate();
	}

	/**
	 * Each settings value is split on '#' into label, tooltip, column, row, width, height, an
	 * optional class name and an optional custom variable name. A number that is missing or
	 * unparsable keeps its default (column 0, row 0, width 1, height 1). An entry is kept only
	 * when both column and row are above 0, so "Name#Tip#2#1#1#1" becomes column 2, row 1, while
	 * "Name#Tip#x#1" is dropped.
	 */
	private void initEntryList() {
		this.entryList = new ArrayList<SimSouthSplitPanePropertyEntry>();

		// When no entries are stored, SimViewerAdminPropertiesPanel.restoreDefault is called
		// before the keys are read again.
		if (AppSettings.getSettingsKeysWithPrefix("V_C_VIEWER_PROPERTIESPANEL_ENTRY_") == null
				|| AppSettings.getSettingsKeysWithPrefix("V_C_VIEWER_PROPERTIESPANEL_ENTRY_").size() == 0) {
			SimViewerAdminPropertiesPanel.restoreDefault();
		}

		for (String key : AppSettings.getSettingsKeysWithPrefix("V_C_VIEWER_PROPERTIESPANEL_ENTRY_")) {
			String[] set = AppSettings.getSetting(key).split("#");
			String label = set[0], tt = set[1];
			int col=0, row=0, width=1, height=1;
			Class cls = null;
			String customvar = "";

			try { col = Integer.parseInt(set[2]); } catch (Exception err) {}
			try { row = Integer.parseInt(set[3]); } catch (Exception err) {}
			try { width = Integer.parseInt(set[4]); } catch (Exception err) {}
			try { height = Integer.parseInt(set[5]); } catch (Exception err) {}
			if(set.length > 6 && !set[6].equals("")) {
				// An unknown class name prints its exception and leaves cls null, so that entry is
				// then filled through the reflective getter path instead.
				try { cls = Class.forName(set[6]); } catch (Exception err) { err.printStackTrace(); }
			}
			if(set.length > 7) { customvar = set[7]; }

			if (col > 0 && row > 0) this.entryList.add(new SimSouthSplitPanePropertyEntry(label,tt,col,row,width,height,cls,customvar));
		}
	}

	/**
	 * Only ISimTLO objects change the display; anything else leaves the fields and icons as they
	 * are. lastClickMap is not touched here.
	 */
	public void updateProperties(Object obj) {
		SimViewerAbSimTextObject text = null;

		if (obj instanceof ISimTLO) {
			for (SimSouthSplitPanePropertyEntry e : this.fieldMap.keySet()) {
				text = null;
				String key = e.getKey();
				String value = "";
				Color color = this.colDefault;
				String tooltip = "";

				// For a normal entry, "get_"+key is looked up in the alias map to get a method
				// name, which is invoked on SimViewerAbSimText with the object. A missing alias or
				// method, or a failing call, is swallowed and leaves the field empty in the
				// default colour. Entries with a custom class go through getCustomEntry instead.
				if(!key.equals("MODUL_ABSIMTEXT_PLATZHALTER")) {
					if(e.getCustomClass() == null) {
						try {
							String methodName = (String) SimCustomizedClassLoader.getMethodNameAliasMap().get("get_" + key);
							text = ((SimViewerAbSimTextObject) SimViewerAbSimText.class.getMethod(methodName, ISimTLO.class).invoke(SimViewerAbSimText.class, obj));
						} catch (Exception err) { }
					} else {
						if(obj instanceof ISimTLO) {
							text = SimViewerAbSimText.getCustomEntry((ISimTLO) obj, e.getCustomClass(), e.getCustomVarName());
						}
					}
				}

				if (text != null) {
					value = text.getText();
					color = text.getColor();
					tooltip = text.getTooltip();
				}

				// An empty tooltip shows the value itself.
				if (tooltip.equals("")) tooltip = value;

				this.fieldMap.get(e).setText(value);
				this.fieldMap.get(e).setToolTipText(tooltip);
				this.fieldMap.get(e).setForeground(color);
			}

			this.updateIconPanel(this.getIconListFromObject(obj));
		}
	}

	/**
	 * When the fix setting is absent or "0", all fields are blanked and the icon row falls back to
	 * the transparent placeholder. Otherwise the values and icons from the last
	 * saveLastClickProperties call are shown again.
	 */
	public void restoreProperties() {
		if (AppSettings.getSetting("V_C_VIEWER_SOUTHSPLITPANE_PROPERTIES_FIX") == null || AppSettings.getSetting("V_C_VIEWER_SOUTHSPLITPANE_PROPERTIES_FIX").equals("0")) {
			// kein Fixieren der letzten Eigenschaften
			for (SimSouthSplitPanePropertyEntry e : this.fieldMap.keySet()) {
				this.fieldMap.get(e).setText("");
				this.fieldMap.get(e).setToolTipText("");
				this.fieldMap.get(e).setForeground(this.colDefault);
			}
			this.updateIconPanel(this.getIconListFromObject(null));
		} else {
			// Fixieren der letzten Eigenschaften
			for (SimSouthSplitPanePropertyEntry e : this.fieldMap.keySet()) {
				this.fieldMap.get(e).setText(this.lastClickMap.get(e).getText());
				this.fieldMap.get(e).setToolTipText(this.lastClickMap.get(e).getToolTip());
				this.fieldMap.get(e).setForeground(this.lastClickMap.get(e).getColor());
			}
			this.updateIconPanel(this.getIconListFromObject(this.lastObject));
		}
	}

	/**
	 * Computes the same text, colour and tooltip as updateProperties but only stores them,
	 * together with the object, for restoreProperties; the visible fields are not changed.
	 * Non-ISimTLO objects leave the saved state as it is.
	 */
	public void saveLastClickProperties(Object clickObject) {
		SimViewerAbSimTextObject text = null;

		if (clickObject instanceof ISimTLO) {
			for (SimSouthSplitPanePropertyEntry e : this.lastClickMap.keySet()) {
				text = null;
				String key = e.getKey();
				String value = "";
				Color color = this.colDefault;
				String tooltip = "";

				if(!key.equals("MODUL_ABSIMTEXT_PLATZHALTER")) {
					if(e.getCustomClass() == null) {
						try {
							String methodName = (String) SimCustomizedClassLoader.getMethodNameAliasMap().get("get_" + key);
							text = ((SimViewerAbSimTextObject) SimViewerAbSimText.class.getMethod(methodName, ISimTLO.class).invoke(SimViewerAbSimText.class, clickObject));
						} catch (Exception err) { }
					} else {
						if(clickObject instanceof ISimTLO) {
							text = SimViewerAbSimText.getCustomEntry((ISimTLO) clickObject, e.getCustomClass(), e.getCustomVarName());
						}
					}
				}

				if (text != null) {
					value = text.getText();
					color = text.getColor();
					tooltip = text.getTooltip();
				}
				this.lastClickMap.put(e, new PPEntry(value,color,tooltip));
			}
			this.lastObject = clickObject;
		}
	}

	/**
	 * Resolves the object to ag data, au data or both, depending on its type. The four ag-carrying
	 * types give both, and the three other listed types give only au. When ag is set, its own
	 * flags decide the icons and au is not used; otherwise the job's flags decide, plus icons
	 * gathered over all its ags. A null or unlisted object, or one with no flags, yields one
	 * transparent icon, so the list is never empty.
	 */
	private List<ImageIcon> getIconListFromObject(Object obj) {
		AbSimAgDaten ag = null;
		AbSimAuDaten au = null;
		List<ImageIcon> iconList = new ArrayList<ImageIcon>();

		if(obj != null) {
			if (obj instanceof SimJobAOAgFragment) ag = ((SimJobAOAgFragment) obj).getAg();
			else if (obj instanceof SimJobAOAg) ag = (AbSimAgDaten) ((SimJobAOAg) obj).getUserObject();
			else if (obj instanceof SimEngAOAgFragment) ag = ((SimEngAOAgFragment) obj).getAg();
			else if (obj instanceof SimEngAOAg) ag = (AbSimAgDaten) ((SimEngAOAg) obj).getUserObject();

			if (obj instanceof SimJobAOAgFragment) au = ((SimJobAOAgFragment) obj).getAg().getAgAuftrag();
			else if (obj instanceof SimJobAOAg) au = ((AbSimAgDaten) ((SimJobAOAg) obj).getUserObject()).getAgAuftrag();
			else if (obj instanceof SimJobAOJobFragment) au = ((SimJobAOJobFragment) obj).getAu();
			else if (obj instanceof SimJobAOJob) au = (AbSimAuDaten) ((SimJobAOJob) obj).getUserObject();
			else if (obj instanceof SimKundeJobPosJobAO) au = (AbSimAuDaten) ((SimKundeJobPosJobAO) obj).getUserObject();
			else if (obj instanceof SimEngAOAgFragment) au = ((SimEngAOAgFragment) obj).getAg().getAgAuftrag();
			else if (obj instanceof SimEngAOAg) au = ((AbSimAgDaten) ((SimEngAOAg) obj).getUserObject()).getAgAuftrag();

			if (null!=ag) {
				if (ag.getAgAuftrag().isYfpbnoaps())
					iconList.add(this.getDisabledIcon(ag.getAgAuftrag()));
				if (ag.isEilAg())
					iconList.add(this.getEilIcon(ag.getAgAuftrag()));
				if (ag.isKritischAg())
					iconList.add(SimIcon.exclamationIconMachine);
				if (ag.getVorgaengerAgList().size()>0)
					iconList.add(SimIcon.predecessorIconAg);
				if (((SimAgDaten)SimAgDaten.getCache().get(ag.getId())).agHasBestellung())
					iconList.add(SimIcon.coinIcon);
				if (((SimAgDaten)SimAgDaten.getCache().get(ag.getId())).agHasBestellvorschlag())
					iconList.add(SimIcon.coinIconSilver);
				if (((SimAgDaten)SimAgDaten.getCache().get(ag.getId())).agHasLagerentnahmeMindestbestand())
					iconList.add(SimIcon.lagerentnahme_mindestbestandsbzogen);
				if (((SimAgDaten)SimAgDaten.getCache().get(ag.getId())).agHasLagerentnahmeRestmenge())
					iconList.add(SimIcon.lagerentnahme_restmengenbezogen);
				if (((SimAgDaten)SimAgDaten.getCache().get(ag.getId())).agHasLagerentnahmeLeer())
					iconList.add(SimIcon.lagerentnahme_leer);
				if (((SimAgDaten)SimAgDaten.getCache().get(ag.getId())).agHasLagerentnahmeOther())
					iconList.add(SimIcon.lagerentnahme);
				if (ag.getAgAuftrag().getProjekt() != null)
					iconList.add(SimIcon.projekt);
				// A manual start gets an arrow showing whether it lies before or after the
				// comparison time, which is the ag's start time or, in a simulation dataset, its
				// simulation start. With manStart 100 and a comparison time of 150 the left arrow
				// is shown; equal times give the right arrow.
				if (ag.getManStart()>0) {
					long vergleich = ag.getStartZeit();
					// bei simulationen Vergleichzeitpunkt auf Simulationsanfangszeit.....
					if (SimBasic.getActualDataset("V").isSimulation()) vergleich = ag.getSimStart();
					if (ag.getManStart() < vergleich) {
						iconList.add(SimIcon.popupArrowLeft);
					} else {
						iconList.add(SimIcon.popupArrowRight);
					}
				}
				// The frozen and frozen-successor icons are exclusive, and the ag's own frozen
				// state wins.
				if (ag.isFrozenAg())
					iconList.add(SimIcon.snowflake);
				else if (ag.isSuccessorAgFrozen())
					iconList.add(SimIcon.snowflake_successor);

				if (ag.getFixStart()>0)
					iconList.add(SimIcon.popupTimeFix);
				// A fixed alternative on an ag with alternatives shows the accept variant;
				// otherwise, existing alternatives show the plain one. The AFL resource type picks
				// the lokaldynamisch icon in either case.
				if (((SimAgDaten)SimAgDaten.getCache().get(ag.getId())).alt_getFixedAlternativeAg() != null && ((SimAgDaten)SimAgDaten.getCache().get(ag.getId())).alt_existingOfAg()) {
					if (ag.getResknType().equals(AbSimAgDaten.ResknType.AFL))
						iconList.add(SimIcon.alternative_accept_lokaldynamisch);
					else
						iconList.add(SimIcon.alternative_accept);
				}
				else if (((SimAgDaten)SimAgDaten.getCache().get(ag.getId())).alt_existingOfAg()) {
					if (ag.getResknType().equals(AbSimAgDaten.ResknType.AFL))
						iconList.add(SimIcon.alternative_lokaldynamisch);
					else
						iconList.add(SimIcon.alternative);
				}
				if (((SimAgDaten)SimAgDaten.getCache().get(ag.getId())).alt_existFixedResourcesAg())
					iconList.add(SimIcon.machine_accept);
			} else if(null!=au) {
				if (au.isYfpbnoaps())
					iconList.add(this.getDisabledIcon(au));
				if (au.isEilauftrag())
					iconList.add(this.getEilIcon(au));
				if (au.isKritisch())
					iconList.add(SimIcon.exclamationIconMachine);
				// Every ag of the job that is found in the cache contributes its flags. The
				// contains checks add each icon at most once, however many ags share it, and ags
				// missing from the cache are skipped.
				for (AbSimAgDaten agd : au.getAgMap().values()) {
					SimAgDaten agd2 = (SimAgDaten)SimAgDaten.getCache().get(agd.getId());
					if(null!=agd2) {
						if (!iconList.contains(SimIcon.predecessorIconAg) && agd2.getBO().getVorgaengerAgList().size()>0)
							iconList.add(SimIcon.predecessorIconAg);
						if (!iconList.contains(SimIcon.coinIcon) && agd2.agHasBestellung())
							iconList.add(SimIcon.coinIcon);
						if (!iconList.contains(SimIcon.coinIconSilver) && agd2.agHasBestellvorschlag())
							iconList.add(SimIcon.coinIconSilver);
						if (!iconList.contains(SimIcon.lagerentnahme_mindestbestandsbzogen) && agd2.agHasLagerentnahmeMindestbestand())
							iconList.add(SimIcon.lagerentnahme_mindestbestandsbzogen);
						if (!iconList.contains(SimIcon.lagerentnahme_restmengenbezogen) && agd2.agHasLagerentnahmeRestmenge())
							iconList.add(SimIcon.lagerentnahme_restmengenbezogen);
						if (!iconList.contains(SimIcon.lagerentnahme_leer) && agd2.agHasLagerentnahmeLeer())
							iconList.add(SimIcon.lagerentnahme_leer);
						if (!iconList.contains(SimIcon.lagerentnahme) && agd2.agHasLagerentnahmeOther())
							iconList.add(SimIcon.lagerentnahme);
					}
				}
				if (au.getProjekt() != null)
					iconList.add(SimIcon.projekt);
			}
		}

        // wenn keine Icons vorhanden sind
        if (iconList.size()==0) iconList.add(SimIcon.transparent16);

        return iconList;
	}

	/**
	 * Picks the urgent icon by job type: BA, FV and UV each have their own, LF and LB share one,
	 * and any other type falls back to the FV icon.
	 */
	private ImageIcon getEilIcon(AbSimAuDaten au) {
		ImageIcon icon = null;

	    if (au.getTyp().equals("BA")) icon = SimIcon.jobIconGruenEilig;
	    else if (au.getTyp().equals("FV")) icon = SimIcon.jobIconGelbEilig;
	    else if (au.getTyp().equals("UV")) icon = SimIcon.jobIconBraunEilig;
	    else if (au.getTyp().equals("LF") || au.getTyp().equals("LB")) icon = SimIcon.jobIconGrauEilig;
	    else icon = SimIcon.jobIconGelbEilig;

	    return icon;
	}

	/**
	 * Uses the same type mapping as getEilIcon, but for the disabled icons.
	 */
	private ImageIcon getDisabledIcon(AbSimAuDaten au) {
		ImageIcon icon = null;

	    if (au.getTyp().equals("BA")) icon = SimIcon.jobIconGruenDisabled;
	    else if (au.getTyp().equals("FV")) icon = SimIcon.jobIconGelbDisabled;
	    else if (au.getTyp().equals("UV")) icon = SimIcon.jobIconBraunDisabled;
	    else if (au.getTyp().equals("LF") || au.getTyp().equals("LB")) icon = SimIcon.jobIconGrauDisabled;
	    else icon = SimIcon.jobIconGelbDisabled;

	    return icon;
	}

	/**
	 * Clears every saved value and the saved object, then restores, so the panel goes blank in
	 * both fix modes.
	 */
	public void removeLastClickProperties() {
		for (SimSouthSplitPanePropertyEntry e : this.lastClickMap.keySet()) this.lastClickMap.put(e, new PPEntry("",this.colDefault,""));
		this.lastObject = null;
		this.restoreProperties();
	}


	/**
	 * The title and tooltip are read from the settings on each call, so a changed setting shows up
	 * the next time they are requested.
	 */
	public String getTitle() {
		return AppSettings.getSetting("V_LB_STP_PROPERTIES_TITLE");
	}

	public String getToolTip() {
		return AppSettings.getSetting("V_LB_STP_PROPERTIES_TOOLTIP");
	}

	public Icon getIcon() {
		return SimIcon.flipData;
	}
}

/*
 * Creates a named, editable filter from the objects picked in the tree table: their
 * business-object IDs become exact-match "ID" entries of a new SimFilterObject for the current
 * filter view. createFilterName asks the user for a name and rejects special characters and
 * standard filter names. If the name already exists, it asks whether to overwrite, and on yes
 * removes the old cache entry and its settings keys. An empty returned name means cancel or a
 * declined overwrite, and nothing is created. Otherwise the filter is put into the shared filter
 * cache and the filter panel is rebuilt.
 */
package de.talrarel.simviewer.viewer.action;

import com.dlsc.flexgantt.swing.action.treetable.AbstractTreeTableAction;
import com.dlsc.flexgantt.swing.treetable.TreeTable;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.interfaces.ISimModulGuiObject;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.filter.objects.SimFilterEntry;
import de.talrarel.simmodul.filter.objects.SimFilterObject;
import de.talrarel.simmodul.filter.objects.SimFilterOperation;
import de.talrarel.simmodul.filter.objects.SimFilters;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.splitpane.SimWestSplitPaneComponent;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.tree.TreePath;

public class SimTreeTableFilterCreateNewAction extends AbstractTreeTableAction {

	private static final long serialVersionUID = 1L;
	private TreeTable table = null;
	private List<ISimModulGuiObject> objList = null;

	public SimTreeTableFilterCreateNewAction(TreeTable _treeTable, TreePath _path, List<ISimModulGuiObject> _objList) {
		super(_treeTable, AppSettings.getSetting("V_LB_CONTEXT_FILTER_NEW"));
		putValue(Action.SMALL_ICON, SimIcon.contextFilterErstellen);
		table = _treeTable;
		objList = _objList;
	}

	public void actionPerformed(ActionEvent e) {

		SimFilterEntry fileEntry;
		SimFilterObject filterObject = null;

		// IDs are gathered before any dialog opens; with an empty object list the filter gets no
		// entries.
		List<String> idList = new ArrayList<String>();
		for (ISimModulGuiObject singleObject : objList) {
			idList.add(singleObject.getBO().getId());
		}

		String view = SimV.getFrame().getActualView().getFilterViewName();
		String filterName = this.createFilterName(view);

		// An empty string comes back on cancel or on a declined overwrite, and then nothing is
		// stored.
		if (!filterName.equals("")) {
			// Objekt anlegen
			filterObject = new SimFilterObject(filterName);
			filterObject.setEditable(true);
			filterObject.setView(view);
			filterObject.setIcon(SimIcon.filterNew);
			filterObject.setStandardFilter(false);
			filterObject.setAll(false);
			// IDs...
			for (String id : idList) {
				// One entry is added per ID, so three selected objects give three entries keyed
				// "ID" with operation GENAU.
				fileEntry = new SimFilterEntry();
				fileEntry.setDataTyp("String");
				fileEntry.setKey("ID");
				fileEntry.setOp(SimFilterOperation.Operation.GENAU);
				fileEntry.setValue(id);
				filterObject.getEntryList().add(fileEntry);
			}
			// Zuletzt...
			filterObject.setSaved(true);
			// filterObject in den Cache einfügen
			SimFilters.getCacheFilter().put(filterName, filterObject);
			// FilterPanel neu erstellen...
			SimWestSplitPaneComponent.getInstance().getFilterPanel().updateFilterPanel();
		}
	}

	/**
	 * Eingaben per JOption Dialog einlesen
	 */
	private String createFilterName(String _value) {
		// The proposed name is the view name, an underscore and the current time formatted by
		// SimDate's short date.
		String name = _value + "_" + SimDate.getDateAsStringShort(System.currentTimeMillis());

		// zurueck starts true so the dialog shows at least once. The loop repeats after an error,
		// or when the user confirms an empty name. It stops on cancel (null) or on an accepted
		// name.
		boolean zurueck = true;
		/** Sonderzeichen prüfen */
		List<String> sonderzeichen = new ArrayList<String>();
		sonderzeichen.add("#");
		sonderzeichen.add("=");
		while (zurueck || (name != null && name.equals(""))) {
			zurueck = false;
			name = JOptionPane.showInputDialog(AppSettings.getSetting("MODUL_FIL_LB_NAME_SAVE"), name);
			if (name != null && stringHasSpecialCharacters(name, sonderzeichen)) {
				// The message lists the forbidden characters after a line break, each followed by
				// a space, e.g. "...\r\n# = ".
				String errortext = AppSettings.getSetting("MODUL_LB_ERROR_SONDERZEICHEN") + "\r\n";
				for (String s : sonderzeichen) {
					errortext += s + " ";
				}
				JOptionPane.showMessageDialog(SimV.getFrame(), errortext, AppSettings.getSetting("MODUL_LB_ERROR"),
						JOptionPane.ERROR_MESSAGE);
				zurueck = true;
			} else if (name != null && isStandardfilterName(name)) {
				/** Standardfiltername */
				String standardname = AppSettings.getSetting("MODUL_LB_ERROR_STANDARDFILTER");
				JOptionPane.showMessageDialog(SimV.getFrame(), standardname, AppSettings.getSetting("MODUL_LB_ERROR"),
						JOptionPane.ERROR_MESSAGE);
				zurueck = true;
			}
		}
		// Cancel leaves name null, which yields "".
		if (name != null) {
			/** Kontrolle, ob der Filtername schon vergeben ist! */
			if (SimFilters.getCacheFilter().get(name) != null) {
				/** Hinweis einholen, ob überschrieben werden soll... */
				UIManager.put("OptionPane.yesButtonText", AppSettings.getSetting("MODUL_ADMIN_LB_TRUE"));
				// UIManager.put changes the Yes/No labels globally, so later option panes also
				// show these texts.
				UIManager.put("OptionPane.noButtonText", AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"));
				int result = JOptionPane.showConfirmDialog(null, AppSettings.getSetting("MODUL_FIL_LB_SAVE_FILTERNAME"),
						AppSettings.getSetting("MODUL_FIL_NAME"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

				if (result == JOptionPane.YES_OPTION) {
					/** Vorhandenen Namen löschen */

					SimFilterObject fo = SimFilters.getCacheFilter().get(name);
					// Cleanup runs only when the stored filter name is not blank; after a yes, the
					// name is returned either way.
					if (!fo.getFilterName().trim().equals("")) {
						/** FilterMap leeren */
						SimFilters.getCacheFilter().remove(fo.getFilterName());

						// Settings keys of this filter start with the view and the name joined by
						// '#'. The check below treats '#' or '=' right after the name as its end;
						// these are the same characters refused in new names.
						String prefix = "V_C_VFILTER_" + fo.getView() + "#" + fo.getFilterName();
						List<String> keyList = AppSettings.getSettingsKeysWithPrefix(prefix);
						for (String key : keyList) {
							// Keys of other filters whose names merely start with this name are kept.
							String rest = key.substring(prefix.length());
							// For the name "Plan", keys ending "#Plan" or "#Plan#x" are deleted,
							// while "#Plan2#x" stays because its rest starts with "2".
							if (rest.length() == 0 || rest.startsWith("#") || rest.startsWith("=")) {
								AppSettings.deleteSetting(key);
							}
						}
					}
				} else {
					// Declining the overwrite returns "", so the caller creates nothing.
					return "";
				}
			}
		} else {
			return "";
		}
		return name;
	}

	/**
	 * A plain substring test that returns true on the first forbidden character found.
	 */
	private boolean stringHasSpecialCharacters(String s, List<String> sonderzeichen) {
		for (String sz : sonderzeichen) {
			if (s.contains(sz)) {
				return true;
			}
		}
		return false;
	}

	private boolean isStandardfilterName(String _value) {
		boolean istStandardfilter = false;
		// The name is compared, exactly and case-sensitively, with the values of the
		// standard-filter settings, not with their keys.
		List<String> listStandardfilter = AppSettings.getSettingsKeysWithPrefix("MODUL_FILTER_STANDARDFILTER_");
		for (String keyFilterStandardfilter : listStandardfilter) {
			String standardfilter = AppSettings.getSetting(keyFilterStandardfilter);
			if (_value.equals(standardfilter)) {
				istStandardfilter = true;
				break;
			}
		}
		return istStandardfilter;
	}

}

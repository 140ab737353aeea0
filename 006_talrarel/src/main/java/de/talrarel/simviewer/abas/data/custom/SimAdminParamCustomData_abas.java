package de.talrarel.simviewer.abas.data.custom;

import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simviewer.views.adm.ISimAdminPanel;

import java.awt.BorderLayout;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

import javax.swing.JPanel;
import javax.swing.table.TableModel;

/**
 * Panel of one custom data class in the custom fields dialog: the table of its abas fields. Saving
 * writes the switched-on fields to the configuration file exportPath/custom/&lt;class name&gt;, one
 * line "name#type#meaning#link#label" each, as the table model reads it back, and their export to
 * the custom column definitions of the dataset reader.
 */
public class SimAdminParamCustomData_abas extends JPanel implements ISimAdminPanel {

	private static final long serialVersionUID = 1L;

	private Class<?> customClass = null;

	private String exportPath = "";

	private SimAdminParamCustomDataTable_abas table = null;

	private SimDataCustomTreeNode node = null;

	public SimAdminParamCustomData_abas(Class<?> customClass, String exportPath) {
		super(new BorderLayout());
		this.customClass = customClass;
		this.exportPath = exportPath;
		table = new SimAdminParamCustomDataTable_abas(customClass, exportPath, this);
		add(table.getComponent(), BorderLayout.CENTER);
	}

	public SimAdminParamCustomDataTable_abas getTable() {
		return table;
	}

	public void setNode(SimDataCustomTreeNode node) {
		this.node = node;
		updateNodeProperties();
	}

	/**
	 * Marks the tree node while at least one field is switched on (column 5).
	 */
	public void updateNodeProperties() {
		if (node == null) {
			return;
		}
		boolean active = false;
		TableModel model = table.getModel();
		for (int row = 0; row < model.getRowCount(); row++) {
			if (Boolean.TRUE.equals(((SimAdminParamCustomDataTableObject_abas) model.getValueAt(row, 5)).getValue())) {
				active = true;
			}
		}
		node.setCustomValuesActivated(active);
	}

	@Override
	public boolean checkDataInconsistency() {
		return false;
	}

	@Override
	public void saveData() {
		// A value still in an open cell editor is not in the model yet; stopping the edit first
		// puts it into the rows read below.
		if (table.isEditing()) {
			table.getCellEditor().stopCellEditing();
		}
		TableModel model = table.getModel();
		// exportPath is prefixed with no separator, so it has to end with one; the custom folder
		// is not created here.
		File file = new File(exportPath + "custom" + System.getProperty("file.separator") + customClass.getSimpleName());
		// Exportdefinition: id, dann die eingeschalteten Felder
		String fields = "id";
		String names = "id";
		String meanings = "id";
		// Starts empty, not with "id", yet each field adds "#" + label, so it still has one entry
		// per column, the id's being empty.
		String descriptions = "";
		String types = "ID";
		try {
			// Not opened for appending: each save replaces the whole file, and a save with no
			// field switched on leaves it empty.
			Writer out = new OutputStreamWriter(new FileOutputStream(file), "ISO-8859-1");
			try {
				for (int row = 0; row < model.getRowCount(); row++) {
					if (Boolean.TRUE.equals(((SimAdminParamCustomDataTableObject_abas) model.getValueAt(row, 5)).getValue())) {
						String[] cell = new String[5];
						String line = "";
						for (int col = 0; col < 5; col++) {
							// Columns 0 to 4 are name, type, meaning, link and label; a null value
							// is written as "null".
							cell[col] = String.valueOf(((SimAdminParamCustomDataTableObject_abas) model.getValueAt(row, col)).getValue()).trim();
							line += (col > 0 ? "#" : "") + cell[col];
						}
						out.write(line + System.getProperty("line.separator"));
						// The link is added with "^" only when set, e.g. name NR with link XY
						// gives "#NR^XY", without link "#NR".
						fields += "#" + cell[0] + (cell[3].equals("") ? "" : "^" + cell[3]);
						names += "#" + cell[0];
						types += "#" + cell[1];
						meanings += "#" + cell[2];
						descriptions += "#" + cell[4];
					}
				}
			} finally {
				out.close();
			}
			// No definition is appended while no field is switched on.
			if (!names.equals("id")) {
				writeDefinition(fields, names, types, meanings, descriptions);
			}
		} catch (Exception e) {
			SimLoggingManager.logErrors("SimAdminParamCustomData_abas " + file, e);
		}
	}

	/**
	 * Appends the export of the class (file &lt;NAME&gt;.C, read by the viewer as
	 * EDPEXPORT&lt;NAME&gt;.C.&lt;ppid&gt;) to the custom column definitions over EDP and MW, which the
	 * dialog empties before the panels save. The database and group come from the class's variable
	 * table, e.g. V-00-01 gives 0:1.
	 */
	private void writeDefinition(String fields, String names, String types, String meanings, String descriptions) throws Exception {
		// The class's simple name must start with "AbSimCustom"; the prefix is cut by length only,
		// e.g. AbSimCustomArt gives ART.C.
		String name = customClass.getSimpleName().substring("AbSimCustom".length()).toUpperCase() + ".C";
		// getAbasVartab must be static and return at least three parts split by "-".
		String[] vartab = ((String) customClass.getMethod("getAbasVartab").invoke(null)).split("-");
		String[] definition = { "DB=" + Integer.parseInt(vartab[1]) + ":" + Integer.parseInt(vartab[2]), "VERSIONN=0", "CRITERIA=",
				"HEADFIELDS=" + fields, "TABLEFIELDS=", "FIELDNAMES=" + names, "TYPES=" + types, "MEANINGS=" + meanings,
				"DESCRIPTONS=" + descriptions, "LOGKEY=" };
		for (String definitionFile : new String[] { "productionplanner.export.files.custom", "productionplanner.export.mw.custom.definitions" }) {
			// Opened for appending, so each panel's lines follow those already written; every line
			// starts with the file name, e.g. "ART.C#VERSIONN=0".
			Writer out = new OutputStreamWriter(new FileOutputStream(exportPath + definitionFile, true), "ISO-8859-1");
			try {
				for (String entry : definition) {
					out.write(name + "#" + entry + System.getProperty("line.separator"));
				}
			} finally {
				out.close();
			}
		}
	}

	/**
	 * Nothing to undo: edits stay in the table until saveData writes them.
	 */
	@Override
	public void restoreData() {
	}
}

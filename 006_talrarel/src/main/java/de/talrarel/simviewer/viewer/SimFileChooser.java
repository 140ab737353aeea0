/*
 * Builds a file-open dialog that lists simulation data files with aligned text columns and a
 * column header above them. The constructor configures the chooser, sets SimFile's time offset and
 * model data, switches to list view, finds the inner JList, and installs a FileRenderer and a
 * DirUpdater. On each directory change, DirUpdater scans the folder, builds a map from file name
 * to SimFile, hands the map to the renderer and rebuilds the header text. The rows and the header
 * both pad each column with spaces up to cumulative pixel widths read from SimFile, so they line
 * up only while both use the same widths and column spacing.
 */
package de.talrarel.simviewer.viewer;

import de.talrarel.settings.AppSettings;
import de.talrarel.simdatapool.datasource.SimModelData;
import de.talrarel.simmodul.basics.SimFileFilter;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simviewer.init.SimV;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class SimFileChooser extends JFileChooser {

	private static final long serialVersionUID = 1L;

	/**
	 * The appInitPath argument appears twice inside one settings key, and that key gives the start
	 * directory. Both extensions go into the single file filter.
	 */
	public SimFileChooser(String dialogText, String filterName, String filterExtension1, String filterExtension2,
			String appInitPath, final JFrame mainFrame) {

		// The start path passed here is replaced by the setCurrentDirectory call below.
		super(AppSettings.getSetting("MODUL_LB_DATEN_PFAD"));

		// handle base properties

		setDialogTitle(dialogText);
		// Turning off the accept-all filter leaves the SimFileFilter as the only choice.
		setAcceptAllFileFilterUsed(false);
		setCurrentDirectory(new File(AppSettings.getSetting(appInitPath + "_C_" + appInitPath + "MODUL_DATAPATH")));

		setFileFilter(new SimFileFilter(filterName, filterExtension1, filterExtension2));
		setFileSelectionMode(JFileChooser.FILES_ONLY);

		// set dialog size
		float sf = 1f + (2f * (SimLayoutManager.scale - 1f) / 3f);
		setPreferredSize(new Dimension((int) (800f * sf), (int) (450f * sf)));

		// With no datasource connector, ppid stays empty, its parse fails, and the offset below
		// comes out near zero.
		String ppid = SimV.getDatapool().getDatasourceConnector() != null
				? SimV.getDatapool().getDatasourceConnector().createPpid("V") : "";

		long local = System.currentTimeMillis() / 1000;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		Date date = new Date();
		// A parse failure is ignored, so date keeps the current time.
		try {
			date = sdf.parse(ppid);
		} catch (Exception e) {

		}
		// The offset is the difference, in seconds, between the time parsed from the ppid and the
		// local clock. For example, a ppid one hour ahead of local time gives +3600.
		SimFile.setOffset((date.getTime() / 1000) - local);

		// create and set column label top of file select tree
		final JLabel colHeader = new JLabel();
		// This relies on the chooser's third child being a JPanel with a BorderLayout, so the
		// header sits above the file list.
		JPanel p = (JPanel) getComponents()[2];
		p.add(colHeader, BorderLayout.NORTH);

		// switch to list view
		Action ac = getActionMap().get("viewTypeList");
		// Runs the UI's own list-view action. It is called with no event.
		ac.actionPerformed(null);

		// Zusätzliche Liste (Spalten) generieren!
		JList list = null;
		// The first JList found depth-first is the one that gets the renderer and the listener.
		list = findChildComponent(this, JList.class);
		list.setLayoutOrientation(JList.VERTICAL);
		// An empty map is kept when there is no connector.
		Map<String, SimModelData> modelDataMap = new HashMap<String, SimModelData>();

		if (SimV.getDatapool().getDatasourceConnector() != null) {
			modelDataMap = SimV.getDatapool().getDatasourceConnector().getSimModelData("V",
					SimV.getLicenseType().toString());
		}

		FileRenderer fileRenderer = new FileRenderer(this);
		// The same renderer instance is also handed to SimFile statically.
		SimFile.setRenderer(fileRenderer);
		SimFile.setModelDataMap(modelDataMap);

		list.setCellRenderer(fileRenderer);
		addPropertyChangeListener(new DirUpdater(this, list, colHeader, fileRenderer));

	}

	/**
	 * Searches depth-first in component order and returns the first descendant of the requested
	 * type. It returns null when no descendant matches.
	 */
	private static <T> T findChildComponent(Container parent, Class<T> clss) {
		for (int i = 0, n = parent.getComponentCount(); i < n; i++) {
			Component child = parent.getComponent(i);
			if (clss.isInstance(child)) {
				return clss.cast(child);
			}
			if (child instanceof Container) {
				T result = findChildComponent((Container) child, clss);
				if (result != null) {
					return result;
				}
			}
		}
		return null;
	}

	/**
	 * Draws each file as one padded text line, with its own icon for sim or disp files. Files
	 * missing from the map keep the chooser's default name and icon.
	 */
	public class FileRenderer extends DefaultListCellRenderer {

		private static final long serialVersionUID = 1L;

		private JFileChooser chooser = null;
		// Sim File Map with file name as key and SimFile as value for fast search
		// (no iteration)
		private HashMap<String, SimFile> SimFileMap = null;
		// min col distance multiplied with screen scale
		private final int colSpace = (int) (20f * SimLayoutManager.scale);

		public FileRenderer(JFileChooser chooser) {
			this.chooser = chooser;
		}

		@Override
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
				boolean cellHasFocus) {

			// Under the Windows-style list view, a list without focus draws no row as selected.
			if (UIManager.getBoolean("FileChooser.listViewWindowsStyle")) {
				if (!list.isFocusOwner()) {
					isSelected = false;
				}
			}

			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

			SimFile currSimFile = null;
			File file = (File) value;
			// The lookup is by plain file name, so it matches only entries built by DirUpdater for
			// the current directory.
			if (SimFileMap != null && SimFileMap.containsKey(file.getName())) {
				currSimFile = SimFileMap.get(file.getName());
			}

			String filename = chooser.getName(file);
			setText(filename);
			setFont(list.getFont());
			Icon icon = chooser.getIcon(file);

			setToolTipText(filename);

			// A file with no icon gets no column text. If it is traversable, it is shown with a
			// trailing separator instead.
			if (icon != null) {

				if (currSimFile != null) {

					String colDef = "";
					FontMetrics fm = getFontMetrics(getFont());

					if (currSimFile.isSim()) {
						// set sim icons
						setIcon(SimIcon.simDatensatz);

					} else {
						// set disp icons
						setIcon(SimIcon.dispoDatensatz);

					}

					// width = ppid width + col distance
					int colWidth = SimFile.getPpidStringWidth() + colSpace;
					colDef += currSimFile.getPpid();
					while (fm.stringWidth(colDef) < colWidth) {
						colDef += " ";
					}

					// width = width + date string width + col distance
					colWidth += SimFile.getDateStringWidth() + colSpace;
					colDef += currSimFile.getDateString();
					while (fm.stringWidth(colDef) < colWidth) {
						colDef += " ";
					}

					// width = width + type string width + col distance
					colWidth += SimFile.getDescriptionStringWidth() + colSpace;
					colDef += currSimFile.getSimDescription();
					while (fm.stringWidth(colDef) < colWidth) {
						colDef += " ";
					}

					// width = width + user string width + col distance
					if (SimFile.hasDataMap()) {
						colWidth += SimFile.getUserStringWidth() + colSpace;
						colDef += currSimFile.getUser();
						while (fm.stringWidth(colDef) < colWidth) {
							colDef += " ";
						}
					}

					// width = width + depart string width + col distance
					colWidth += SimFile.getAbteilungStringWidth() + colSpace;
					colDef += currSimFile.getAbteilung();
					while (fm.stringWidth(colDef) < colWidth) {
						colDef += " ";
					}

					// width = width + disponent string width + col distance
					colWidth += SimFile.getDisponentStringWidth() + colSpace;
					colDef += currSimFile.getDisponent();
					while (fm.stringWidth(colDef) < colWidth) {
						colDef += " ";
					}

					// width = width + prodplan string width + col distance
					if (SimFile.hasDataMap()) {
						colWidth += SimFile.getProdplanStringWidth() + colSpace;
						colDef += currSimFile.isProdplan();
						while (fm.stringWidth(colDef) < colWidth) {
							colDef += " ";
						}
					}

					setText(colDef);

				} else {

					// use standard list cell renderer
					setIcon(icon);

				}

			} else if (chooser.getFileSystemView().isTraversable(file)) {
				String newFilename = filename + File.separator;
				setText(newFilename);
			}
			return this;
		}

		/**
		 * Replaces the whole map on each directory change. The map is read on the next repaint of
		 * the list.
		 */
		private void setSimFileMap(HashMap simFileMap) {
			this.SimFileMap = simFileMap;
		}

		public int getColDistance() {
			return colSpace;
		}
	}

	// Rebuilds the file infos and the column header when the directory changes
	public class DirUpdater implements PropertyChangeListener {

		JFileChooser chooser = null;
		JList jl = null;
		JLabel colHeader = null;
		FileRenderer rend = null;
		FontMetrics fm = null;

		public DirUpdater(JFileChooser chooser, JList jl, JLabel colHeader, FileRenderer rend) {
			this.chooser = chooser;
			this.jl = jl;
			this.colHeader = colHeader;
			this.rend = rend;
			// The font metrics are taken once from the header label's font, and all header widths
			// are measured with them.
			fm = colHeader.getFontMetrics(colHeader.getFont());
		}

		@Override
		public void propertyChange(PropertyChangeEvent e) {

			String prop = e.getPropertyName();

			if (JFileChooser.DIRECTORY_CHANGED_PROPERTY.equals(prop) || prop.equals("graphicsConfiguration")
					|| prop.equals("AccessibleDescription")) {
				// Generate a new entry for each change
				HashMap<String, SimFile> simFileMap = new HashMap<String, SimFile>();
				colHeader.setText("");
				// SimFile's static widths are reset before the new SimFile objects are created,
				// and they are read back only after the scan.
				SimFile.resetStringWidth();
				File dirFile = chooser.getCurrentDirectory();
				// listFiles returns null if the path is not a readable directory. In that case the
				// map stays empty.
				File[] files = dirFile.listFiles();
				if (files != null) {
					String ppid = "";
					String description = "";
					for (int f = 0; f < files.length; f++) {
						// The match is a substring test anywhere in the name, not only at the end.
						if (files[f].getName().contains(".SIM") || files[f].getName().contains(".DIS")) {

							// type is the text between the first and second dot. For example,
							// "RUN1.SIM" gives "SIM", and the INIT.SIM file in the same folder is
							// read.
							String[] name = files[f].getName().split("\\.");
							String type = name[1];

							try {

								String s;
								BufferedReader in = new BufferedReader(new FileReader(files[f].getParentFile().getAbsolutePath()
										+ File.separator + "INIT" + "." + type));
								while ((s = in.readLine()) != null) {
									// The -1 limit keeps trailing empty fields, so indexes 19 and
									// 20 stay in place. Each line overwrites both values.
									String[] sa = s.split("#", -1);
									// get ppid
									ppid = sa[19];
									// get description
									description = sa[20];
								}
								in.close();

								simFileMap.put(files[f].getName(), new SimFile(files[f], type, ppid, description));

							} catch (Exception es) {
								simFileMap.put(files[f].getName(), new SimFile(files[f], type, ppid, description));
							}
						}
					}
				}				

				colHeader.setText(createColHeader());
				// The renderer is fetched from the list, so it is the FileRenderer installed by
				// the constructor.
				FileRenderer renderer = ((FileRenderer) jl.getCellRenderer());
				renderer.setSimFileMap(simFileMap);
			}
		}

		/**
		 * Builds the header with the same cumulative padding as the rows. It returns a single
		 * space when SimFile counts no files.
		 */
		private String createColHeader() {

			String colDef = "";
			if (SimFile.getSimFileCounter() == 0) {
				return " ";
			}

			int colWidth = 0;

			// width = ppid string width + col distance
			colDef = AppSettings.getSetting("V_FCHOOSER_LIST_PPID");
			// The first column also adds the sim icon width plus 5*scale, because the row text
			// starts after the icon. For example, ppid 60, icon 16, gap 20 and scale 1 give a
			// first edge at 101 px.
			colWidth = SimFile.getPpidStringWidth() + SimIcon.simDatensatz.getIconWidth() + rend.getColDistance()
					+ (int) (5f * SimLayoutManager.scale);
			while (fm.stringWidth(colDef) < colWidth) {
				colDef += " ";
			}

			// width = width + date string width + col distance
			colWidth += SimFile.getDateStringWidth() + rend.getColDistance();
			colDef += AppSettings.getSetting("V_FCHOOSER_LIST_DATE");
			while (fm.stringWidth(colDef) < colWidth) {
				colDef += " ";
			}

			// width = width + type string width + col distance
			colWidth += SimFile.getDescriptionStringWidth() + rend.getColDistance();
			colDef += AppSettings.getSetting("V_FCHOOSER_LIST_TYPE");
			while (fm.stringWidth(colDef) < colWidth) {
				colDef += " ";
			}

			// width = width + user string width + col distance
			if (SimFile.hasDataMap()) {
				colWidth += SimFile.getUserStringWidth() + rend.getColDistance();
				colDef += AppSettings.getSetting("V_FCHOOSER_LIST_USER");
				while (fm.stringWidth(colDef) < colWidth) {
					colDef += " ";
				}
			}

			// width = width + depart string width + col distance
			colWidth += SimFile.getAbteilungStringWidth() + rend.getColDistance();
			colDef += AppSettings.getSetting("V_FCHOOSER_LIST_DEPART");
			while (fm.stringWidth(colDef) < colWidth) {
				colDef += " ";
			}

			// width = width + disponent string width + col distance
			colWidth += SimFile.getDisponentStringWidth() + rend.getColDistance();
			colDef += AppSettings.getSetting("V_FCHOOSER_LIST_DISPO");
			while (fm.stringWidth(colDef) < colWidth) {
				colDef += " ";
			}

			// width = width + prodplan string width + col distance
			if (SimFile.hasDataMap()) {
				colWidth += SimFile.getProdplanStringWidth() + rend.getColDistance();
				colDef += AppSettings.getSetting("V_FCHOOSER_LIST_PRODPLAN");
				while (fm.stringWidth(colDef) < colWidth) {
					colDef += " ";
				}
			}

			return colDef;

		}
	}
}

/*
 * Lets the user export the application settings to a ".setting" file and import them back, either
 * completely or only the filter or report keys. On import, the first line of the chosen file
 * ("AppSettingsExportType=...") sets which scopes the confirm dialog offers. The chosen scope
 * becomes a list of key prefixes handed to AppSettings.importSettings, and updateAfterImport then
 * rebuilds caches, filters, reports, tables and panels from the new settings. Export asks for the
 * scope first and then for the file. The ISimAdminPanel methods do nothing here.
 */
package de.talrarel.simviewer.views.adm.sett;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.gui.SimRadioButton;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.basics.table.SimColumnValue;
import de.talrarel.simmodul.basics.table.SimTableColumnDefinitionReader;
import de.talrarel.simmodul.basics.table.SimTableColumnDefinitionWriter;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimAuDaten;
import de.talrarel.simmodul.data.AbSimKdAuPosDaten;
import de.talrarel.simmodul.filter.objects.SimFilters;
import de.talrarel.simmodul.report.SimReportReader;
import de.talrarel.simviewer.init.SimUpdater;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.splitpane.SimSouthSplitPaneComponent;
import de.talrarel.simviewer.splitpane.SimWestSplitPaneComponent;
import de.talrarel.simviewer.viewer.SimDesignEntryWriter;
import de.talrarel.simviewer.viewer.SimTreeTable;
import de.talrarel.simviewer.views.adm.ISimAdminPanel;
import de.talrarel.simviewer.views.adm.SimViewerAdminDialog;
import de.talrarel.simviewer.views.job.SimJobAOAgRenderer;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.filechooser.FileFilter;

/**
 * One actionPerformed serves the import and export buttons and the three import scope radio
 * buttons; it tells them apart by comparing the event source.
 */
public class SimViewerAdminSettings extends JPanel implements ActionListener, ISimAdminPanel
{
	private static final long	serialVersionUID	= 1L;

	// LB für BT import / export
	private JLabel				lbImport;
	private JLabel				lbExport;

	private JButton				btImport;
	private JButton				btExport;

	/**
	 * The scope buttons are created once in initialize and reused for every import dialog, so
	 * their enabled and selected state has to be reset each time.
	 */
	private SimRadioButton		btImportComplete;
	private SimRadioButton		btImportReport;
	private SimRadioButton		btImportFilter;

	/**
	 * The merge mode buttons stay null until the first import dialog is built and are recreated
	 * for each one; the scope button branches at the end of actionPerformed only fire from inside
	 * that dialog, after they exist.
	 */
	private SimRadioButton		btImportDelete;
	private SimRadioButton		btImportOverwrite;
	private SimRadioButton		btImportHold;

	/**
	 * Passed to importSettings and exportSettings, and closed after a complete import.
	 */
	private SimViewerAdminDialog	adminDialog	= null;

	public SimViewerAdminSettings(SimViewerAdminDialog ad)
	{
		lbImport = new JLabel(AppSettings.getSetting("MODUL_LB_SETTING_IMPORT_DESCRIPTION"));
		lbExport = new JLabel(AppSettings.getSetting("MODUL_LB_SETTING_EXPORT_DESCRIPTION"));

		btImport = new JButton(AppSettings.getSetting("MODUL_BT_SETTING_IMPORT"));
		btExport = new JButton(AppSettings.getSetting("MODUL_BT_SETTING_EXPORT"));

		adminDialog = ad;

		initialize();
	}

	/**
	 * Initialisiert die Panel
	 */
	private void initialize()
	{
		btImport.addActionListener(this);
		btExport.addActionListener(this);

		this.setLayout(new BorderLayout());

		this.add(BorderLayout.NORTH, getButtonPanel());

		// Registering this panel as their listener lets a scope click switch which merge modes are
		// available, through the last branch of actionPerformed.
		btImportComplete = new SimRadioButton(AppSettings.getSetting("MODUL_LB_SETTINGS_EXPORT_COMPLETE"));
		btImportReport = new SimRadioButton(AppSettings.getSetting("MODUL_LB_SETTINGS_EXPORT_REPORT"));
		btImportFilter = new SimRadioButton(AppSettings.getSetting("MODUL_LB_SETTINGS_EXPORT_FILTER"));

		btImportComplete.addActionListener(this);
		btImportReport.addActionListener(this);
		btImportFilter.addActionListener(this);

	}

	/**
	 * Es wird ein Panel erstellt in dem die Buttons für import und export
	 * sitzen.
	 * 
	 * @return JPanel
	 */
	private JPanel getButtonPanel()
	{
		JPanel p = new JPanel();
		GridBagConstraints c = new GridBagConstraints();

		p.setLayout(new GridBagLayout());

		c.fill = GridBagConstraints.BOTH;
		c.anchor = GridBagConstraints.NORTHWEST;
		// The 20 pixel top inset on each label sets the import and export groups apart; the
		// buttons beneath them go back to 2 pixels.
		c.insets = new Insets(20, 2, 2, 2);
		c.gridwidth = 1;
		c.weightx = 0;
		c.gridheight = 1;
		c.weighty = 0;

		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 2;
		p.add(lbImport, c);

		c.gridy = 1;
		c.gridwidth = 1;
		c.insets = new Insets(2, 2, 2, 2);
		p.add(btImport, c);

		c.gridy = 2;
		c.gridwidth = 2;
		c.insets = new Insets(20, 2, 2, 2);
		p.add(lbExport, c);

		c.gridy = 3;
		c.gridwidth = 1;
		c.insets = new Insets(2, 2, 2, 2);
		p.add(btExport, c);

		// The filler panel in column 4 has weight 1 in both directions and takes up all extra
		// space, so labels and buttons stay packed at the top left.
		c.gridx = 4;
		c.gridy = 0;
		c.weightx = 1;
		c.weighty = 1;
		c.gridheight = GridBagConstraints.REMAINDER;
		c.gridwidth = GridBagConstraints.REMAINDER;
		p.add(new JPanel(), c);

		return p;
	}

	public void actionPerformed(ActionEvent ae)
	{
		if (ae.getSource().equals(btImport))
		{
			File file = null;
			JFileChooser fc = new JFileChooser();

			fc.setAcceptAllFileFilterUsed(false);
			fc.setFileFilter(new SettingFileFilter(".setting"));
			fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
			// If the chooser is cancelled, file stays null and the whole import is skipped.
			if (fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
			{
				try
				{
					file = fc.getSelectedFile();
				}
				catch (Exception ex)
				{

				}
			}

			if (file != null)
			{
				// Stays COMPLETE when the file's first line has no such marker or reading it
				// fails, since every exception is swallowed. Example:
				// "AppSettingsExportType=REPORT" splits into ["AppSettingsExportType", "REPORT"],
				// so exportType becomes REPORT.
				String exportType = "COMPLETE";

				// Exporttyp aus der ersten Zeile der Datei ermitteln
				try
				{
					if (file.exists())
					{
						FileReader in = new FileReader(file.getAbsolutePath());

						if (in != null)
						{
							BufferedReader br = new BufferedReader(in);

							if (br != null)
							{
								String zeile = br.readLine();

								if (zeile != null)
								{
									String[] wertPaar = zeile.split("=");

									if (wertPaar[0].equals("AppSettingsExportType")) exportType = wertPaar[1];
								}
							}
						}
					}
				}
				catch (Exception e)
				{

				}

				// A new group is built for each dialog, so only one scope can be selected.
				ButtonGroup g = new ButtonGroup();
				g.add(btImportComplete);
				g.add(btImportReport);
				g.add(btImportFilter);

				JSeparator separator = new JSeparator();
				btImportDelete = new SimRadioButton(AppSettings.getSetting("MODUL_LB_SETTINGS_IMPORT_DELETE"));
				btImportOverwrite = new SimRadioButton(AppSettings.getSetting("MODUL_LB_SETTINGS_IMPORT_OVERWRITE"));
				btImportHold = new SimRadioButton(AppSettings.getSetting("MODUL_LB_SETTINGS_IMPORT_HOLD"));
				btImportHold.setSelected(true);
				ButtonGroup g2 = new ButtonGroup();
				g2.add(btImportDelete);
				g2.add(btImportOverwrite);
				g2.add(btImportHold);

				// JOptionPane shows these components in this order as the dialog message, with the
				// separator between the scope buttons and the merge mode buttons.
				Object[] options =
				{ btImportComplete, btImportReport, btImportFilter, separator, btImportHold, btImportOverwrite,
						btImportDelete };

				// The buttons are enabled again because an earlier import may have left some of
				// them disabled.
				btImportComplete.setEnabled(true);
				btImportReport.setEnabled(true);
				btImportFilter.setEnabled(true);

				btImportComplete.setSelected(true);

				// A FILTER file allows only the filter scope, and a REPORT file allows report or
				// filter. For a complete file all scopes stay enabled and the mode is forced to
				// delete, which matches what the btImportComplete branch below does.
				if (exportType.equals("FILTER"))
				{
					btImportFilter.setSelected(true);
					btImportReport.setEnabled(false);
					btImportComplete.setEnabled(false);
				}
				else if (exportType.equals("REPORT"))
				{
					btImportReport.setSelected(true);
					btImportComplete.setEnabled(false);
				}
				else
				{
					btImportDelete.setSelected(true);
					btImportOverwrite.setEnabled(false);
					btImportHold.setEnabled(false);
				}

				// Cancelling or closing the dialog ends the import before anything is read.
				if (JOptionPane.showConfirmDialog(this, options, AppSettings
						.getSetting("MODUL_LB_SETTINGS_IMPORT_TITLE"), JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) return;

				List<String> liste = new ArrayList<String>();
				boolean deleteSettings;
				boolean overwriteSettings;
				boolean exitViewer = false;

				deleteSettings = btImportDelete.isSelected();
				overwriteSettings = btImportOverwrite.isSelected();

				// A filter import passes one prefix, a report import passes the filter and report
				// prefixes, and a complete import passes an empty list and marks the window for
				// closing.
				if (btImportFilter.isSelected())
				{
					liste.add("V_C_VFILTER_");
				}
				else if (btImportReport.isSelected())
				{
					liste.add("V_C_VFILTER_");
					liste.add("V_C_VREPORT_");
				}
				else
				{
					exitViewer = true;
				}

				AppSettings.importSettings(file, liste, deleteSettings, overwriteSettings, true, adminDialog);

				// Runs only after importSettings returns, so the rebuild reads the imported
				// values.
				SimViewerAdminSettings.updateAfterImport();

				// nur beim kompletten Import wird das Fenster geschlossen
				if (exitViewer)
				{
					adminDialog.closeWindow();
				}
			}
		}

		// Here the scope is chosen before the file, unlike import.
		if (ae.getSource().equals(btExport))
		{
			SimRadioButton btExportComplete = new SimRadioButton(AppSettings
					.getSetting("MODUL_LB_SETTINGS_EXPORT_COMPLETE"));
			SimRadioButton btExportFilter = new SimRadioButton(AppSettings.getSetting("MODUL_LB_SETTINGS_EXPORT_FILTER"));
			SimRadioButton btExportReport = new SimRadioButton(AppSettings.getSetting("MODUL_LB_SETTINGS_EXPORT_REPORT"));

			btExportComplete.setSelected(true);

			ButtonGroup g = new ButtonGroup();
			g.add(btExportComplete);
			g.add(btExportFilter);
			g.add(btExportReport);

			Object[] options =
			{ btExportComplete, btExportReport, btExportFilter };

			if (JOptionPane.showConfirmDialog(this, options, AppSettings.getSetting("MODUL_LB_SETTINGS_EXPORT_TITLE"),
					JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) return;

			List<String> liste = new ArrayList<String>();
			// Uses the same three values the import branch compares against its file's first line.
			String exportType = "COMPLETE";

			if (btExportFilter.isSelected())
			{
				liste.add("V_C_VFILTER_");
				exportType = "FILTER";
			}
			else if (btExportReport.isSelected())
			{
				liste.add("V_C_VFILTER_");
				liste.add("V_C_VREPORT_");
				exportType = "REPORT";
			}

			File file = null;
			JFileChooser fc1 = new JFileChooser();

			fc1.setAcceptAllFileFilterUsed(false);
			fc1.setFileFilter(new SettingFileFilter(".setting"));
			fc1.setFileSelectionMode(JFileChooser.FILES_ONLY);
			// Adds the suffix if it is missing, so "backup" is saved as "backup.setting" and
			// SettingFileFilter will list it on import.
			if (fc1.showSaveDialog(this) == JFileChooser.APPROVE_OPTION)
			{
				try
				{
					file = fc1.getSelectedFile();

					String filename = file.getPath();

					if (!filename.endsWith(".setting"))
					{
						file = new File(filename + ".setting");
					}

				}
				catch (Exception ex)
				{

				}
			}

			// Both writers are constructed before exportSettings runs, so their work is done
			// before the export starts.
			if (file != null)
			{
				// Tabellenspaltendefinitionen
				new SimTableColumnDefinitionWriter("V");
				// custom_design entries
				new SimDesignEntryWriter();

				AppSettings.exportSettings(file, liste, exportType, true, adminDialog);
			}
		}

		// A complete import forces the delete mode. Report and filter imports enable all three
		// modes and default to hold.
		if (ae.getSource().equals(btImportComplete))
		{
			btImportDelete.setSelected(true);
			btImportOverwrite.setEnabled(false);
			btImportHold.setEnabled(false);
		}
		else if (ae.getSource().equals(btImportReport) || ae.getSource().equals(btImportFilter))
		{
			btImportDelete.setEnabled(true);
			btImportOverwrite.setEnabled(true);
			btImportHold.setEnabled(true);
			btImportHold.setSelected(true);

		}
	}

	/**
	 * Static, so it needs no panel instance. Order matters: SimSettings are initialised before the
	 * layout and date values are read, the filter cache is cleared and refilled before
	 * SimReportReader receives it, the column value cache is cleared before the table definitions
	 * are read, and the panels and tree table are refreshed last.
	 */
	public static void updateAfterImport()
	{
		// Updaten
		// Klasse zum Prüfen auf ein Update
		new SimUpdater();

		// Datenbankverbindungen werden für alle Datenquellen erzeugt
		SimV.getDatapool().createAllDatasourceConnections("V", SimV.getLicenseType().toString(), SimV
				.getArgs());

		// Editor Settings werden ausgelesen
		SimV.getSimSettings().init();

		// If the key is missing, the renderer keeps its current dashed setting; "0" draws a solid
		// line and any other value a dashed one.
		if (AppSettings.getSetting("V_C_VIEWER_LAYOUT_TERMFIX") != null)
		{
			if (AppSettings.getSetting("V_C_VIEWER_LAYOUT_TERMFIX").equals("0"))
			{
				// Der Fixtermin wird als nicht gestrichelte Linie gezeichnet
				SimJobAOAgRenderer.setDrawFixtermDashed(false);
			}
			else
			{
				// Der Fixtermin wird gestrichelt gezeichnet
				SimJobAOAgRenderer.setDrawFixtermDashed(true);
			}
		}

		// Clearing the cache first stops old filter definitions from mixing with the re-read ones.
		SimFilters.getCacheFilter().clear();
		// Filterdefinitionen werden eingelesen
		new SimFilters("V");

		// Init für Reports
		new SimReportReader(SimFilters.getCacheFilter(), null, SimV.getSimSettings()
				.getReportMap(), "V", SimV.getLicenseType().toString());

		// Each date format is replaced only when its key exists; otherwise SimDate keeps its
		// current format.
		if (AppSettings.getSetting("V_C_VIEWER_DATE_FORMAT_LONG") != null)
		{
			SimDate.setLongFormat(AppSettings.getSetting("V_C_VIEWER_DATE_FORMAT_LONG"));
		}

		if (AppSettings.getSetting("V_C_VIEWER_DATE_FORMAT_SHORT") != null)
		{
			SimDate.setShortFormat(AppSettings.getSetting("V_C_VIEWER_DATE_FORMAT_SHORT"));
		}

		// Der Referenztermin wird aktualisiert.
		for (String key : AbSimAuDaten.getCache().keySet())
		{
			((AbSimAuDaten) AbSimAuDaten.getCache().get(key)).updateReferenzTermin();
		}
		// Both data caches are walked so that every entry recalculates its reference term from the
		// reloaded settings.
		for (String key : AbSimKdAuPosDaten.getCache().keySet())
		{
			((AbSimKdAuPosDaten) AbSimKdAuPosDaten.getCache().get(key)).updateReferenzTermin();
		}

		// Tabellen werden ausgelesen. Vorher muss der Cache geleert werden
		SimColumnValue.getCache().clear();
		new SimTableColumnDefinitionReader("V");

		// Das Filterpanel wird aktualisiert.
		SimWestSplitPaneComponent.getInstance().getFilterPanel().updateFilterPanel();

		// Das Reportpanel wird aktualisiert.
		SimWestSplitPaneComponent.getInstance().getReportPanel().updateReportPanel();

		// Das untere Filterpanel wird aktualisiert
		SimSouthSplitPaneComponent.getInstance().getFilterPanel().updatePanel(null);

		// Tabelle neu zeichen
		SimTreeTable.refresh(new ArrayList<>(AbSimAgDaten.getCache().values()), "");
	}

	/**
	 * Inner Class für die Einstellung der gewünschten Dateiendung
	 * 
	 */
	class SettingFileFilter extends FileFilter
	{
		/**
		 * Suffix that files must end with; it is also used for the description.
		 */
		private String	end	= "";

		public SettingFileFilter(String end)
		{
			this.end = end;
		}

		public boolean accept(File f)
		{
			boolean back = false;

			// Directories are always accepted so the user can move through folders. A file must be
			// readable and end with the suffix, so "a.setting" is shown but "a.settings" is not.
			if (f.isDirectory())
			{
				back = true;
			}

			if (f.canRead() && f.getName().endsWith(end))
			{
				back = true;
			}
			return back;
		}

		/**
		 * For the suffix ".setting" this returns "*.setting".
		 */
		public String getDescription()
		{
			return "*" + end;
		}
	}

	/**
	 * Does nothing, because import and export take effect at once from actionPerformed.
	 */
	public void saveData()
	{

	}

	/**
	 * Always reports no inconsistency, because this panel holds no values to check.
	 */
	public boolean checkDataInconsistency()
	{
		return false;
	}

	public void restoreData()
	{

	}
}

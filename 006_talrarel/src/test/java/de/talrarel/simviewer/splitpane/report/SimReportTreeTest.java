/*
 * Plays the user through the report tree and designer with SwingDriver: a report is made new from
 * the tree's menu (entry 0), given job as main object and one column, saved under a name,
 * previewed and then closed. After that, entries of the leaf's menu are used by index: 4 exports
 * to Excel, 5 prints, 1 renames and 3 deletes. Results are read from the report map, the settings
 * and the exported workbook, which is opened with Apache POI. Each wait polls until a timeout, so
 * a hang fails the test.
 */
package de.talrarel.simviewer.splitpane.report;

import static de.talrarel.simviewer.splitpane.filter.SwingDriver.answer;
import static de.talrarel.simviewer.splitpane.filter.SwingDriver.find;
import static de.talrarel.simviewer.splitpane.filter.SwingDriver.findAll;
import static de.talrarel.simviewer.splitpane.filter.SwingDriver.later;
import static de.talrarel.simviewer.splitpane.filter.SwingDriver.onEdt;
import static de.talrarel.simviewer.splitpane.filter.SwingDriver.waitUntil;
import static de.talrarel.simviewer.splitpane.filter.SwingDriver.window;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import de.talrarel.settings.AppSettings;
import de.talrarel.simdatapool.DatasetFixture;
import de.talrarel.simmodul.report.SimReportComboBoxItem;
import de.talrarel.simmodul.report.SimReportFrame;
import de.talrarel.simmodul.report.SimReportPreviewer;
import de.talrarel.simmodul.report.action.SimReportActionPreview;
import de.talrarel.simmodul.report.action.SimReportActionSave;
import de.talrarel.simmodul.report.designer.SimReportDesignerTable;
import de.talrarel.simmodul.report.elements.SimReport;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.init.SimViewerFixture;
import de.talrarel.simviewer.splitpane.SimWestSplitPaneComponent;
import de.talrarel.simviewer.viewer.SimViewerViews;

/**
 * Job 5 on the main window with the hand-made dataset (works order BA-1, delivery date
 * 18.12.2026): a job report made new in the report designer from the report tree, saved, previewed,
 * exported to Excel, printed, renamed and deleted from the tree's menu.
 */
class SimReportTreeTest {

	/**
	 * The designer, the previewer and any leftover dialogs are disposed so the next test starts
	 * with no windows.
	 */
	@AfterEach
	void close() {
		for (Window w : Window.getWindows())
			w.dispose();
	}

	@Test
	void designPreviewExportAndPrintAJobReport(@TempDir Path root) throws Exception {
		SimViewerFixture.install(root);
		Path data = Files.createDirectories(root.resolve("data"));
		DatasetFixture.copy(data);
		SimViewerFixture.start(data.resolve("AGDATEN.1.DIS").toString());
		// The export writes <report name>.xlsx into this directory, so here Orders.xlsx.
		Path excel = Files.createDirectories(root.resolve("excel"));
		AppSettings.setSetting("V_C_VMODUL_EXCEL_DATAPATH", excel.toString());
		// the spreadsheet program the export opens the file with: here one that does nothing
		AppSettings.setSetting("V_C_VMODUL_EXCEL_" + InetAddress.getLocalHost().getHostName(), "true");

		// new: the report tree's menu opens the designer; job as main object, one column, save
		JPopupMenu menu = onEdt(() -> new SimReportMenuProvider().buildPopupMenu(null, null, null, new JPopupMenu()));
		later(((JMenuItem) menu.getComponent(0))::doClick);
		// Waits until the designer is shown; it fails if it never shows.
		SimReportFrame frame = window(SimReportFrame.class);
		// The designer's button for the job object is found by having the same tooltip as the job
		// view's button.
		String jobTip = SimViewerViews.getViewMap().get("job").getJButton().getToolTipText();
		onEdt(() -> {
			// The main object, the column choice and the add click all run in one event-thread
			// step, in this order, because the column combo belongs to the chosen main object.
			find(frame.getContentPane(), JToggleButton.class, b -> jobTip.equals(b.getToolTipText())).doClick();
			SimReportDesignerTable table = find(frame.getContentPane(), SimReportDesignerTable.class);
			JComboBox<?> columns = findAll(table, JComboBox.class).get(0);
			columns.setSelectedItem(SimReportComboBoxItem.getItem("MODUL_REPORT_ENTRY_JOB_TTERM"));
			find(table, JButton.class, b -> AppSettings.getSetting("MODUL_REPORT_BT_TT_ADD").equals(b.getToolTipText())).doClick();
			return null;
		});
		// Save opens a name input, which answer() fills in next, so the click must not wait.
		later(find(frame.getContentPane(), SimReportActionSave.class)::doClick);
		answer("Orders", JOptionPane.OK_OPTION);
		// The report reaches the map only after the dialog is answered, so this polls.
		assertTrue(waitUntil(() -> SimV.getSimSettings().getReportMap().containsKey("Orders")));
		SimReport report = SimV.getSimSettings().getReportMap().get("Orders");
		assertEquals("job", report.getReportEntryPoint());
		assertEquals(1, report.getReportColumnList().size());

		// preview: one row, the order's delivery date
		onEdt(() -> {
			// Preview is clicked and waited for, and the previewer window is then awaited.
			find(frame.getContentPane(), SimReportActionPreview.class).doClick();
			return null;
		});
		SimReportPreviewer preview = window(SimReportPreviewer.class);
		// One row for the single works order BA-1; column 0 is the only column added.
		assertEquals(1, report.getReportTable().getRowCount());
		String date = String.valueOf(report.getReportTable().getValueAt(0, 0));
		assertTrue(date.contains("18.12.2026"), date);
		onEdt(() -> {
			preview.dispose();
			// The designer gets the closing event the user would send; the preview is closed
			// first.
			frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
			return null;
		});
		// closing the designer writes the report to the settings and shows it in the tree
		assertTrue(AppSettings.getSetting("V_C_VREPORT_#Orders#MAIN").startsWith("job#"));
		// The tree is built again after the close, so this polls for the new leaf.
		assertTrue(waitUntil(() -> leaf("Orders") != null));

		// Excel export from the tree's menu: a real workbook with the report's sheet
		later(item(leaf("Orders"), 4)::doClick);
		// The file name is the report name "Orders" plus ".xlsx".
		File xlsx = excel.resolve("Orders.xlsx").toFile();
		// The file can exist before it is fully written, so a second wait lasts until POI can open
		// it.
		assertTrue(waitUntil(xlsx::isFile));
		assertTrue(waitUntil(() -> readable(xlsx)));
		try (Workbook wb = new XSSFWorkbook(new FileInputStream(xlsx))) {
			Sheet sheet = wb.getSheet("Orders");
			assertNotNull(sheet);
			StringBuilder text = new StringBuilder();
			// All cell texts are joined with '|', so a check can match any cell.
			sheet.forEach(r -> r.forEach(c -> text.append(c.toString()).append('|')));
			// The column's header text must appear in the sheet.
			assertTrue(text.toString().contains(report.getReportColumnList().get(0).getEntryModifiedText()), text.toString());
			assertTrue(text.toString().contains("18.12.2026"), text.toString());
		}

		// print from the tree's menu: the print dialog; no printer here, so nothing is printed
		later(item(leaf("Orders"), 5)::doClick);
		// answer() returns the pane's message; with no print service that message is the text
		// below.
		assertEquals("No print service found.", answer(null, JOptionPane.OK_OPTION));

		// rename and delete from the tree's menu
		later(item(leaf("Orders"), 1)::doClick);
		answer("Due orders", JOptionPane.OK_OPTION);
		// Both conditions must hold: the new leaf appears and the old one is gone.
		assertTrue(waitUntil(() -> leaf("Due orders") != null && leaf("Orders") == null));
		assertTrue(AppSettings.getSetting("V_C_VREPORT_#Due orders#MAIN").startsWith("job#"));
		later(item(leaf("Due orders"), 3)::doClick);
		// Delete asks for confirmation first; OK goes ahead.
		answer(null, JOptionPane.OK_OPTION);
		assertTrue(waitUntil(() -> leaf("Due orders") == null));
		// Every setting of the report goes, not just its MAIN key.
		assertTrue(AppSettings.getSettingsKeysWithPrefix("V_C_VREPORT_#Due orders#").isEmpty());
	}

	/**
	 * Any failure, such as a file only partly written, gives false; the workbook is closed again
	 * by the try.
	 */
	private static boolean readable(File f) {
		try (Workbook wb = new XSSFWorkbook(new FileInputStream(f))) {
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Null while the report panel holds no tree yet; leaf() handles that.
	 */
	private static SimReportTree tree() {
		return find(SimWestSplitPaneComponent.getInstance().getReportPanel(), SimReportTree.class);
	}

	/** The report's leaf in the report tree, read on the event thread. */
	private static SimReportLeafNode leaf(String name) {
		try {
			return onEdt(() -> {
				// Returning null while there is no tree lets waitUntil keep polling.
				if (tree() == null)
					return null;
				DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree().getModel().getRoot();
				// Depth first over the whole tree; the first leaf with an equal name is returned.
				for (Enumeration<?> e = root.depthFirstEnumeration(); e.hasMoreElements();) {
					Object n = e.nextElement();
					if (n instanceof SimReportLeafNode && name.equals(((SimReportLeafNode) n).getName()))
						return (SimReportLeafNode) n;
				}
				return null;
			});
		} catch (Exception e) {
			// Turns the checked exception of onEdt into an error, so leaf() can be used inside
			// waitUntil conditions.
			throw new AssertionError(e);
		}
	}

	/**
	 * Builds a fresh popup menu for the leaf on every call; the cast to JMenuItem fails if the
	 * component at the index is a separator.
	 */
	private static AbstractButton item(SimReportLeafNode leaf, int index) throws Exception {
		return onEdt(() -> (JMenuItem) new SimReportMenuProvider()
				.buildPopupMenu(tree(), new TreePath(leaf.getPath()), leaf.getReport(), new JPopupMenu()).getComponent(index));
	}
}

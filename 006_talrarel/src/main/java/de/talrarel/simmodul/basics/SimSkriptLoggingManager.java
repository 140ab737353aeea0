package de.talrarel.simmodul.basics;

import de.talrarel.simmodul.basics.objects.SimDataSet;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the script log of a dataset, the file WARNLOG.<id> that the modeller writes into the
 * dataset path (lines such as "WARNING message" or "INFO    Finished: ..."), as rows for SimTable:
 * running number, type icon, message, time (empty, the file holds none).
 */
public class SimSkriptLoggingManager {

	private SimDataSet dataset;

	public SimSkriptLoggingManager(SimDataSet dataset) {
		this.dataset = dataset;
	}

	public Object[][] getLogText() {
		List<Object[]> rows = new ArrayList<Object[]>();
		if (dataset != null) {
			String fileName = dataset.getPfad() + System.getProperty("file.separator") + "WARNLOG." + dataset.getId();
			// Backslashes become slashes, so a Windows-style path from the dataset still opens.
			try (BufferedReader br = new BufferedReader(new FileReader(fileName.replace("\\", "/")))) {
				String line;
				while ((line = br.readLine()) != null) {
					// Blank lines are dropped and take no running number.
					if (line.trim().isEmpty())
						continue;
					Object icon = "";
					if (line.startsWith("WARNING"))
						icon = SimIcon.warningLogIcon;
					else if (line.startsWith("ERROR"))
						icon = SimIcon.errorLogIcon;
					// The message is what follows the first space: "INFO    Finished: x" gives
					// "Finished: x"; a line with no space is kept whole.
					int pos = line.indexOf(' ');
					String message = (pos < 0) ? line : line.substring(pos).trim();
					// The running number counts only kept rows, starting at 1.
					rows.add(new Object[] { rows.size() + 1, icon == null ? "" : icon, message, "" });
				}
			} catch (Exception e) {
			}
		}
		// Like SimDataLoggingManager, an empty log gives one row of empty strings.
		if (rows.isEmpty())
			rows.add(new Object[] { "", "", "", "" });
		// A missing or unreadable file ends reading quietly, with the rows read so far kept.
		return rows.toArray(new Object[rows.size()][]);
	}
}

package de.talrarel.simmodul.report.designer;

import de.talrarel.simmodul.report.elements.SimReportEntry;

/**
 * Callback for removing a SimReportEntry from the report designer; implementers own the removal.
 */
public interface ISimReportDesignerEntryCreator {

	/**
	 * Diese Methode löscht das SimReportEntry aus dem ReportDesigner
	 * 
	 * @param e
	 *            Das zu löschende SimReportEntry
	 */
	public abstract void deleteSimReportDesignerEntry(SimReportEntry e);
}

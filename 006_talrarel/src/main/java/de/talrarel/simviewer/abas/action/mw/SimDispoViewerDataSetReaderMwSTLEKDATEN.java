package de.talrarel.simviewer.abas.action.mw;

import de.talrarel.simdatapool.datasource.abas.mw.SimAbasRestConnector;
import de.talrarel.simviewer.abas.action.SimDispoViewerDatasetReaderLoggingWindow_abas;
import de.talrarel.simviewer.abas.action.SimDispoViewerDatasetReaderObserver_abas;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Exports rows of the configured table under a fixed selection to a '#'-separated file named after
 * filename. Before the query, writeData can put a version bound first and turns HEADFIELDS and
 * TABLEFIELDS into queried names plus empty output positions. hasToBeDoneBySelectionCriteria skips
 * the export in exactly the option combination under which the STLDATEN reader writes the
 * STLGESAMT file.
 */
public class SimDispoViewerDataSetReaderMwSTLEKDATEN extends SimDefaultDispoViewerDataSetReaderMw {
   public SimDispoViewerDataSetReaderMwSTLEKDATEN(SimDispoViewerDatasetReaderLoggingWindow_abas windowObject, String fileName, String path,
         String ppid, SimDispoViewerDatasetReaderObserver_abas observer, String mandant) {
      super(windowObject, fileName, path, ppid, observer, mandant);
   }

   /**
    * Writes to path + "EDPEXPORT" + filename + "." + ppid; exceptions are not caught and reach the
    * caller.
    */
   void writeData(SimAbasRestConnector restConnect) throws Exception {
      Map<String, String> colDefs = super.getColumnDefinitions(filename);

      String table = colDefs.get("DB");
      boolean withIndex = colDefs.get("VERSIONN").equals("1");
      String whereCond = "status==`;vor^dnr=4;vor^einplan=1;vor^limge>0;vor^gruppe=2;@filingmode=(Active)";
      String headNames = colDefs.get("HEADFIELDS");
      String tableNames = colDefs.get("TABLEFIELDS");
      //HeadNames+TableNames ergeben die Spaltennamen
      //zwischen Headnames und TableNames reicht ein # als Trenner

      if (withIndex) {
         //VersioinnSelection hinzufügen
         if (whereCond.equals("")) {
            whereCond = "versionn>=" + this.versionn;
         } else {
            // With versionn 5 this gives "versionn>=5;" followed by the fixed conditions.
            whereCond = "versionn>=" + this.versionn + ";" + whereCond;
         }
      }


      // Positions are counted across head names then table names; each listed position becomes an
      // empty column.
      List<Integer> writeFieldPosBox = new ArrayList<>();
      List<String> headNamesList = new ArrayList<>();
      List<String> tableNamesList = new ArrayList<>();
      // An empty name between two '#', or after a trailing '#', marks an output column that
      // stays empty.
      String lines[] = headNames.split("#", -1);
      int counter = 0;
      for (String line : lines) {
         if (line.equals("")) {
            writeFieldPosBox.add(counter);
         } else {
            headNamesList.add(line);
         }
         counter++;
      }
      // Without a limit, trailing empty strings are dropped, so a trailing '#' in TABLEFIELDS adds
      // no empty column.
      lines = tableNames.split("#");
      for (String line : lines) {
         if (line.equals("")) {
            writeFieldPosBox.add(counter);
         } else {
            tableNamesList.add(line);
         }
         counter++;
      }


      long startReading = System.currentTimeMillis();

      List<List<String>> data = restConnect.readFromAbasQuery(table, whereCond, headNamesList, tableNamesList);
      long endReading = System.currentTimeMillis();
      List<String> dataToWrite = new ArrayList<>();
      for (List<String> dataLine : data) {
         //für jede Zeile ein eigener String mit Trenner
         String newLine = "";
         int pos = 0;
         for (String field : dataLine) {
            // Adds a bare '#' for each empty position before the next value. HEADFIELDS "k#" and
            // TABLEFIELDS "m" leave position 1 empty, so [1, 2] becomes "1##2#". Empty positions
            // after the last value are not written.
            while (writeFieldPosBox.contains(pos)) {
               newLine += "#";
               pos++;
            }
            // "\r\n" comes first so a CRLF yields a single '~'.
            field = field.replaceAll("\r\n", "~");
            field = field.replaceAll("\n", "~");
            field = field.replaceAll(System.getProperty("line.separator"), "~");
            newLine +=  field + "#";
            pos++;
         }
         dataToWrite.add(newLine);
      }
      writeFile(this.path + "EDPEXPORT" + this.filename + "." + this.ppid, dataToWrite);
      long endWriting = System.currentTimeMillis();
      if (this.printData) {
         for (String dataLine : dataToWrite) {
            System.out.println(dataLine);
         }
      }
      if (this.printTimes) {
         System.out.println(this.filename + " " + dataToWrite.size() + "lines, Lesen " + (endReading - startReading)
                            + "ms Wandeln+Schreiben " + (endWriting - endReading) + "ms");
      }
   }

   /**
    * Returns false only when Fv and Ba are both on and disponent and anfangsTerminBis are each ""
    * or a quoted blank. Any other combination returns true.
    */
   boolean hasToBeDoneBySelectionCriteria() {
      boolean doIt = true;
      if ( observer.getReader().isMitFv() && observer.getReader().isMitBa() &&
            ( observer.getReader().getDisponent().equals("") || observer.getReader().getDisponent().equals("\" \"") ) &&
            ( observer.getReader().getAnfangsTerminBis().equals("") || observer.getReader().getAnfangsTerminBis().equals("\" \"") )) {
         doIt = false;
      }
      return doIt;
   }
}

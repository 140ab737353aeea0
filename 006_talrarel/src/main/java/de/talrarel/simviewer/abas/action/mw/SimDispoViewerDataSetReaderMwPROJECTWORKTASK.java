/*
 * Exports active records of the configured table as '#'-separated lines and decides whether the
 * export is wanted. writeData prefixes an optional version bound to the selection and turns
 * HEADFIELDS and TABLEFIELDS into the queried names plus positions written empty. It then fetches
 * rows through the connector passed in and writes one flattened line per row.
 * hasToBeDoneBySelectionCriteria needs the reader's project option and reads allpstart through a
 * connector it creates lazily in the inherited con field.
 */
package de.talrarel.simviewer.abas.action.mw;

import de.talrarel.simdatapool.datasource.abas.DatasourceConnector_abas;
import de.talrarel.simdatapool.datasource.abas.mw.SimAbasRestConnection;
import de.talrarel.simdatapool.datasource.abas.mw.SimAbasRestConnector;
import de.talrarel.simdatapool.datasource.abas.mw.SimAbasWebConfiguration;
import de.talrarel.simviewer.abas.action.SimDispoViewerDatasetReaderLoggingWindow_abas;
import de.talrarel.simviewer.abas.action.SimDispoViewerDatasetReaderObserver_abas;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class SimDispoViewerDataSetReaderMwPROJECTWORKTASK extends SimDefaultDispoViewerDataSetReaderMw {
   public SimDispoViewerDataSetReaderMwPROJECTWORKTASK(SimDispoViewerDatasetReaderLoggingWindow_abas windowObject, String fileName, String path,
         String ppid, SimDispoViewerDatasetReaderObserver_abas observer, String mandant) {
      super(windowObject, fileName, path, ppid, observer, mandant);
   }
 
   /**
    * Writes to path + "EDPEXPORT" + filename + "." + ppid. Nothing is caught, so any failure in
    * reading definitions, querying or writing propagates.
    */
   void writeData(SimAbasRestConnector restConnect) throws Exception {
      Map<String, String> colDefs = super.getColumnDefinitions(filename);

      String table = colDefs.get("DB");
      boolean withIndex = colDefs.get("VERSIONN").equals("1");
      String whereCond =  "@filingmode=(Active)";
      String headNames = colDefs.get("HEADFIELDS");
      String tableNames = colDefs.get("TABLEFIELDS");
      //HeadNames+TableNames ergeben die Spaltennamen
      //zwischen Headnames und TableNames reicht ein # als Trenner

      if (withIndex) {
         //VersioinnSelection hinzufügen
         if (whereCond.equals("")) {
            whereCond = "versionn>=" + this.versionn;
         } else {
            // For versionn 3 the selection reads "versionn>=3;@filingmode=(Active)"; the bound
            // always comes first.
            whereCond = "versionn>=" + this.versionn + ";" + whereCond;
         }
      }


      // Empty-column positions share one counter across head and table names, matching the order
      // of values in each row.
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
      // A plain split discards trailing empty strings, so a trailing '#' in TABLEFIELDS marks no
      // empty column.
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
            // Writes one '#' for each empty position before placing the next value. HEADFIELDS
            // "x##y" and TABLEFIELDS "z" leave position 1 empty, so [1, 2, 3] becomes "1##2#3#".
            // Empty positions after the last value add nothing.
            while (writeFieldPosBox.contains(pos)) {
               newLine += "#";
               pos++;
            }
            // Replacing "\r\n" first prevents a leftover '\r'; every kind of line break becomes
            // '~' so a record stays on one line.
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
    * Returns false if the project option is off, or if allpstart is "0", "false" or "nein" with
    * case ignored. A thrown exception, for example on an empty result, is printed and the method
    * still returns true.
    */
   boolean hasToBeDoneBySelectionCriteria() {
      boolean doIt = true;
      if (!this.observer.getReader().isMitProject()) {
         doIt = false;
      } else {
         //nicht lesen, wenn allpstart deaktiviert ist (0, false, nein)
         try {
            // Created only when con is null and then reused. AUTH0 takes the web UI URL plus
            // access token, and other types take host, port, user and password.
            if (con == null) {
               if (authType.equals(DatasourceConnector_abas.AuthType.AUTH0)) {
                  ar = new SimAbasRestConnection(
                        new SimAbasWebConfiguration(this.webuiUrl, this.proxy, this.mandant), accessToken, proxy, logginOn);
               } else {
                  ar = new SimAbasRestConnection(host, port, mandant, user, password, proxy, logginOn);
               }
               con = new SimAbasRestConnector(ar);
            }
            List<String> fieldsToRead = Arrays.asList(new String[]{"allpstart"});
            // Only the first value of the first row for allpstart is checked; the selection is
            // empty and no table fields are requested.
            List<List<String>> data = con.readFromAbasQuery("12:18", "", fieldsToRead, null);
            String dataLine = data.get(0).get(0);
            if (dataLine.equals("0") || dataLine.toLowerCase().equals("false") || dataLine.toLowerCase().equals("nein")) {
               doIt = false;
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
      return doIt;
   }
}

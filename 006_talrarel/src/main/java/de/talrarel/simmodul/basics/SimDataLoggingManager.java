/*
 * Writes a data log of timestamped lines to a file in the log folder under the working directory,
 * and reads them back as table rows. All state is static. Building an instance closes the previous
 * writer and opens a new file. logInfo appends lines of the form "time # type # message" and
 * counts them. getLogText uses that count to size its result. errorExist records whether an ERROR
 * entry was written. Until an instance exists fw is null and logInfo writes nothing.
 */
package de.talrarel.simmodul.basics;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SimDataLoggingManager {

    public enum LogTyp {
        INFO, WARNING, ERROR
    }

    private static SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");

    private static FileWriter fw = null;
    private static BufferedWriter out = null;
    private static String directoryname = "";
    private static String dateiname = "";
    /**
     * Lines written to the current file; it sizes the row array in getLogText.
     */
    private static int linecounter = 0;
    private static boolean errorExist = false;

    private static boolean open = false;

    public SimDataLoggingManager() {

        // Reset because each instance starts a new file.
        linecounter = 0;
        directoryname = System.getProperty("user.dir") + System.getProperty("file.separator") + "log";

        try {
            // Closes the writer of an earlier instance before its reference is replaced.
            closeDataLogging();

            open = true;
            errorExist = false;

            if (!(new File(directoryname).exists())) {
                new File(System.getProperty("user.dir") + System.getProperty("file.separator") + "log").mkdir();
            }

            // The name has the form datalog.<host>.<millis>, so each construction gets its own
            // file.
            dateiname = System.getProperty("user.dir") + System.getProperty("file.separator") + "log" + System.getProperty("file.separator") + "datalog." + InetAddress.getLocalHost().getHostName() + "." +
                String.valueOf(System.currentTimeMillis());
            fw = new FileWriter(new File(dateiname), true);

            while (fw == null) {
                Thread.sleep(100);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void closeDataLogging() {

        try {

            // Exceptions on close are ignored.
            if (open == true && fw != null) {

                fw.close();
                open = false;

            }

        } catch (Exception e) {
            ;
        }
    }

    public static void logInfo(String message, LogTyp typ) {

        String logText = "";
        try {

            if (fw != null) {

                String datum = df.format(new Date());

                // flush pushes each line to the file at once, so getLogText can read it right
                // away.
                out = new BufferedWriter(fw);

                // getLogText splits on "#", so any part of a message after a further "#" is not
                // shown in the message column.
                out.append(datum + " # " + typ + " # " + message);
                out.newLine();

                out.flush();
                if (typ == LogTyp.ERROR)
                    errorExist = true;
                // The counter only goes up after a successful write, keeping it equal to the lines
                // in the file.
                linecounter++;
            }
        } catch (IOException e) {
        }
    }

    public static Object[][] getLogText() {

        Object[][]      result = new Object[linecounter][4];
        FileReader      fr;
        BufferedReader  br;
        String          zeile, datum;
        String[]        daten;
        int             i;

        if (linecounter > 0) {
            try {
                fr = new FileReader(dateiname);
                if (fr != null) {
                    br = new BufferedReader(fr);

                    if (br != null) {
                        datum = "";
                        i = 0;
                        while ((zeile = br.readLine()) != null) {
                            // Example: "<time> # INFO # started" splits into "<time> ", " INFO "
                            // and " started"; the columns become line number 1, type, message and
                            // time, with the spaces kept.
                            daten = new String(zeile.getBytes()).split("#");
                            result[i][0] = i + 1;
                            result[i][1] = daten[1];
                            result[i][2] = daten[2];
                            result[i][3] = daten[0];
                            i++;
                        }
                        br.close();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // With no lines, one empty row is returned so a table still has a row.
            result = new Object[1][4];
            result[0][0] = "";
            result[0][1] = "";
            result[0][2] = "";
            result[0][3] = "";
        }

        return result;
    }

    public static boolean isErrorExist() {
        return errorExist;
    }

    /**
     * Lets callers clear the error flag, for example before a new run.
     */
    public static void setErrorExist(boolean errorExist) {
        SimDataLoggingManager.errorExist = errorExist;
    }

    public static boolean isOpen() {
        return open;
    }

    public static void setOpen(boolean open) {
        SimDataLoggingManager.open = open;
    }

}

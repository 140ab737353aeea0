package de.talrarel.simdatapool.datasource.abas;
import de.talrarel.simdatapool.datasource.abas.mw.SimAbasTransferVariable;
import de.talrarel.simmodul.basics.SimBasic;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.data.AbSimSADDaten;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class DatasourceConnector_abasMW {

    /**
     * Builds the transfer variables for the current "V" dataset: seven result files read as text
     * plus one parameter summary. Returns an empty list when no such dataset is active, and
     * otherwise always exactly eight entries in fixed order.
     */
    private List<SimAbasTransferVariable> getModelFreeTexts(String dirInCloud) {

        List<SimAbasTransferVariable> variables = new ArrayList<>();

        if (SimBasic.getActualDataset("V") != null) {

            // Result files live in an "Allsim" folder beside the dataset file's directory, e.g.
            // dataset "/data/x/model.sim" gives "/data/x/Allsim/".
            String sPfad
                    = new File(SimBasic.getActualDataset("V").getPfad()).getParent()
                    + System.getProperty("file.separator") + "Allsim"
                    + System.getProperty("file.separator");

            // Each file name carries dirInCloud as a suffix, e.g. "termin.dat.run1" for dirInCloud
            // "run1", so results of different runs sit side by side.
            String sDateiTermin = sPfad + "termin.dat." + dirInCloud;
            String sDateiEngpass = sPfad + "engpass.dat." + dirInCloud;
            String sDateiWarn = sPfad + "warn.log." + dirInCloud;
            String sDateiGantt = sPfad + "result.c." + dirInCloud;
            String sDateiGanttJob = sPfad + "result.c.job." + dirInCloud;
            String sDateiGanttMachine = sPfad + "result.c.machine." + dirInCloud;
            String sDateiGanttQueue = sPfad + "result.c.queue." + dirInCloud;

            String sInhaltTermin = "";
            String sInhaltEngpass = "";
            String sInhaltWarn = "";
            String sInhaltGantt = "";
            String sInhaltGanttJob = "";
            String sInhaltGanttMachine = "";
            String sInhaltGanttQueue = "";

            String p = "";
            final String r = "\n";

            // A missing or unreadable file leaves its content as an empty string; the variable is
            // still sent, just empty.
            if (new File(sDateiTermin).exists()) {
                try {
                    // Decodes with the platform default charset, so the same file can read
                    // differently on machines with different defaults.
                    sInhaltTermin = new String(Files.readAllBytes(Paths.get(sDateiTermin)));
                    // replaceAll treats the separator as a regex; on Windows "\r\n" is matched
                    // literally, so CRLF becomes "\n". On "\n" platforms this is a no-op, so CR
                    // bytes from files written elsewhere stay in the text.
                    sInhaltTermin = sInhaltTermin.replaceAll(System.getProperty("line.separator"), r);
                } catch (IOException ex) {
                }
            }

            if (new File(sDateiEngpass).exists()) {
                try {
                    sInhaltEngpass = new String(Files.readAllBytes(Paths.get(sDateiEngpass)));
                    sInhaltEngpass = sInhaltEngpass.replaceAll(System.getProperty("line.separator"), r);
                } catch (IOException ex) {
                }
            }

            if (new File(sDateiWarn).exists()) {
                try {
                    sInhaltWarn = new String(Files.readAllBytes(Paths.get(sDateiWarn)));
                    sInhaltWarn = sInhaltWarn.replaceAll(System.getProperty("line.separator"), r);
                } catch (IOException ex) {
                }
            }

            if (new File(sDateiGantt).exists()) {
                try {
                    sInhaltGantt = new String(Files.readAllBytes(Paths.get(sDateiGantt)));
                    sInhaltGantt = sInhaltGantt.replaceAll(System.getProperty("line.separator"), r);
                } catch (IOException ex) {
                }
            }

            if (new File(sDateiGanttJob).exists()) {
                try {
                    sInhaltGanttJob = new String(Files.readAllBytes(Paths.get(sDateiGanttJob)));
                    sInhaltGanttJob = sInhaltGanttJob.replaceAll(System.getProperty("line.separator"), r);
                } catch (IOException ex) {
                }
            }

            if (new File(sDateiGanttMachine).exists()) {
                try {
                    sInhaltGanttMachine = new String(Files.readAllBytes(Paths.get(sDateiGanttMachine)));
                    sInhaltGanttMachine = sInhaltGanttMachine.replaceAll(System.getProperty("line.separator"), r);
                } catch (IOException ex) {
                }
            }

            if (new File(sDateiGanttQueue).exists()) {
                try {
                    sInhaltGanttQueue = new String(Files.readAllBytes(Paths.get(sDateiGanttQueue)));
                    sInhaltGanttQueue = sInhaltGanttQueue.replaceAll(System.getProperty("line.separator"), r);
                } catch (IOException ex) {
                }
            }

            // Assumes the cache holds an entry for the dataset id; a missing entry makes the
            // following sd calls throw NullPointerException.
            AbSimSADDaten sd = (AbSimSADDaten) AbSimSADDaten.getCache().get(SimBasic.getActualDataset("V").getId());

            String ysadtxt = p;
            ysadtxt += "Simulation start timestamp: " + SimDate.getDateAsStringLong(sd.getStartSim()) + r;
            // An end timestamp of zero or less is taken as unset and the line is omitted.
            if (sd.getEndeSim() > 0) {
                ysadtxt += "Simulation end timestamp: " + SimDate.getDateAsStringLong(sd.getEndeSim()) + r;
            }
            ysadtxt += "Reference date: " + sd.getPrioRefTermin() + r;
            ysadtxt += "Priority with order type: " + sd.isPrioMitTyp() + r;
            ysadtxt += "Priority with manual priorities: " + sd.isPrioMitPrio() + r;
            ysadtxt += "Priority with delivery dates: " + sd.isPrioMitTermin() + r;
            // The per-type priorities only matter when prioritising by order type, so they are
            // listed only then.
            if (sd.isPrioMitTyp()) {
                ysadtxt += "Express order type priority: " + sd.getPrioEilauftraege() + r;
                ysadtxt += "Work order type priority: " + sd.getPrioBA() + r;
                ysadtxt += "Fixed work order suggestion type priority: " + sd.getPriofFV() + r;
                ysadtxt += "Manual work order suggestion type priority: " + sd.getPriomFV() + r;
            }
            ysadtxt += "Priority with dynamic operation priorities: " + sd.isPrioMitAG() + r;
            ysadtxt += "Buffer times parameter: " + sd.getPufferzeit() + r;
            ysadtxt += "Minimum transport and wait time: " + sd.getMinuezeit() + r;
            ysadtxt += "Setup optimization: " + sd.isMitRuestopt() + r;
            ysadtxt += "Frozen zone: " + sd.isFrozenZone() + r;
            ysadtxt += "Simulation release date from material availability (WO): " + sd.isStermAbMaterialBA() + r;
            ysadtxt += "Bring forward simulation release date by days (WO): " + sd.getStermVorziehenBA() + r;
            ysadtxt += "Simulation release date from material availability (WOS): " + sd.isStermAbMaterialFV() + r;
            ysadtxt += "Bring forward simulation release date by days (WOS): " + sd.getStermVorziehenFV() + r;

            // The names on the left are the receiving field names; renaming one breaks the mapping
            // on the other side.
            variables.add(new SimAbasTransferVariable("yfdata", sInhaltTermin));
            variables.add(new SimAbasTransferVariable("yengpass", sInhaltEngpass));
            variables.add(new SimAbasTransferVariable("ywarntxt", sInhaltWarn));
            variables.add(new SimAbasTransferVariable("yzgr", sInhaltGantt));
            variables.add(new SimAbasTransferVariable("yzgrjob", sInhaltGanttJob));
            variables.add(new SimAbasTransferVariable("yzgrmachine", sInhaltGanttMachine));
            variables.add(new SimAbasTransferVariable("yzgrqueue", sInhaltGanttQueue));
            variables.add(new SimAbasTransferVariable("ysadtxt", ysadtxt));
        }

        return variables;
    }
}

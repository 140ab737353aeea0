package de.talrarel.simdatapool.datasource.abas;
import de.abas.ceks.jedp.CantChangeFieldValException;
import de.abas.ceks.jedp.EDPEditor;
import de.abas.ceks.jedp.EDPMessageListener;
import de.talrarel.simdatapool.datasource.DatasourceProgressProvider;
import de.talrarel.simmodul.basics.SimBasic;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.data.AbSimSADDaten;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * This class implements the connection from the simulation pool to an abas ERP EDP editor.
 */
public class DatasourceConnector_abasEDP implements EDPMessageListener {

    /**
     * Fills the EDP editor's "name" field and free-text fields from the simulation output files
     * for the given prefix. Does nothing when no dataset "V" is active.
     */
    private void setModelNameAndFreeTexts(EDPEditor edp, String prefix, DatasourceProgressProvider progress) throws CantChangeFieldValException {

        if (SimBasic.getActualDataset("V") != null)
        {
            // Output files are looked up in the "Allsim" subfolder next to the dataset "V" path,
            // e.g. a dataset at /data/x/model.sim gives /data/x/Allsim/.
            String path = new File(SimBasic.getActualDataset("V").getPfad()).getParent() + System.getProperty("file.separator") + "Allsim" + System.getProperty("file.separator");

            // The name field gets the full path of the termin.dat file for this prefix, the same
            // value as termindat.
            String name = path + "termin.dat." + prefix;
            String termindat = path + "termin.dat." + prefix;
            String engpass = path + "engpass.dat." + prefix;
            String warnlog = path + "warn.log." + prefix;
            String result = path + "result.c." + prefix;
            String resultjob = path + "result.c.job." + prefix;
            String resultmachine = path + "result.c.machine." + prefix;
            String resultqueue = path + "result.c.queue." + prefix;

            String termindatText = "";
            String engpassText = "";
            String warnlogText = "";
            String resultText = "";
            String resultjobText = "";
            String resultmachineText = "";
            String resultqueueText = "";

            String tmp = "";

            // Text handed to the editor always uses "\n" line breaks, whatever the platform
            // separator is.
            String ls = "\n";

            // A missing or unreadable file leaves its text empty, so its free-text field is
            // cleared rather than skipped.
            if (new File(termindat).exists()) {
                try {
                    // The bytes are decoded with the platform default charset. replaceAll treats
                    // the separator as a regex, which is fine for "\n" and "\r\n".
                    termindatText = new String(Files.readAllBytes(Paths.get(termindat))).replaceAll(System.getProperty("line.separator"), ls);
                } catch (IOException e) {
                }
            }

            if (new File(engpass).exists()) {
                try {
                    engpassText = new String(Files.readAllBytes(Paths.get(engpass))).replaceAll(System.getProperty("line.separator"), ls);
                } catch (IOException e) {
                }
            }

            if (new File(warnlog).exists()) {
                try {
                    warnlogText = new String(Files.readAllBytes(Paths.get(warnlog))).replaceAll(System.getProperty("line.separator"), ls);
                } catch (IOException e) {
                }
            }

            if (new File(result).exists()) {
                try {
                    resultText = new String(Files.readAllBytes(Paths.get(result))).replaceAll(System.getProperty("line.separator"), ls);
                } catch (IOException e) {
                }
            }

            if (new File(resultjob).exists()) {
                try {
                    resultjobText = new String(Files.readAllBytes(Paths.get(resultjob))).replaceAll(System.getProperty("line.separator"), ls);
                } catch (IOException e) {
                }
            }
            if (new File(resultmachine).exists()) {
                try {
                    resultmachineText = new String(Files.readAllBytes(Paths.get(resultmachine))).replaceAll(System.getProperty("line.separator"), ls);
                } catch (IOException e) {
                }
            }
            if (new File(resultqueue).exists()) {
                try {
                    resultqueueText = new String(Files.readAllBytes(Paths.get(resultqueue))).replaceAll(System.getProperty("line.separator"), ls);
                } catch (IOException e) {
                }
            }
            // The cached data object is found by the dataset "V" id; a cache miss gives null and
            // the next line then fails.
            AbSimSADDaten obj = (AbSimSADDaten) AbSimSADDaten.getCache().get(SimBasic.getActualDataset("V").getId());

            tmp += "Simulation start timestamp: " + SimDate.getDateAsStringLong(obj.getStartSim()) + ls;

            // The end timestamp is written only when it is set, that is when it is greater than
            // zero.
            if (obj.getEndeSim() > 0L) {
                tmp += "Simulation end timestamp: " + SimDate.getDateAsStringLong(obj.getEndeSim()) + ls;
            }
            tmp += "Reference date: " + obj.getPrioRefTermin() + ls;
            tmp += "Priority with order type: " + obj.isPrioMitTyp() + ls;
            tmp += "Priority with manual priorities: " + obj.isPrioMitPrio() + ls;
            tmp += "Priority with delivery dates: " + obj.isPrioMitTermin() + ls;
            // The four order-type priorities are listed only when order-type priority is enabled.
            if (obj.isPrioMitTyp()) {
                tmp += "Express order type priority: " + obj.getPrioEilauftraege() + ls;
                tmp += "Work order type priority: " + obj.getPrioBA() + ls;
                tmp += "Fixed work order suggestion type priority: " + obj.getPriofFV() + ls;
                tmp += "Manual work order suggestion type priority: " + obj.getPriomFV() + ls;
            }
            tmp += "Priority with dynamic operation priorities: " + obj.isPrioMitAG() + ls;
            tmp += "Buffer times parameter: " + obj.getPufferzeit() + ls;
            tmp += "Minimum transport and wait time: " + obj.getMinuezeit() + ls;
            tmp += "Setup optimization: " + obj.isMitRuestopt() + ls;
            tmp += "Frozen zone: " + obj.isFrozenZone() + ls;
            tmp += "Simulation release date from material availability (WO): " + obj.isStermAbMaterialBA() + ls;
            tmp += "Bring forward simulation release date by days (WO): " + obj.getStermVorziehenBA() + ls;
            tmp += "Simulation release date from material availability (WOS): " + obj.isStermAbMaterialFV() + ls;
            tmp += "Bring forward simulation release date by days (WOS): " + obj.getStermVorziehenFV() + ls;

            // Every field is written even when its text is empty, and any failed write aborts the
            // rest with CantChangeFieldValException.
            edp.setFieldVal("name", name);
            edp.setFText("yfdata", termindatText);
            edp.setFText("yengpass", engpassText);
            edp.setFText("ywarntxt", warnlogText);
            edp.setFText("yzgr", resultText);
            edp.setFText("yzgrjob", resultjobText);
            edp.setFText("yzgrmachine", resultmachineText);
            edp.setFText("yzgrqueue", resultqueueText);
            edp.setFText("ysadtxt", tmp);
        }
    }

}

package de.talrarel.simdatapool.datasource.abas;

import de.talrarel.settings.AppSettings;
import de.talrarel.simdatapool.datasource.DatasourceProgressProvider;
import de.talrarel.simdatapool.datasource.abas.mw.SimAbasRestConnector;
import de.talrarel.simdatapool.datasource.abas.mw.SimAbasTransferVariable;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimAlternativenDaten;
import de.talrarel.simmodul.data.AbSimAlternativenObject;
import de.talrarel.simmodul.data.AbSimAlternativenRessObject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DatasourceConnector_abasMW {

    private SimAbasRestConnector     session = null;

    private boolean abortSavingObjects = false;

    private String getResartA(String art) {

        String resartA = "FPMGR";

        if (art.equals("FM")) {
            resartA = "FPFM";
        }
        else if (art.equals("MA") || (art.equals("PA"))) {
            resartA = "FPMAPERSONAL";
        }

        return resartA;
    }

    private String getResartP(String art) {

        String resartP = "(MGR)";

        if (art.equals("FM")) {
            resartP = "(FM)";
        }
        else if (art.equals("MA") || (art.equals("PA"))) {
            resartP = "(MA)";
        }

        return resartP;
    }

    private String createResSetAlternative2018r4n01(DatasourceObject_abas object_abas, AbSimAlternativenObject altObj, String headerId, boolean logErrors) {

        String setId = null;
        String art   = altObj.getArt();

        try {
            // Sets are always created in group 3 of the connection database, whatever group the
            // header uses.
            String abasKey = object_abas.getConnDB() + ":3";

            List<SimAbasTransferVariable> sourceValueList = new ArrayList<SimAbasTransferVariable>();

            // The type goes into the set both as its bracketed resource type and as the search
            // word.
            sourceValueList.add(new SimAbasTransferVariable("yresartp",getResartP(art)));
            sourceValueList.add(new SimAbasTransferVariable("ylresid",headerId));
            sourceValueList.add(new SimAbasTransferVariable("such",art));

            setId = this.session.createInAbas(abasKey, sourceValueList);

            if (setId != null && !setId.equals("")) {

                // Set rows are numbered from 1 in the order of getRessList.
                int count = 1;

                for (AbSimAlternativenRessObject rObj : altObj.getRessList()) {

                    List<SimAbasTransferVariable> rSourceValueList = new ArrayList<SimAbasTransferVariable>();
                    rSourceValueList.add(new SimAbasTransferVariable("yres",rObj.getRess().getId()));
                    rSourceValueList.add(new SimAbasTransferVariable("yfix",rObj.isFixed()));
                    rSourceValueList.add(new SimAbasTransferVariable("yqualli",rObj.getQualifikation()));

                    // Rows are only written when the set head was created with a non-empty id.
                    session.writeToAbasTable(abasKey,setId, count, true, rSourceValueList);
                    count++;
                }
            }
        }
        catch(Exception e) {
            if (logErrors) {
                SimLoggingManager.logErrors("DatasourceConnector_abas  createResSetAlternative " + art, e);
            }
        }

        return setId;
    }

    private boolean updateDataTableAlternative2018r4n01(DatasourceObject_abas object_abas, AbSimAgDaten daten, String headerId, boolean logErrors, String timeTr, String timeTrSek, String timeTe, String timeTeSek) {

        boolean ret = true;

        try {

            String abasKey = object_abas.getConnDB() + ":" + object_abas.getConnGroup();

            // Row numbers run 1..n in the key order of getAlternativen, and idxList and valueList
            // stay index-aligned for writeToAbasTableFull.
            List<Integer> idxList         = new ArrayList<Integer>();
            List<List<SimAbasTransferVariable>> valueList = new ArrayList<List<SimAbasTransferVariable>>();

            int count = 0;

            for (Integer aKey : daten.getAlternativen().keySet()) {

                count += 1;

                AbSimAlternativenDaten altData = (AbSimAlternativenDaten)daten.getAlternativen().get(aKey);

                List<SimAbasTransferVariable> sourceValueList = new ArrayList<SimAbasTransferVariable>();

                sourceValueList.add(new SimAbasTransferVariable("ytzweig",count));
                boolean fixedAlt = false;
                if (altData.isFixedAlternative()) {
                    fixedAlt = true;
                }
                sourceValueList.add(new SimAbasTransferVariable("ytzwfix",fixedAlt));
                sourceValueList.add(new SimAbasTransferVariable("ythtr",timeTr));
                sourceValueList.add(new SimAbasTransferVariable("ytmzrsek",timeTrSek));
                sourceValueList.add(new SimAbasTransferVariable("ythte",timeTe));
                sourceValueList.add(new SimAbasTransferVariable("ytmzesek",timeTeSek));
                sourceValueList.add(new SimAbasTransferVariable("ytsectr",altData.getRuest()));

                double secTE = 0;
                int bearb    = altData.getBearb();

                // When nothing of the order has been booked yet (total equals open quantity), the
                // setup share is taken out of the processing time before it is split per piece.
                // Example: bearb 500, ruest 100, total = open = 200 gives (500 - 100) / 200 = 2.0.
                if (daten.getGesamtMenge() == daten.getOffeneMenge()) {
                    bearb -= altData.getRuest();
                }

                // Open quantity of zero or less would divide by zero or give a negative rate, so
                // the whole processing time is then used as the per-piece value.
                if (daten.getOffeneMenge() > 0) {
                    secTE = ((double) bearb / (double) daten.getOffeneMenge());
                }
                else {
                    secTE = bearb;
                }

                // Rounds to two decimals: 1.666... becomes 167 / 100 = 1.67. A per-piece time of
                // 0.004 rounds to 0.0.
                secTE = (double) Math.round(secTE * 100) / 100;

                // The value is sent with a decimal comma, so 1.67 goes out as "1,67". The setup
                // time at 123 goes out as an int without conversion.
                String secTEStr = (String) ("" + secTE).replace(".",",");

                sourceValueList.add(new SimAbasTransferVariable("ytsecte",secTEStr));

                int mgrAnz = 0, faAnz = 0, maAnz = 0;
                String mgrSet = "", faSet = "", maSet = "";

                for (AbSimAlternativenObject altObj : altData.getObjList()) {

                    // An alternative object with exactly one resource is referenced by that
                    // resource id directly. Any other count, including zero, goes through a
                    // resource set created in abas.
                    if (altObj.getRessList().size() == 1) {

                        String ressId = altObj.getRessList().get(0).getRess().getId();

                        // Only the types MGR, FM and MA fill a slot. If several objects share a
                        // type, the last one in the list wins.
                        if (altObj.getArt().equals("MGR")) {
                            mgrSet = ressId;
                            mgrAnz = altObj.getAnzahl();
                        }
                        else if (altObj.getArt().equals("FM")) {
                            faSet = ressId;
                            faAnz = altObj.getAnzahl();
                        }
                        else if (altObj.getArt().equals("MA")) {
                            maSet = ressId;
                            maAnz = altObj.getAnzahl();
                        }
                    }
                    else {
                        // A failed or empty set id leaves the slot as it was, so that type is then
                        // not written for this alternative.
                        String setId = createResSetAlternative2018r4n01(object_abas, altObj, headerId,logErrors);

                        if (setId != null && !setId.equals("")) {

                            if (altObj.getArt().equals("MGR")) {
                                mgrSet = setId;
                                mgrAnz = altObj.getAnzahl();
                            }
                            else if (altObj.getArt().equals("FM")) {
                                faSet = setId;
                                faAnz = altObj.getAnzahl();
                            }
                            else if (altObj.getArt().equals("MA")) {
                                maSet = setId;
                                maAnz = altObj.getAnzahl();
                            }
                        }
                    }
                }

                // Slots still empty are left out of the row instead of being sent as empty values.
                if (!mgrSet.equals("")) {
                    sourceValueList.add(new SimAbasTransferVariable("ymgrset",mgrSet));
                    sourceValueList.add(new SimAbasTransferVariable("yanzmgr",mgrAnz));
                }

                if (!faSet.equals("")) {
                    sourceValueList.add(new SimAbasTransferVariable("yfmset",faSet));
                    sourceValueList.add(new SimAbasTransferVariable("yanzfm",faAnz));
                }

                if (!maSet.equals("")) {
                    sourceValueList.add(new SimAbasTransferVariable("ymaset",maSet));
                    sourceValueList.add(new SimAbasTransferVariable("yanzma",maAnz));
                }

                idxList.add(count);
                valueList.add(sourceValueList);
            }

            // All rows of the header are written in a single call after the loop. An exception in
            // any alternative means nothing is written and false is returned.
            this.session.writeToAbasTableFull(abasKey, headerId, idxList, true, valueList, "yedit", true);

        }

        catch(Exception e) {
            ret = false;

            if (logErrors) {
                SimLoggingManager.logErrors("DatasourceConnector_abas  updateDataTableAlternative " + daten.getId(), e);
            }
        }

        return ret;
    }

    /**
     * Chooses the storage format: the header-with-table format when isAlternativen2018r4n01 holds,
     * otherwise the reservation-link format.
     */
    private int updateAllAlternative(DatasourceObject_abas abasObject, List<Object> objectList, DatasourceProgressProvider progressProvider) {

        if (this.isAlternativen2018r4n01(abasObject)) {
            return this.updateAllAlternative2018r4n01(abasObject,objectList,progressProvider);
        }
        else {
            return this.updateAllAlternative2018r4n02(abasObject,objectList,progressProvider);
        }
    }

    /**
     * For each operation, a reservation link is either copied from an existing one or created new,
     * then stored on the operation. Returns how many operations were saved. The abort flag is
     * checked only between records.
     */
    private int updateAllAlternative2018r4n02(DatasourceObject_abas abasObject, List<Object> objectList, DatasourceProgressProvider progressProvider) {

        int count = 0;

        progressProvider.setRunning(true);

        try {

            for (Object obj:objectList) {

                if (this.abortSavingObjects) {
                    break;
                }

                if (obj instanceof AbSimAgDaten) {

                    AbSimAgDaten agDaten = (AbSimAgDaten) obj;

                    boolean allGood = true;

                    // a failed check does not skip the record
                    try {

                        // The original id, when present, is the one abas knows the operation by.
                        String agId = agDaten.getId();
                        if (!agDaten.getIdOrig().equals("")) {
                            agId = agDaten.getIdOrig();
                        }

                        List<String> response = this.session.readFromAbas("4:4", agId, Arrays.asList("vor^id"));
                        String autrag = response.get(0);

                        // The operation is skipped when its parent order in abas differs from the
                        // order held in memory.
                        if (!autrag.equals(agDaten.getAgAuftrag().getId())) {
                            allGood = false;
                            progressProvider.incrError(agDaten.getId() + " " + AppSettings.getSetting("MODUL_CONN_DATENSATZ_NOTMATCHES"),true,agDaten.getId());
                        }
                    }
                    catch(Exception e) {}

                    if (allGood) {

                        try {

                            String agId = agDaten.getId();
                            if (!agDaten.getIdOrig().equals("")) {
                                agId = agDaten.getIdOrig();
                            }

                            String timeTr = "(MIN)";
                            String timeTe = "(MIN)";
                            String resLink = "";

                            List<String> szyList = this.session.readFromAbas("4:4", agId, Arrays.asList("lme", "bme", "yfptreslinkidaul"));
                            String lme = szyList.get(0);
                            String bme = szyList.get(1);
                            String remResLink = szyList.get(2);

                            // An existing link on the operation is cleared first, so that the copy
                            // or the new link below replaces it.
                            if (!remResLink.equals("")) {
                                this.session.writeToAbasReservation("4:4",agId,"yfpbureslremove","1");
                            }

                            String linkKey = "";
                            String linkDB = "";

                            // Reads the link candidates in priority order: on the operation
                            // itself, then via elex, then via mgr, each with its object number and
                            // group.
                            List<String> szList = this.session.readFromAbas("4:4", agId, Arrays.asList(
                                    "yfppreslink",  "yfppreslink^objdnr", "yfppreslink^gruppe",
                                    "elex^yfppreslink",  "elex^yfppreslink^objdnr", "elex^yfppreslink^gruppe",
                                    "mgr^yfppreslink",  "mgr^yfppreslink^objdnr", "mgr^yfppreslink^gruppe"));

                            // Empty and "(0,0,0)" both mean no link. The first real candidate
                            // wins.
                            if (!szList.get(0).trim().equals("") && !szList.get(0).trim().equals("(0,0,0)")) {
                                linkKey = szList.get(0).trim();
                                // The database part keeps only letters of objdnr and is joined to
                                // the group as "db:group", the same key form used elsewhere.
                                linkDB = szList.get(1).trim().replaceAll("[^a-zA-Z]", "") + ":" + szList.get(2).trim();

                            } else if (!szList.get(3).trim().equals("") && !szList.get(3).trim().equals("(0,0,0)")) {
                                linkKey = szList.get(3).trim();
                                linkDB = szList.get(4).trim().replaceAll("[^a-zA-Z]", "") + ":" + szList.get(5).trim();

                            } else if (!szList.get(6).trim().equals("") && !szList.get(6).trim().equals("(0,0,0)")) {
                                linkKey = szList.get(6).trim();
                                linkDB = szList.get(7).trim().replaceAll("[^a-zA-Z]", "") + ":" + szList.get(8).trim();
                            }

                            String neuLink = "";

                            // An existing link is copied only if its content matches this
                            // operation. Otherwise a new one is built and assigned directly.
                            if (!linkKey.equals("") && !linkKey.equals("(0,0,0)") && this.equalsResVerkn(linkDB,linkKey,agDaten,false)) {

                                List<SimAbasTransferVariable> resValues = new ArrayList<SimAbasTransferVariable>();
                                resValues.add(new SimAbasTransferVariable("yfppreslinktmpl",linkKey));
                                resValues.add(new SimAbasTransferVariable("yfpbureslcopy","1"));
                                session.writeToAbasReservation("4:4",agId,resValues);

                                // After a copy, the new link id is read back from the operation,
                                // because the copy is done on the abas side.
                                neuLink = (String) this.session.readFromAbas("4:4", agId, Arrays.asList("yfptreslinkidaul")).get(0);
                            }
                            else {
                                neuLink = this.createNewResVerkn( abasObject, agDaten, false);
                                session.writeToAbasReservation("4:4",agId,"yfptreslinkidaul",neuLink);
                            }

                            // Both empty and "(0,0,0)" count as a failed link, and the record is
                            // reported as an error.
                            if (neuLink.equals("") || neuLink.equals("(0,0,0)")) {
                                progressProvider.incrError(agDaten.getId() + " Reslink couldn't be created!",true,agDaten.getId());
                                allGood = false;
                            }

                            if (allGood) {

                                // Fixed flags and times go in only after a valid link exists; lme
                                // and bme supply the time units.
                                setFixAndTimesInResVerkn( abasObject, neuLink, agDaten, false, lme, bme);

                                count += 1;
                                agDaten.setResknType(AbSimAgDaten.ResknType.AFL);
                                progressProvider.incrSuccess();
                            }
                        }
                        catch(Exception e) {
                            progressProvider.incrError(agDaten.getId() + " " + e.getMessage(),true,agDaten.getId());
                        }
                    }
                }
            }
        }
        catch (Exception e) {
            SimLoggingManager.logErrors("DatasourceConnector_abas  updateAllAlternative ",e);
        }

        progressProvider.setRunning(false);

        return count;
    }

    /**
     * Writes the alternatives as one header record per operation (found via yres, or created) with
     * one table row per alternative. Returns the number of operations saved.
     */
    private int updateAllAlternative2018r4n01(DatasourceObject_abas abasObject, List<Object> objectList, DatasourceProgressProvider progressProvider) {

        int savedCount = 0;

        progressProvider.setRunning(true);

        try {

            int db    = abasObject.getConnDB();
            int group = abasObject.getConnGroup();

            for (Object obj:objectList) {

                if (this.abortSavingObjects) {
                    break;
                }

                if (obj instanceof AbSimAgDaten) {

                    AbSimAgDaten agDaten = (AbSimAgDaten) obj;

                    boolean allGood = true;

                    // a failed check does not skip the record
                    try {

                        String agId = agDaten.getId();
                        if (!agDaten.getIdOrig().equals("")) {
                            agId = agDaten.getIdOrig();
                        }

                        List<String> response = this.session.readFromAbas("4:4", agId, Arrays.asList("vor^id"));
                        String autrag = response.get(0);

                        if (!autrag.equals(agDaten.getAgAuftrag().getId())) {
                            allGood = false;
                            progressProvider.incrError(agDaten.getId() + " " + AppSettings.getSetting("MODUL_CONN_DATENSATZ_NOTMATCHES"),true,agDaten.getId());
                        }
                    }
                    catch(Exception e) {}

                    if (allGood) {
                        //check if header exists
                        String headerId = null;

                        SimLoggingManager.logInfo("checkHead: " + agDaten.getId() + " " + agDaten.getAgStamm().getId(),3);

                        try {
                            String abasKey = db + ":" + group;

                            // The header is looked up by the operation id held in memory, not by
                            // the original id. Any lookup error falls through to creating a new
                            // header.
                            List<List<String>> response2 = this.session.readFromAbasQuery(abasKey,"yres=" + agDaten.getId() , Arrays.asList("id"), null);

                            if (response2.size() > 0) {
                                headerId = response2.get(0).get(0);
                            }
                        }
                        catch (Exception e) {}

                        if (headerId == null) {

                            //create Header
                            SimLoggingManager.logInfo("createHeader: " + agDaten.getId(),3);

                            try {
                                String abasKey = abasObject.getConnDB() + ":" + abasObject.getConnGroup();

                                List<SimAbasTransferVariable> resValues = new ArrayList<SimAbasTransferVariable>();
                                resValues.add(new SimAbasTransferVariable("yedit",true));
                                resValues.add(new SimAbasTransferVariable("ynocheck",true));
                                // The search words keep only letters of the stamm search word,
                                // prefixed with "AG".
                                resValues.add(new SimAbasTransferVariable("such","AG" + agDaten.getAgStamm().getSuchwort().replaceAll("[^a-zA-Z]", "")));
                                resValues.add(new SimAbasTransferVariable("suchb","AG" + agDaten.getAgStamm().getSuchwort().replaceAll("[^a-zA-Z]", "")));

                                // yag is only set when the stamm id contains ",7,0)". Other stamm
                                // ids create the header without it.
                                if (agDaten.getAgStamm().getId().contains(",7,0)")) {
                                    resValues.add(new SimAbasTransferVariable("yag",agDaten.getAgStamm().getId()));
                                }

                                resValues.add(new SimAbasTransferVariable("yartikel",agDaten.getAgAuftrag().getAuArtikel().getId()));
                                resValues.add(new SimAbasTransferVariable("ystatisch",false));
                                resValues.add(new SimAbasTransferVariable("ydynamisch",true));
                                resValues.add(new SimAbasTransferVariable("yres",agDaten.getId()));

                                // If creation fails the error is reported, headerId stays null,
                                // and the record is skipped below.
                                headerId = this.session.createInAbas(abasKey, resValues);
                            }
                            catch(Exception e) {
                                progressProvider.incrError(agDaten.getId() + " " + e.getMessage(),true,agDaten.getId());
                            }
                        }

                        if (headerId != null && !headerId.equals("")) {

                            // Defaults used when the time fields cannot be read: minutes, 60
                            // seconds per unit.
                            String timeTr = "(MIN)";
                            String timeTrSek = "60";
                            String timeTe = "(MIN)";
                            String timeTeSek = "60";

                            String agId = agDaten.getId();
                            if (!agDaten.getIdOrig().equals("")) {
                                agId = agDaten.getIdOrig();
                            }

                            try {
                                List<String> szyList = this.session.readFromAbas("4:4", agId, Arrays.asList("lme", "zrsek", "bme", "zesek"));
                                timeTr = szyList.get(0);
                                timeTrSek = szyList.get(1);
                                timeTe = szyList.get(2);
                                timeTeSek = szyList.get(3);

                                // Seconds-per-unit values are sent with a decimal comma, like
                                // ytsecte.
                                timeTrSek = timeTrSek.replace(".",",");
                                timeTeSek = timeTeSek.replace(".",",");
                            }
                            catch(Exception e) {}

                            //******* add Lines
                            try {

                                String abasKey = abasObject.getConnDB() + ":" + abasObject.getConnGroup();

                                List<Integer> idxList         = new ArrayList<Integer>();
                                List<List<SimAbasTransferVariable>> valueList = new ArrayList<List<SimAbasTransferVariable>>();

                                int count = 0;

                                // Row numbers start at 1 and follow the key order of
                                // getAlternativen.
                                for (Integer aKey : agDaten.getAlternativen().keySet()) {

                                    count += 1;

                                    AbSimAlternativenDaten altData = (AbSimAlternativenDaten)agDaten.getAlternativen().get(aKey);

                                    List<SimAbasTransferVariable> sourceValueList = new ArrayList<SimAbasTransferVariable>();

                                    sourceValueList.add(new SimAbasTransferVariable("ytzweig",count));
                                    boolean fixedAlt = false;
                                    if (altData.isFixedAlternative()) {
                                        fixedAlt = true;
                                    }
                                    sourceValueList.add(new SimAbasTransferVariable("ytzwfix",fixedAlt));
                                    sourceValueList.add(new SimAbasTransferVariable("ythtr",timeTr));
                                    sourceValueList.add(new SimAbasTransferVariable("ytmzrsek",timeTrSek));
                                    sourceValueList.add(new SimAbasTransferVariable("ythte",timeTe));
                                    sourceValueList.add(new SimAbasTransferVariable("ytmzesek",timeTeSek));
                                    sourceValueList.add(new SimAbasTransferVariable("ytsectr",altData.getRuest()));

                                    double secTE = 0;
                                    int bearb    = altData.getBearb();

                                    // Same rule as in updateDataTableAlternative2018r4n01: setup
                                    // is subtracted only while total equals open quantity.
                                    // Example: bearb 500, ruest 100, total = open = 200 gives 2.0
                                    // per piece.
                                    if (agDaten.getGesamtMenge() == agDaten.getOffeneMenge()) {
                                        bearb -= altData.getRuest();
                                    }

                                    // A non-positive open quantity keeps the whole processing time
                                    // instead of dividing by it.
                                    if (agDaten.getOffeneMenge() > 0) {
                                        secTE = ((double) bearb / (double) agDaten.getOffeneMenge());
                                    }
                                    else {
                                        secTE = bearb;
                                    }

                                    // Two-decimal rounding, e.g. 2.345 becomes 2.35. The comma
                                    // replacement follows, so "2,35" is written.
                                    secTE = (double) Math.round(secTE * 100) / 100;

                                    String secTEStr = (String) ("" + secTE).replace(".",",");

                                    sourceValueList.add(new SimAbasTransferVariable("ytsecte",secTEStr));

                                    int mgrAnz = 0, faAnz = 0, maAnz = 0;
                                    String mgrSet = "", faSet = "", maSet = "";

                                    for (AbSimAlternativenObject altObj : altData.getObjList()) {

                                        // Single resources are referenced directly. Other counts
                                        // get a set created under this header, with errors not
                                        // logged.
                                        if (altObj.getRessList().size() == 1) {

                                            String ressId = altObj.getRessList().get(0).getRess().getId();

                                            if (altObj.getArt().equals("MGR")) {
                                                mgrSet = ressId;
                                                mgrAnz = altObj.getAnzahl();
                                            }
                                            else if (altObj.getArt().equals("FM")) {
                                                faSet = ressId;
                                                faAnz = altObj.getAnzahl();
                                            }
                                            else if (altObj.getArt().equals("MA")) {
                                                maSet = ressId;
                                                maAnz = altObj.getAnzahl();
                                            }
                                        }
                                        else {
                                            String setId = createResSetAlternative2018r4n01(abasObject, altObj, headerId,false);

                                            if (setId != null && !setId.equals("")) {

                                                if (altObj.getArt().equals("MGR")) {
                                                    mgrSet = setId;
                                                    mgrAnz = altObj.getAnzahl();
                                                }
                                                else if (altObj.getArt().equals("FM")) {
                                                    faSet = setId;
                                                    faAnz = altObj.getAnzahl();
                                                }
                                                else if (altObj.getArt().equals("MA")) {
                                                    maSet = setId;
                                                    maAnz = altObj.getAnzahl();
                                                }
                                            }
                                        }
                                    }

                                    // Unfilled types are omitted from the row.
                                    if (!mgrSet.equals("")) {
                                        sourceValueList.add(new SimAbasTransferVariable("ymgrset",mgrSet));
                                        sourceValueList.add(new SimAbasTransferVariable("yanzmgr",mgrAnz));
                                    }

                                    if (!faSet.equals("")) {
                                        sourceValueList.add(new SimAbasTransferVariable("yfmset",faSet));
                                        sourceValueList.add(new SimAbasTransferVariable("yanzfm",faAnz));
                                    }

                                    if (!maSet.equals("")) {
                                        sourceValueList.add(new SimAbasTransferVariable("ymaset",maSet));
                                        sourceValueList.add(new SimAbasTransferVariable("yanzma",maAnz));
                                    }

                                    idxList.add(count);
                                    valueList.add(sourceValueList);
                                }

                                // Writing all rows in one call means an error in any alternative
                                // leaves this operation uncounted and reported as an error.
                                this.session.writeToAbasTableFull(abasKey, headerId, idxList, true, valueList, "yedit", true);

                                savedCount += 1;
                                // The type is switched to AFL only after the table write
                                // succeeded.
                                agDaten.setResknType(AbSimAgDaten.ResknType.AFL);
                                progressProvider.incrSuccess();
                            }
                            catch(Exception e) {
                                progressProvider.incrError(agDaten.getId() + " " + e.getMessage(),true,agDaten.getId());
                            }
                        }
                    }
                }
            }
        }
        catch (Exception e) {
            SimLoggingManager.logErrors("DatasourceConnector_abas  updateAllAlternative ",e);
        }

        progressProvider.setRunning(false);

        return savedCount;
    }
}

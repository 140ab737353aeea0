/*
 * Fills report table cells, one value per call, from an AbSimKdAuPosDaten position. The
 * constructor enters every annotated public method into the shared alias map of
 * SimCustomizedClassLoader, and a caller that resolves an entry-path name through that map reaches
 * one of the getters by reflection. Each getter turns one field of the position into a string,
 * which is empty when the position is null. It may set the entry's data type, then returns
 * param.createRowValue with that string. The SUB_ methods step one level down the entry path, hand
 * the next path element to SimReport_JOB, SimReport_KDA, SimReport_ART or the custom data creator,
 * and step back, so nested entry paths chain through these classes.
 */
package de.talrarel.simmodul.report.objects;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimCustomizedClassLoader;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.SimMethodNameAlias;
import de.talrarel.simmodul.basics.SimUtilities;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.data.AbSimArtikelStamm;
import de.talrarel.simmodul.data.AbSimAuDaten;
import de.talrarel.simmodul.data.AbSimBeschaffDaten;
import de.talrarel.simmodul.data.AbSimKdAuDaten;
import de.talrarel.simmodul.data.AbSimKdAuPosDaten;
import de.talrarel.simmodul.data.AbSimKdAuPosMaterialDaten;
import de.talrarel.simmodul.report.elements.SimReport;
import de.talrarel.simmodul.report.elements.SimReportTableCustomDataCreator;
import de.talrarel.simmodul.report.elements.SimReportTableParameter;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class SimReport_KUN {

    /**
     * Report handed to each SimReport_JOB, SimReport_KDA and SimReport_ART that the sub-report
     * methods build; the plain getters never read it.
     */
    private SimReport report = null;

    /**
     * Scans all public methods, inherited ones included, and keeps only those carrying
     * SimMethodNameAlias. Each alias here equals its method's name, so an entry such as
     * "get_MODUL_REPORT_ENTRY_KUN_PRIO" maps to itself. The map is shared, so every new instance
     * puts the same pairs again, and a put for an alias already present replaces the old name with
     * the same value.
     */
    public SimReport_KUN(SimReport report) {
        this.report = report;
        Method [] methods = this.getClass().getMethods();
        for (Method m: methods) {
            if (m.isAnnotationPresent(SimMethodNameAlias.class)) {
                String alias = m.getAnnotation(SimMethodNameAlias.class).value();
                SimCustomizedClassLoader.getMethodNameAliasMap().put(alias, m.getName());
            }
        }
    } 

    @SimMethodNameAlias(value = "get_MODUL_REPORT_ENTRY_KUN_IDVKPOS")
    public SimReportTableParameter get_MODUL_REPORT_ENTRY_KUN_IDVKPOS(SimReportTableParameter param, AbSimKdAuPosDaten kdAuPosDaten)
    {
        // The empty string is the cell value when no position is given; the getters below keep the
        // same fallback.
        String sT = "";
        if (kdAuPosDaten != null)
        {
            sT = kdAuPosDaten.getId();
        }
        // The returned parameter, not the one passed in, is what callers such as the SUB_ methods
        // go on with.
        return param.createRowValue(sT);
    }

    @SimMethodNameAlias(value = "get_MODUL_REPORT_ENTRY_KUN_VERWENDUNG")
    public SimReportTableParameter get_MODUL_REPORT_ENTRY_KUN_VERWENDUNG(SimReportTableParameter param, AbSimKdAuPosDaten kdAuPosDaten)
    {
        String sT = "";
        if (kdAuPosDaten != null)
        {
            sT = kdAuPosDaten.getVerwendung();
        }
        return param.createRowValue(sT);
    }

    @SimMethodNameAlias(value = "get_MODUL_REPORT_ENTRY_KUN_POSITIONSTEXT")
    public SimReportTableParameter get_MODUL_REPORT_ENTRY_KUN_POSITIONSTEXT(SimReportTableParameter param, AbSimKdAuPosDaten kdAuPosDaten)
    {
        String sT = "";
        if (kdAuPosDaten != null)
        {
            sT = kdAuPosDaten.getPositionstext();
        }
        return param.createRowValue(sT);
    }

    @SimMethodNameAlias(value = "get_MODUL_REPORT_ENTRY_KUN_STERM")
    public SimReportTableParameter get_MODUL_REPORT_ENTRY_KUN_STERM(SimReportTableParameter param, AbSimKdAuPosDaten kdAuPosDaten)
    {
        String sT = "";
        Calendar termin = Calendar.getInstance(Locale.getDefault());
        // Only a positive value from getVersandtermin is formatted; zero or a negative value
        // leaves the cell empty.
        if (kdAuPosDaten != null && kdAuPosDaten.getVersandtermin() > 0)
        {
            termin.setTimeInMillis(kdAuPosDaten.getVersandtermin());
            sT = SimDate.getDateAsStringShort(termin.getTimeInMillis());
        }
        // The type is set even for an empty cell, so the column is typed Date whether or not this
        // position has a value.
        param.getEntry().setDataType("Date");
        return param.createRowValue(sT);
    }

    @SimMethodNameAlias(value = "get_MODUL_REPORT_ENTRY_KUN_TTERM")
    public SimReportTableParameter get_MODUL_REPORT_ENTRY_KUN_TTERM(SimReportTableParameter param, AbSimKdAuPosDaten kdAuPosDaten)
    {
        String sT = "";
        Calendar termin = Calendar.getInstance(Locale.getDefault());
        // Same short format as the previous getter, fed from getKundenLiefertermin.
        if (kdAuPosDaten != null && kdAuPosDaten.getKundenLiefertermin() > 0)
        {
            termin.setTimeInMillis(kdAuPosDaten.getKundenLiefertermin());
            sT = SimDate.getDateAsStringShort(termin.getTimeInMillis());
        }
        param.getEntry().setDataType("Date");
        return param.createRowValue(sT);
    }

    @SimMethodNameAlias(value = "get_MODUL_REPORT_ENTRY_KUN_OTERM")
    public SimReportTableParameter get_MODUL_REPORT_ENTRY_KUN_OTERM(SimReportTableParameter param, AbSimKdAuPosDaten kdAuPosDaten)
    {
        String sT = "";
        Calendar termin = Calendar.getInstance(Locale.getDefault());
        // Same rule again, fed from getKundenWunschtermin: a value of 0 means nothing is shown.
        if (kdAuPosDaten != null && kdAuPosDaten.getKundenWunschtermin() > 0)
        {
            termin.setTimeInMillis(kdAuPosDaten.getKundenWunschtermin());
            sT = SimDate.getDateAsStringShort(termin.getTimeInMillis());
        }
        param.getEntry().setDataType("Date");
        return param.createRowValue(sT);
    }

    @SimMethodNameAlias(value = "get_MODUL_REPORT_ENTRY_KUN_REFERENZTERMIN")
    public SimReportTableParameter get_MODUL_REPORT_ENTRY_KUN_REFERENZTERMIN(SimReportTableParameter param, AbSimKdAuPosDaten kdAuPosDaten)
    {
        String sT = "";
        Calendar termin = Calendar.getInstance(Locale.getDefault());
        if (kdAuPosDaten != null && kdAuPosDaten.getReferenztermin() > 0)
        {
            termin.setTimeInMillis(kdAuPosDaten.getReferenztermin());
            // Unlike the three dates above, this one uses the long format.
            sT = SimDate.getDateAsStringLong(termin.getTimeInMillis());
        }
        param.getEntry().setDataType("Date");
        return param.createRowValue(sT);
    }

    @SimMethodNameAlias(value = "get_MODUL_REPORT_ENTRY_KUN_AUFTRAGSENDE")
    public SimReportTableParameter get_MODUL_REPORT_ENTRY_KUN_AUFTRAGSENDE(SimReportTableParameter param, AbSimKdAuPosDaten kdAuPosDaten)
    {
        String sT = "";
        Calendar termin = Calendar.getInstance(Locale.getDefault());
        // maxTermin starts at 0, so the cell stays empty unless some job end or delivery date is
        // positive. Example: jobs ending at 1000 and 3000 and a procurement delivered at 5000 give
        // 5000, while a LAGERENTNAHME procurement due at 9000 is skipped.
        long maxTermin = 0;
        if (kdAuPosDaten != null)
        {
            for (AbSimAuDaten auDaten: kdAuPosDaten.getKdAuPosJobList())
            {
                if (auDaten.getAuEnde() > maxTermin)
                {
                    maxTermin = auDaten.getAuEnde();
                }
            }
            for (AbSimKdAuPosMaterialDaten pMD: kdAuPosDaten.getKdAuPosMaterialMap().keySet())
            {
                // Materials without a procurement are passed over, and those of type LAGERENTNAHME
                // too, so only other procurement types can push the end past the last job.
                AbSimBeschaffDaten bS = pMD.getBeschaffung();
                if (bS != null)
                {
                    if (!bS.getTyp().equals(AbSimBeschaffDaten.BeschaffTyp.LAGERENTNAHME))
                    {
                        if (bS.getLiefertermin() > maxTermin)
                        {
                            maxTermin = bS.getLiefertermin();
                        }
                    }
                }
            }
        }
        if (maxTermin > 0)
        {
            termin.setTimeInMillis(maxTermin);
            sT = SimDate.getDateAsStringLong(termin.getTimeInMillis());
        }
        param.getEntry().setDataType("Date");
        return param.createRowValue(sT);
    }

    @SimMethodNameAlias(value = "get_MODUL_REPORT_ENTRY_KUN_VERSPAETUNG")
    public SimReportTableParameter get_MODUL_REPORT_ENTRY_KUN_VERSPAETUNG(SimReportTableParameter param, AbSimKdAuPosDaten kdAuPosDaten)
    {
        String sT = "";
        // With a null position the reference is 0 and both loops are skipped, so maxTermin stays 0
        // and the cell is empty.
        long termin = kdAuPosDaten != null ? kdAuPosDaten.getReferenztermin() : 0;
        long maxTermin = 0;
        // Same maximum as in get_MODUL_REPORT_ENTRY_KUN_AUFTRAGSENDE, over job ends and
        // non-LAGERENTNAHME delivery dates.
        if (kdAuPosDaten != null)
        {
            for (AbSimAuDaten auDaten: kdAuPosDaten.getKdAuPosJobList())
            {
                if (auDaten.getAuEnde() > maxTermin)
                {
                    maxTermin = auDaten.getAuEnde();
                }
            }
            for (AbSimKdAuPosMaterialDaten pMD: kdAuPosDaten.getKdAuPosMaterialMap().keySet())
            {
                AbSimBeschaffDaten bS = pMD.getBeschaffung();
                if (bS != null)
                {
                    if (!bS.getTyp().equals(AbSimBeschaffDaten.BeschaffTyp.LAGERENTNAHME))
                    {
                        if (bS.getLiefertermin() > maxTermin)
                        {
                            maxTermin = bS.getLiefertermin();
                        }
                    }
                }
            }
        }
        if (maxTermin > 0)
        {
            // The difference can be negative. A latest date of 3000 against a reference of 5000
            // passes -2000, and 5000 against 3000 passes 2000.
            sT = SimUtilities.getDuration(maxTermin - termin);
        }
        param.getEntry().setDataType("Date");
        return param.createRowValue(sT);
    }

    @SimMethodNameAlias(value = "get_MODUL_REPORT_ENTRY_KUN_PROJEKT")
    public SimReportTableParameter get_MODUL_REPORT_ENTRY_KUN_PROJEKT(SimReportTableParameter param, AbSimKdAuPosDaten kdAuPosDaten)
    {
        String sT = "";
        // A position without a project gives an empty cell instead of dereferencing null.
        if (kdAuPosDaten != null && kdAuPosDaten.getProjekt() != null)
        {
            sT = kdAuPosDaten.getProjekt().getSuchwort();
        }
        return param.createRowValue(sT);
    }

    @SimMethodNameAlias(value = "get_MODUL_REPORT_ENTRY_KUN_LIMGE")
    public SimReportTableParameter get_MODUL_REPORT_ENTRY_KUN_LIMGE(SimReportTableParameter param, AbSimKdAuPosDaten kdAuPosDaten)
    {
        String sT = "";
        if (kdAuPosDaten != null)
        {
            // getOffeneMenge feeds this column and getAuftragsmenge the next one; both are typed
            // Float.
            sT = String.valueOf(kdAuPosDaten.getOffeneMenge());
        }
        param.getEntry().setDataType("Float");
        return param.createRowValue(sT);
    }

    @SimMethodNameAlias(value = "get_MODUL_REPORT_ENTRY_KUN_MGE")
    public SimReportTableParameter get_MODUL_REPORT_ENTRY_KUN_MGE(SimReportTableParameter param, AbSimKdAuPosDaten kdAuPosDaten)
    {
        String sT = "";
        if (kdAuPosDaten != null)
        {
            sT = String.valueOf(kdAuPosDaten.getAuftragsmenge());
        }
        param.getEntry().setDataType("Float");
        return param.createRowValue(sT);
    }

    @SimMethodNameAlias(value = "get_MODUL_REPORT_ENTRY_KUN_FIX")
    public SimReportTableParameter get_MODUL_REPORT_ENTRY_KUN_FIX(SimReportTableParameter param, AbSimKdAuPosDaten kdAuPosDaten)
    {
        String sT = "";
        if (kdAuPosDaten != null)
        {
            if (kdAuPosDaten.isFix())
            {
                // Cell text comes from the settings labels MODUL_ADMIN_LB_TRUE and
                // MODUL_ADMIN_LB_FALSE rather than from the boolean itself.
                sT = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
            }
            else
            {
                sT = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
            }
        }
        param.getEntry().setDataType("String");
        return param.createRowValue(sT);
    }

    @SimMethodNameAlias(value = "get_MODUL_REPORT_ENTRY_KUN_APSTERMOK")
    public SimReportTableParameter get_MODUL_REPORT_ENTRY_KUN_APSTERMOK(SimReportTableParameter param, AbSimKdAuPosDaten kdAuPosDaten)
    {
        String sT = "";
        // The cell stays empty when the position is null, has no parent order from getKdAu, or
        // that order's type is BLANKETORDER; isApstermok is consulted only otherwise.
        if (kdAuPosDaten != null && kdAuPosDaten.getKdAu() != null && !kdAuPosDaten.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER))
        {
            if (kdAuPosDaten.isApstermok())
            {
                sT = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
            }
            else
            {
                sT = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
            }
        }
        param.getEntry().setDataType("String");
        return param.createRowValue(sT);
    }

    @SimMethodNameAlias(value = "get_MODUL_REPORT_ENTRY_KUN_PRIO")
    public SimReportTableParameter get_MODUL_REPORT_ENTRY_KUN_PRIO(SimReportTableParameter param, AbSimKdAuPosDaten kdAuPosDaten)
    {
        String sT = "";
        if (kdAuPosDaten != null)
        {
            sT = String.valueOf(kdAuPosDaten.getPrio());
        }
        // Typed Integer, unlike the Float quantities above.
        param.getEntry().setDataType("Integer");
        return param.createRowValue(sT);
    }

    @SimMethodNameAlias(value = "get_MODUL_REPORT_ENTRY_KUN_PNUM")
    public SimReportTableParameter get_MODUL_REPORT_ENTRY_KUN_PNUM(SimReportTableParameter param, AbSimKdAuPosDaten kdAuPosDaten)
    {
        String sT = "";
        if (kdAuPosDaten != null)
        {
            // Converted with String.valueOf, yet the column is typed String, not numeric.
            sT = String.valueOf(kdAuPosDaten.getPnum());
        }
        param.getEntry().setDataType("String");
        return param.createRowValue(sT);
    }

    @SimMethodNameAlias(value = "get_MODUL_REPORT_ENTRY_KUN_PACKANW")
    public SimReportTableParameter get_MODUL_REPORT_ENTRY_KUN_PACKANW(SimReportTableParameter param, AbSimKdAuPosDaten kdAuPosDaten)
    {
        String sT = "";
        if (kdAuPosDaten != null)
        {
            sT = String.valueOf(kdAuPosDaten.getPackanwname());
        }
        param.getEntry().setDataType("String");
        return param.createRowValue(sT);
    }

    @SimMethodNameAlias(value = "get_MODUL_REPORT_ENTRY_KUN_MATERIALAVAILABILITY")
    public SimReportTableParameter get_MODUL_REPORT_ENTRY_KUN_MATERIALAVAILABILITY(SimReportTableParameter param, AbSimKdAuPosDaten kdAuPosDaten)
    {
        String sT = "";
        if (kdAuPosDaten != null)
        {
            // The settings key is built by appending the availability value, so a value printed as
            // 2 reads MODUL_ABSIMAGDATEN_MATERIAL_AVAILABILITY_2; each possible value needs its
            // own key in the settings.
            sT = String.valueOf(AppSettings.getSetting(
                    "MODUL_ABSIMAGDATEN_MATERIAL_AVAILABILITY_" + 
                            kdAuPosDaten.getMaterialAvailability()));
        }
        param.getEntry().setDataType("String");
        return param.createRowValue(sT);
    }

    @SimMethodNameAlias(value = "get_MODUL_REPORT_ENTRY_KUN_FMENGE")
    public SimReportTableParameter get_MODUL_REPORT_ENTRY_KUN_FMENGE(SimReportTableParameter param, AbSimKdAuPosDaten pos)
    {
        String sT = "";
        if (pos != null)
        {
            // Same quantity pattern as the other Float columns, with the position named pos.
            sT = String.valueOf(pos.getFmenge());
        }
        param.getEntry().setDataType("Float");
        return param.createRowValue(sT);
    }

    @SimMethodNameAlias(value = "get_MODUL_REPORT_ENTRY_KUN_VERWERBTXT")
    public SimReportTableParameter get_MODUL_REPORT_ENTRY_KUN_VERWERBTXT(SimReportTableParameter param, AbSimKdAuPosDaten kdAuPosDaten)
    {
        String sT = "";
        if (kdAuPosDaten != null)
        {
            sT = kdAuPosDaten.getVerwerbtxt();
        }
        param.getEntry().setDataType("String");
        return param.createRowValue(sT);
    }

    @SimMethodNameAlias(value = "get_MODUL_REPORT_ENTRY_SUB_KUN_JOB")
    public SimReportTableParameter get_MODUL_REPORT_ENTRY_SUB_KUN_JOB(SimReportTableParameter param, AbSimKdAuPosDaten kdAuPosDaten)
    {
        // Each distinct job becomes its own row: the row index is advanced once per job and
        // stepped back once at the end, so with three jobs the index ends two rows further on, and
        // with none it stays.
        List<AbSimAuDaten> auDatenL = new ArrayList<AbSimAuDaten>();
        if (kdAuPosDaten != null)
        {
            // Duplicates in getKdAuPosJobList are dropped by equals through contains, while
            // first-seen order is kept because listIterator(size).add appends at the end; a list
            // A, B, A yields A, B.
            for (AbSimAuDaten auDaten: kdAuPosDaten.getKdAuPosJobList())
            {
                if (!auDatenL.contains(auDaten))
                {
                    auDatenL.listIterator(auDatenL.size()).add(auDaten);
                }
            }
        }
        for (AbSimAuDaten auDaten: auDatenL)
        {
            // Saved per job so the catch can restore the depth whatever level the failed call left
            // behind.
            int indexEntryPath = param.getIndexEntryPathMap();
            try
            {
                SimReport_JOB job = new SimReport_JOB(report);
                if (job != null)
                {
                    // The entry path is walked one level deeper for the sub report and restored
                    // afterwards, by the catch below if the call throws.
                    param.setIndexEntryPathMap(param.getIndexEntryPathMap() + 1);
                    // The next path element picks the cell. A name starting with CUSTOM_ goes to
                    // the custom data creator keyed by the job id, and any other name is looked up
                    // as a SimReport_JOB method.
                    if (param.getEntry().getEntryPathMap().get(param.getIndexEntryPathMap()).startsWith("CUSTOM_"))
                    {
                        param = SimReportTableCustomDataCreator.getInstance().appendCustomDataInParam(param, param.getEntry().getEntryPathMap().get(param.getIndexEntryPathMap()), auDaten.getId());
                    }
                    else
                    {
                        // getMethod matches declared parameter types exactly, so the target must
                        // be declared with param's runtime class and this job's runtime class.
                        Class<?>[] paramTypes = {param.getClass(), auDaten.getClass()};
                        // A path element E becomes alias "get_E". If that alias is not in the map,
                        // methodName is null, getMethod throws NullPointerException, and the catch
                        // below handles it.
                        String methodAlias = "get_" + param.getEntry().getEntryPathMap().get(param.getIndexEntryPathMap());
                        String methodName = SimCustomizedClassLoader.getMethodNameAliasMap().get(methodAlias);
                        Method method = job.getClass().getMethod(methodName, paramTypes);
                        // The returned parameter replaces param, just as with the plain getters.
                        param = (SimReportTableParameter) method.invoke(job, param, auDaten);
                    }
                    // Back to this level so the next job starts from the same depth.
                    param.setIndexEntryPathMap(param.getIndexEntryPathMap() - 1);
                }
            }
            catch (Exception ex)
            {
                param.setIndexEntryPathMap(indexEntryPath);
                // kdAuPosDaten is non-null here, since the job list can only be filled when it was
                // given.
                SimLoggingManager.logErrors("SimReport_KUN  get_MODUL_REPORT_ENTRY_SUB_KUN_JOB: " + kdAuPosDaten.getId(), ex);
            }
            // Advanced for failed jobs too, so each distinct job takes one row even when its cell
            // could not be filled.
            param.setIndexRow(param.getIndexRow() + 1);
        }
        if (!auDatenL.isEmpty())
        {
            param.setIndexRow(param.getIndexRow() - 1);
        }
        return param;
    }

    @SimMethodNameAlias(value = "get_MODUL_REPORT_ENTRY_SUB_KUN_KDA")
    public SimReportTableParameter get_MODUL_REPORT_ENTRY_SUB_KUN_KDA(SimReportTableParameter param, AbSimKdAuPosDaten kdAuPosDaten)
    {
        // Unlike the job sub report, exactly one call is made and the row index is left alone; a
        // null position still goes down the path.
        AbSimKdAuDaten kdAuDaten = null;
        if (kdAuPosDaten != null)
        {
            kdAuDaten = kdAuPosDaten.getKdAu();
        }
        int indexEntryPath = param.getIndexEntryPathMap();
        try
        {
            // A fresh SimReport_KDA is built on each call, sharing this class's report.
            SimReport_KDA kda = new SimReport_KDA(report);
            if (kda != null)
            {
                param.setIndexEntryPathMap(param.getIndexEntryPathMap() + 1);
                if (param.getEntry().getEntryPathMap().get(param.getIndexEntryPathMap()).startsWith("CUSTOM_"))
                {
                    // With a null position the cell gets an empty value.
                    if (kdAuDaten == null)
                    {
                        param = param.createRowValue("");
                    }
                    else
                    {
                        // The parent order's id is the key for custom data.
                        param = SimReportTableCustomDataCreator.getInstance().appendCustomDataInParam(param, param.getEntry().getEntryPathMap().get(param.getIndexEntryPathMap()), kdAuDaten.getId());
                    }
                }
                else
                {
                    // The parameter type is fixed to AbSimKdAuDaten.class rather than taken from
                    // the object, so the lookup works even when kdAuDaten is null and the target
                    // method then receives null.
                    Class<?>[] paramTypes = {param.getClass(), AbSimKdAuDaten.class};
                    String methodAlias = "get_" + param.getEntry().getEntryPathMap().get(param.getIndexEntryPathMap());
                    String methodName = SimCustomizedClassLoader.getMethodNameAliasMap().get(methodAlias);
                    Method method = kda.getClass().getMethod(methodName, paramTypes);
                    param = (SimReportTableParameter) method.invoke(kda, param, kdAuDaten);
                }
                param.setIndexEntryPathMap(param.getIndexEntryPathMap() - 1);
            }
        }
        catch (Exception ex)
        {
            // Restores the depth saved before the try, since the failure may have come before or
            // after the step down.
            param.setIndexEntryPathMap(indexEntryPath);
            SimLoggingManager.logErrors("SimReport_KUN  get_MODUL_REPORT_ENTRY_SUB_KUN_KDA: ", ex);
        }
        return param;
    }

    @SimMethodNameAlias(value = "get_MODUL_REPORT_ENTRY_SUB_KUN_ART")
    public SimReportTableParameter get_MODUL_REPORT_ENTRY_SUB_KUN_ART(SimReportTableParameter param, AbSimKdAuPosDaten kdAuPosDaten)
    {
        // kdAuPosDaten null, or a position whose getArtikel is null, leaves artikel null; the
        // CUSTOM_ branch turns that into an empty cell, and the reflective branch passes it on.
        AbSimArtikelStamm artikel = null;
        if (kdAuPosDaten != null){
            artikel = kdAuPosDaten.getArtikel();
        }
        int indexEntryPath = param.getIndexEntryPathMap();
        try
        {
            SimReport_ART art = new SimReport_ART(report);
            if (art != null)
            {
                param.setIndexEntryPathMap(param.getIndexEntryPathMap() + 1);
                if (param.getEntry().getEntryPathMap().get(param.getIndexEntryPathMap()).startsWith("CUSTOM_"))
                {
                    if (artikel == null)
                    {
                        param = param.createRowValue("");
                    }
                    else
                    {
                        param = SimReportTableCustomDataCreator.getInstance().appendCustomDataInParam(param, param.getEntry().getEntryPathMap().get(param.getIndexEntryPathMap()), artikel.getId());
                    }
                }
                else
                {
                    // As in the KDA sub report, the declared type AbSimArtikelStamm.class lets a
                    // null artikel still be dispatched.
                    Class<?>[] paramTypes = {param.getClass(), AbSimArtikelStamm.class};
                    String methodAlias = "get_" + param.getEntry().getEntryPathMap().get(param.getIndexEntryPathMap());
                    String methodName = SimCustomizedClassLoader.getMethodNameAliasMap().get(methodAlias);
                    Method method = art.getClass().getMethod(methodName, paramTypes);
                    param = (SimReportTableParameter) method.invoke(art, param, artikel);
                }
                // Restored on success; on failure the catch puts back the saved index instead.
                param.setIndexEntryPathMap(param.getIndexEntryPathMap() - 1);
            }
        }
        catch (Exception ex)
        {
            param.setIndexEntryPathMap(indexEntryPath);
            SimLoggingManager.logErrors("SimReport_JOB  get_MODUL_REPORT_ENTRY_SUB_JOB_ART: ", ex);
        }
        return param;
    }

    @SimMethodNameAlias(value = "get_MODUL_REPORT_ENTRY_SPALTE_LEER")
    public SimReportTableParameter get_MODUL_REPORT_ENTRY_SPALTE_LEER(SimReportTableParameter param, AbSimKdAuPosDaten kdAuPosDaten)
    {
        // Blank column. The alias is shared with the same-named method of SimReport_LIEF, and
        // which one runs depends on the object the lookup is made on.
        return param.createRowValue("");
    }

}

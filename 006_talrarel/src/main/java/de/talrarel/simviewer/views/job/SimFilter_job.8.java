package de.talrarel.simviewer.views.job;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimClassNameAlias;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.data.AbSimArtikelStamm;
import de.talrarel.simmodul.data.AbSimAuDaten;
import de.talrarel.simmodul.data.AbSimKdAuDaten;
import de.talrarel.simmodul.data.AbSimKdAuPosDaten;
import de.talrarel.simmodul.filter.objects.ISimFilterVorlage;
import de.talrarel.simmodul.filter.objects.SimFilterEntry;
import de.talrarel.simmodul.filter.objects.SimFilterObject;
import de.talrarel.simmodul.filter.objects.SimFilterOperation;

import java.util.ArrayList;
import java.util.List;

@SimClassNameAlias("SimFilter_job")
public class SimFilter_job implements ISimFilterVorlage
{
    /**
     * Filter settings being applied; every check method reads its isAll() flag to choose between
     * all-entries and any-entry matching.
     */
    private SimFilterObject filter = null;
    /**
     * Filter entries; each check method handles only the entries whose key matches its own key.
     */
    private List <SimFilterEntry> objList = null;
    /**
     * Cleared as soon as one matching entry fails. In all-mode, a cleared flag makes later entries
     * be skipped.
     */
    private boolean isOk = true;
    /**
     * Set as soon as one matching entry passes. Together with isOk, this supports both all-entries
     * and any-entry evaluation.
     */
    private boolean only = false;

    /**
     * Checks the last-modified value of the customer order positions behind a primary-demand
     * record against each APSSIMTERM_MODIFIED entry.
     */
    private void checkAPSSIMTERM_MODIFIED(AbSimAuDaten rec)
    {
        boolean lang;
        List <AbSimKdAuPosDaten> mContrl;
        AbSimKdAuPosDaten po;
        // In all-mode, entries are skipped once isOk is false, since the result can no longer
        // change. In any-mode, every entry is evaluated so that one passing entry can set only.
        for (SimFilterEntry so : objList)
            if ((so.getKey().equals("APSSIMTERM_MODIFIED") && filter.isAll() && isOk) ||
                    (so.getKey().equals("APSSIMTERM_MODIFIED") && !filter.isAll()))
            {
                lang = false;
                // A record that is not primary demand never passes, so it clears isOk for every
                // matching entry.
                if (rec.isPrimaerbedarf())
                {
                    mContrl = new ArrayList <>();
                    // A cached position for the record's own position id takes priority. The
                    // record's position list is used only when no cached position exists.
                    po = AbSimKdAuPosDaten.getCache().get(rec.getIdAuftragspos());
                    if (po != null)
                        mContrl.add(po);
                    else
                        mContrl.addAll(rec.getKdAuPosList());

                    if (so.isAllOps())
                    {
                        // With all-ops, every position must pass. An empty list counts as a
                        // failure, not as a vacuous pass.
                        lang = (mContrl.size() > 0);
                        for (AbSimKdAuPosDaten kd : mContrl)
                            if (!checkLongValue(kd.getApssimtermLastmodified(), so))
                            {
                                lang = false;
                                break;
                            }
                    } else
                        for (AbSimKdAuPosDaten kd : mContrl)
                            if (checkLongValue(kd.getApssimtermLastmodified(), so))
                            {
                                lang = true;
                                break;
                            }
                }
                if (lang)
                    only = true;
                else
                    isOk = false;
            }
    }

    /**
     * Same scheme as the APSSIMTERM_MODIFIED check, but it compares getYsimeterm().
     */
    private void checkYSIMETERM(AbSimAuDaten rec)
    {
        boolean lang;
        List <AbSimKdAuPosDaten> mContrl;
        AbSimKdAuPosDaten po;
        for (SimFilterEntry so : objList)
            if ((so.getKey().equals("YSIMETERM") && filter.isAll() && isOk) ||
                    (so.getKey().equals("YSIMETERM") && !filter.isAll()))
            {
                lang = false;
                if (rec.isPrimaerbedarf())
                {
                    mContrl = new ArrayList <>();
                    po = AbSimKdAuPosDaten.getCache().get(rec.getIdAuftragspos());
                    if (po != null)
                        mContrl.add(po);
                    else
                        mContrl.addAll(rec.getKdAuPosList());

                    if (so.isAllOps())
                    {
                        lang = (mContrl.size() > 0);
                        for (AbSimKdAuPosDaten kd : mContrl)
                            if (!checkLongValue(kd.getYsimeterm(), so))
                            {
                                lang = false;
                                break;
                            }
                    } else
                        for (AbSimKdAuPosDaten kd : mContrl)
                            if (checkLongValue(kd.getYsimeterm(), so))
                            {
                                lang = true;
                                break;
                            }
                }
                if (lang)
                    only = true;
                else
                    isOk = false;
            }
    }

    /**
     * Same scheme as the APSSIMTERM_MODIFIED check, but it compares getYsimetermLastmodified().
     */
    private void checkYSIMETERM_MODIFIED(AbSimAuDaten rec)
    {
        boolean lang;
        List <AbSimKdAuPosDaten> mContrl;
        AbSimKdAuPosDaten po;
        for (SimFilterEntry so : objList)
            if ((so.getKey().equals("YSIMETERM_MODIFIED") && filter.isAll() && isOk) ||
                    (so.getKey().equals("YSIMETERM_MODIFIED") && !filter.isAll()))
            {
                lang = false;
                if (rec.isPrimaerbedarf())
                {
                    mContrl = new ArrayList <>();
                    po = AbSimKdAuPosDaten.getCache().get(rec.getIdAuftragspos());
                    if (po != null)
                        mContrl.add(po);
                    else
                        mContrl.addAll(rec.getKdAuPosList());

                    if (so.isAllOps())
                    {
                        lang = (mContrl.size() > 0);
                        for (AbSimKdAuPosDaten kd : mContrl)
                            if (!checkLongValue(kd.getYsimetermLastmodified(), so))
                            {
                                lang = false;
                                break;
                            }
                    } else
                        for (AbSimKdAuPosDaten kd : mContrl)
                            if (checkLongValue(kd.getYsimetermLastmodified(), so))
                            {
                                lang = true;
                                break;
                            }
                }
                if (lang)
                    only = true;
                else
                    isOk = false;
            }
    }

    /**
     * GILT passes when at least one position has the flag set. GILTNICHT passes when at least one
     * position lacks it. A mixed list therefore passes both.
     */
    private void checkAPSTERMOK(AbSimAuDaten rec)
    {
        boolean lang, kurz;
        AbSimKdAuPosDaten po;
        for (SimFilterEntry so : objList)
            if ((so.getKey().equals("APSTERMOK") && filter.isAll() && isOk) ||
                    (so.getKey().equals("APSTERMOK") && !filter.isAll()))
            {
                lang = false;
                kurz = false;

                // This does not check primary demand. An empty position list with no cached
                // position leaves both flags false, so both GILT and GILTNICHT fail.
                po = AbSimKdAuPosDaten.getCache().get(rec.getIdAuftragspos());
                if (po != null)
                {
                    if (po.isApstermok())
                        lang = true;
                    else
                        kurz = true;
                } else
                    for (AbSimKdAuPosDaten kd : rec.getKdAuPosList())
                        if (kd.isApstermok())
                            lang = true;
                        else
                            kurz = true;

                switch (so.getOp())
                {
                    case GILT:
                        if (lang)
                            only = true;
                        else
                            isOk = false;
                        break;
                    case GILTNICHT:
                        if (kurz)
                            only = true;
                        else
                            isOk = false;
                        break;
                    // Any other operation leaves isOk and only unchanged, so such an entry neither
                    // passes nor fails the record.
                    default:
                        break;
                }
            }
    }

    /**
     * The article's block code is mapped through an application setting keyed by its upper-cased
     * value. Without an article, null is passed to the string check.
     */
    private void checkSPERRWIRKUNG(AbSimAuDaten rec)
    {
        String value;
        AbSimArtikelStamm artikel;
        for (SimFilterEntry so : objList)
            if ((so.getKey().equals("SPERRWIRKUNG") && filter.isAll() && isOk) ||
                    (so.getKey().equals("SPERRWIRKUNG") && !filter.isAll()))
            {
                artikel = rec.getAuArtikel();
                value = null;
                // Example: block code "a" looks up MODUL_ABSIMAUDATEN_SPERRWIRKUNG_A.
                if (artikel != null)
                    value = AppSettings.getSetting("MODUL_ABSIMAUDATEN_SPERRWIRKUNG_" + artikel.getSperrwirkung().toUpperCase());
                if (checkStringValue(value, so))
                    only = true;
                else
                    isOk = false;
            }
    }

    /**
     * The same null-when-no-article rule applies to all of the following article field checks.
     */
    private void checkSPERRGRUND(AbSimAuDaten rec)
    {
        String value;
        AbSimArtikelStamm artikel;
        for (SimFilterEntry so : objList)
            if ((so.getKey().equals("SPERRGRUND") && filter.isAll() && isOk) ||
                    (so.getKey().equals("SPERRGRUND") && !filter.isAll()))
            {
                artikel = rec.getAuArtikel();
                value = null;
                if (artikel != null)
                    value = artikel.getSperrgrund();
                if (checkStringValue(value, so))
                    only = true;
                else
                    isOk = false;
            }
    }

    private void checkSPERRHINWEIS(AbSimAuDaten rec)
    {
        String value;
        AbSimArtikelStamm artikel;
        for (SimFilterEntry so : objList)
            if ((so.getKey().equals("SPERRHINWEIS") && filter.isAll() && isOk) ||
                    (so.getKey().equals("SPERRHINWEIS") && !filter.isAll()))
            {
                artikel = rec.getAuArtikel();
                value = null;
                if (artikel != null)
                    value = artikel.getSperrhinweis();
                if (checkStringValue(value, so))
                    only = true;
                else
                    isOk = false;
            }
    }

    private void checkSPERRKONFIGURATION(AbSimAuDaten rec)
    {
        String value;
        AbSimArtikelStamm artikel;
        for (SimFilterEntry so : objList)
            if ((so.getKey().equals("SPERRKONFIGURATION") && filter.isAll() && isOk) ||
                    (so.getKey().equals("SPERRKONFIGURATION") && !filter.isAll()))
            {
                artikel = rec.getAuArtikel();
                value = null;
                if (artikel != null)
                    value = artikel.getSperrkonfiguration();
                if (checkStringValue(value, so))
                    only = true;
                else
                    isOk = false;
            }
    }

    private void checkVERWERBTXT(AbSimAuDaten rec)
    {
        for (SimFilterEntry so : objList)
            if ((so.getKey().equals("VERWERBTXT") && filter.isAll() && isOk) ||
                    (so.getKey().equals("VERWERBTXT") && !filter.isAll()))
            {
                if (checkStringValue(rec.getVerwerbtxt(), so))
                    only = true;
                else
                    isOk = false;
            }
    }

    private void checkBASISARTIKEL(AbSimAuDaten rec)
    {
        String value;
        AbSimArtikelStamm artikel;
        for (SimFilterEntry so : objList)
            if ((so.getKey().equals("BASISARTIKEL") && filter.isAll() && isOk) ||
                    (so.getKey().equals("BASISARTIKEL") && !filter.isAll()))
            {
                artikel = rec.getAuArtikel();
                value = null;
                if (artikel != null)
                    value = artikel.getBasisartikelname();
                if (checkStringValue(value, so))
                    only = true;
                else
                    isOk = false;
            }
    }

    private void checkARTIKELSTATUS(AbSimAuDaten rec)
    {
        String value;
        AbSimArtikelStamm artikel;
        for (SimFilterEntry so : objList)
            if ((so.getKey().equals("ARTIKELSTATUS") && filter.isAll() && isOk) ||
                    (so.getKey().equals("ARTIKELSTATUS") && !filter.isAll()))
            {
                artikel = rec.getAuArtikel();
                value = null;
                if (artikel != null)
                    value = artikel.getArtikelstatus();
                if (checkStringValue(value, so))
                    only = true;
                else
                    isOk = false;
            }
    }

    private void checkINDEX(AbSimAuDaten rec)
    {
        String value;
        AbSimArtikelStamm artikel;
        for (SimFilterEntry so : objList)
            if ((so.getKey().equals("INDEX") && filter.isAll() && isOk) ||
                    (so.getKey().equals("INDEX") && !filter.isAll()))
            {
                artikel = rec.getAuArtikel();
                value = null;
                if (artikel != null)
                    value = artikel.getArtikelindex();
                if (checkStringValue(value, so))
                    only = true;
                else
                    isOk = false;
            }
    }

    private void checkBASISARTIKELSUCHWORT(AbSimAuDaten rec)
    {
        String value;
        AbSimArtikelStamm artikel;
        for (SimFilterEntry so : objList)
            if ((so.getKey().equals("BASISARTIKELSUCHWORT") && filter.isAll() && isOk) ||
                    (so.getKey().equals("BASISARTIKELSUCHWORT") && !filter.isAll()))
            {
                artikel = rec.getAuArtikel();
                value = null;
                if (artikel != null)
                    value = artikel.getBasisartikelsuchwort();
                if (checkStringValue(value, so))
                    only = true;
                else
                    isOk = false;
            }
    }

    private void checkBASISARTIKELNUMMER(AbSimAuDaten rec)
    {
        String value;
        AbSimArtikelStamm artikel;
        for (SimFilterEntry so : objList)
            if ((so.getKey().equals("BASISARTIKELNUMMER") && filter.isAll() && isOk) ||
                    (so.getKey().equals("BASISARTIKELNUMMER") && !filter.isAll()))
            {
                artikel = rec.getAuArtikel();
                value = null;
                if (artikel != null)
                    value = artikel.getBasisartikelnummer();
                if (checkStringValue(value, so))
                    only = true;
                else
                    isOk = false;
            }
    }

    /**
     * Matches the usage text of the blanket-order position that belongs to the record. Null is
     * tested only when no position supplied a value.
     */
    private void checkRAHMENPOSITION(AbSimAuDaten rec)
    {
        boolean lang;
        boolean kurz;
        for (SimFilterEntry so : objList)
            if ((so.getKey().equals("RAHMENPOSITION") && filter.isAll() && isOk) ||
                    (so.getKey().equals("RAHMENPOSITION") && !filter.isAll()))
            {
                lang = false;
                // kurz stays true while no position has contributed a value. In that case null is
                // tested, which lets empty-value operations match.
                kurz = true;
                // The record's own cached position counts only when its order is a blanket order.
                if (AbSimKdAuPosDaten.getCache().get(rec.getIdAuftragspos()) != null)
                    if (AbSimKdAuPosDaten.getCache().get(rec.getIdAuftragspos()).getKdAu() != null)
                        if (AbSimKdAuPosDaten.getCache().get(rec.getIdAuftragspos()).getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER))
                            lang = checkStringValue(AbSimKdAuPosDaten.getCache().get(rec.getIdAuftragspos()).getVerwendung(), so);

                if (!lang)
                    for (AbSimKdAuPosDaten po : rec.getKdAuPosList())
                    {
                        // A blanket-order position is checked directly. Any other position is
                        // followed through its frame position id.
                        if (po.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER))
                        {
                            lang = checkStringValue(po.getVerwendung(), so);
                            kurz = false;
                            if (lang) break;
                        } else if (!po.getIdRahmenposition().equals("") && !po.getIdRahmenposition().equals("(0,0,0)"))
                            if (AbSimKdAuPosDaten.getCache().get(po.getIdRahmenposition()) != null)
                            {
                                lang = checkStringValue(AbSimKdAuPosDaten.getCache().get(po.getIdRahmenposition()).getVerwendung(), so);
                                kurz = false;
                                if (lang) break;
                            }
                    }

                // The null test runs only when nothing matched and no position supplied a value,
                // or when the list is empty.
                if (!lang && (rec.getKdAuPosList().isEmpty() || kurz))
                    lang = checkStringValue(null, so);

                if (lang)
                    only = true;
                else
                    isOk = false;
            }
    }

    /**
     * Matches the ident number of the blanket order. The order is reached through the cached own
     * position, the record's order list, or the frame positions.
     */
    private void checkRAHMENAUFTRAG(AbSimAuDaten rec)
    {
        boolean lang;
        boolean kurz;
        for (SimFilterEntry so : objList)
            if ((so.getKey().equals("RAHMENAUFTRAG") && filter.isAll() && isOk) ||
                    (so.getKey().equals("RAHMENAUFTRAG") && !filter.isAll()))
            {
                lang = false;
                kurz = true;
                // For the cached own position, a blanket order is used directly. Otherwise its
                // frame position's order is used, when one is referenced and cached.
                if (AbSimKdAuPosDaten.getCache().get(rec.getIdAuftragspos()) != null)
                {
                    if (AbSimKdAuPosDaten.getCache().get(rec.getIdAuftragspos()).getKdAu() != null
                            && AbSimKdAuPosDaten.getCache().get(rec.getIdAuftragspos()).getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER))
                        lang = checkStringValue(AbSimKdAuPosDaten.getCache().get(rec.getIdAuftragspos()).getKdAu().getIdentnummer(), so);
                    else if (!AbSimKdAuPosDaten.getCache().get(rec.getIdAuftragspos()).getIdRahmenposition().equals("") && !AbSimKdAuPosDaten.getCache().get(rec.getIdAuftragspos()).getIdRahmenposition().equals("(0,0,0)"))
                        if (AbSimKdAuPosDaten.getCache().get(AbSimKdAuPosDaten.getCache().get(rec.getIdAuftragspos()).getIdRahmenposition()) != null)
                            if (AbSimKdAuPosDaten.getCache().get(AbSimKdAuPosDaten.getCache().get(rec.getIdAuftragspos()).getIdRahmenposition()).getKdAu() != null)
                                lang = checkStringValue(AbSimKdAuPosDaten.getCache().get(AbSimKdAuPosDaten.getCache().get(rec.getIdAuftragspos()).getIdRahmenposition()).getKdAu().getIdentnummer(), so);
                }

                if (!lang)
                    for (AbSimKdAuDaten ku : rec.getKdAuList())
                        if (ku.getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER))
                        {
                            lang = checkStringValue(ku.getIdentnummer(), so);
                            kurz = false;
                            if (lang) break;
                        }
                if (!lang)
                    for (AbSimKdAuPosDaten po : rec.getKdAuPosList())
                        if (!po.getIdRahmenposition().equals("") && !po.getIdRahmenposition().equals("(0,0,0)"))
                            if (AbSimKdAuPosDaten.getCache().get(po.getIdRahmenposition()) != null)
                            {
                                AbSimKdAuDaten ku = AbSimKdAuPosDaten.getCache().get(po.getIdRahmenposition()).getKdAu();
                                if (ku != null)
                                {
                                    lang = checkStringValue(ku.getIdentnummer(), so);
                                    kurz = false;
                                    if (lang) break;
                                }
                            }

                // Here the emptiness test uses the order list, not the position list.
                if (!lang && (rec.getKdAuList().isEmpty() || kurz))
                    lang = checkStringValue(null, so);

                if (lang)
                    only = true;
                else
                    isOk = false;
            }
    }

    /**
     * Compares dates at day resolution. A null op passes. An operation not listed in the switch
     * also passes. A value <= 0 counts as no date.
     */
    private boolean dateIsValid(SimFilterOperation.Operation op, long value, String filterString)
    {
        boolean result = true;
        if (op != null)
        {
            // Truncates the value to midnight of its day, so that times within the same day
            // compare equal to the filter day.
            String lookingFor = SimDate.getDd(value) + "." + SimDate.getMm(value) + "." + SimDate.getYyyy(value);
            long thatDay = SimDate.getTimestamp(lookingFor);
            long filterLong = getLongFromDate(filterString);
            switch (op)
            {
                case GENAU:
                    result = value > 0 && thatDay == filterLong;
                    break;
                case UNGLEICH:
                    result = value > 0 && thatDay != filterLong;
                    break;
                case LEER:
                    result = value <= 0;
                    break;
                case KLEINER:
                    // Both KLEINER and GROESSER include the filter day itself.
                    result = value > 0 && thatDay <= filterLong;
                    break;
                case GROESSER:
                    result = value > 0 && thatDay >= filterLong;
                    break;
                case NICHTLEER:
                    result = value > 0;
                    break;
            }
        }
        return result;
    }

    /**
     * Converts filter text to a day-start timestamp. An empty string gives 0.
     */
    private long getLongFromDate(String filter)
    {
        long ms = 0;
        if (!filter.equals(""))
        {
            long stamp = SimDate.getTimestamp(filter);
            // A result of 0 means the text did not parse as a date and is read as a day offset.
            if (stamp == 0)
            {
                // no date given: "." means today, otherwise today plus/minus the given number of days
                long now = System.currentTimeMillis();
                String thatDay = SimDate.getDd(now) + "." + SimDate.getMm(now) + "." + SimDate.getYyyy(now);
                ms = SimDate.getTimestamp(thatDay);
                if (!filter.equals("."))
                {
                    // A text starting with "+" adds days. Any other first character subtracts the
                    // number after it. Example: "+2" gives today's midnight plus 172800000 ms, and
                    // "-3" gives today's midnight minus 259200000 ms.
                    if (filter.substring(0, 1).equals("+"))
                        try
                        {
                            // The L suffix makes the multiplication run in long arithmetic, so
                            // large day counts do not overflow int.
                            ms += Integer.parseInt(filter.substring(1)) * 86400000L;
                        } catch (Exception ex)
                        {
                        }
                    else
                        try
                        {
                            ms -= Integer.parseInt(filter.substring(1)) * 86400000L;
                        } catch (Exception ex)
                        {
                        }
                }
            } else
            {
                // A parsed date is normalised to midnight as well, so that it matches the
                // truncated record values in dateIsValid.
                String thatDay = SimDate.getDd(stamp) + "." + SimDate.getMm(stamp) + "." + SimDate.getYyyy(stamp);
                ms = SimDate.getTimestamp(thatDay);
            }
        }
        return ms;
    }
}

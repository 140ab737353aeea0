package de.talrarel.simviewer.views.job;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimClassNameAlias;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimAgStamm;
import de.talrarel.simmodul.data.AbSimArtikelStamm;
import de.talrarel.simmodul.data.AbSimAuDaten;
import de.talrarel.simmodul.data.AbSimBeschaffDaten;
import de.talrarel.simmodul.data.AbSimExtern;
import de.talrarel.simmodul.data.AbSimKdAuDaten;
import de.talrarel.simmodul.data.AbSimKdAuPosDaten;
import de.talrarel.simmodul.data.AbSimKdStamm;
import de.talrarel.simmodul.data.AbSimRSDaten;
import de.talrarel.simmodul.filter.objects.ISimFilterCustomizedVorlage;
import de.talrarel.simmodul.filter.objects.ISimFilterVorlage;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies the selectable values for the job view's filter fields, taken from the simulation
 * caches. Any filterart this class does not list is handed to customVorlage.
 */
@SimClassNameAlias("SimFilter_job")
public class SimFilter_job implements ISimFilterVorlage {
    /**
     * Optional extension. It is consulted only when the built-in branches return no entries, and
     * it stays null unless set elsewhere.
     */
    private ISimFilterCustomizedVorlage customVorlage = null;

    /**
     * Liefert eine Liste String welche der über den Parameter übergebenen Filterbeschreibung
     * entsprechen.
     * Z.B.
     * -filterart = "ID" -> einträge = alle vorhandenen auftrags ids
     * -filterart = "ARTIKELIDENT" -> einträge alle vorhandenen artikel-identnummern...
     * -filterart = "ARTIKELNAME" -> einträge alle vorhandenen artikelnamen...
     * <p/>
     * Der Parameter für -filterart muss genau einem der bestimmten Einträge entsprechen, sonst wird nur
     * das Ergebnis der customVorlage geliefert (falls vorhanden)
     *
     * @param filterart Die beschreibung,des zu filternden Objekts
     * @return die liste mit den einträgen
     */
    @Override
    public List<String> getEntries(String filterart) {
        // Each branch collects the distinct values of one field. contains keeps the first
        // occurrence, so the order follows the cache's key iteration. A null field value can also
        // be taken in once, because contains and add accept null.
        List<String> lsreturn = new ArrayList<String>();

        // filterart must not be null; the comparison is exact and case-sensitive. The branches are
        // independent ifs, but since the names differ, at most one of them matches.
        if (filterart.equals("ID")) {
            for (String key : AbSimAuDaten.getCache().keySet()) {
                AbSimAuDaten auData = (AbSimAuDaten) AbSimAuDaten.getCache().get(key);
                String fId = auData.getId();

                if (!lsreturn.contains(fId)) {
                    lsreturn.listIterator(lsreturn.size()).add(fId);
                }
            }
        }

        if (filterart.equals("JOB")) {
            for (String key : AbSimAuDaten.getCache().keySet()) {
                AbSimAuDaten auData = (AbSimAuDaten) AbSimAuDaten.getCache().get(key);
                String simKey = auData.getSimKey();

                if (!lsreturn.contains(simKey)) {
                    lsreturn.listIterator(lsreturn.size()).add(simKey);
                }
            }
        }

        if (filterart.equals("BA")) {
            for (String key : AbSimAuDaten.getCache().keySet()) {
                AbSimAuDaten auData = (AbSimAuDaten) AbSimAuDaten.getCache().get(key);
                String nrba = auData.getNrBA();

                if (!lsreturn.contains(nrba)) {
                    lsreturn.listIterator(lsreturn.size()).add(nrba);
                }
            }
        }

        if (filterart.equals("TYP")) {
            for (String key : AbSimAuDaten.getCache().keySet()) {
                AbSimAuDaten auData = (AbSimAuDaten) AbSimAuDaten.getCache().get(key);
                // The type code is mapped to its short text through the settings. Types with the
                // same short text merge into one entry.
                String typ = AppSettings.getSetting("MODUL_ABSIMAUDATEN_SHORT_" + auData.getTyp());

                if (!lsreturn.contains(typ)) {
                    lsreturn.listIterator(lsreturn.size()).add(typ);
                }
            }
        }

        if (filterart.equals("ARTIKELIDENT")) {
            for (String key : AbSimAuDaten.getCache().keySet()) {
                AbSimAuDaten auData = (AbSimAuDaten) AbSimAuDaten.getCache().get(key);
                AbSimArtikelStamm artikel = auData.getAuArtikel();

                // Jobs without an article master contribute nothing here, so the list can be
                // shorter than the number of jobs.
                if (artikel != null) {
                    String artIdent = artikel.getIdentnummer();

                    if (!lsreturn.contains(artIdent)) {
                        lsreturn.listIterator(lsreturn.size()).add(artIdent);
                    }
                }
            }
        }

        if (filterart.equals("ARTIKELNAME")) {
            for (String key : AbSimAuDaten.getCache().keySet()) {
                AbSimAuDaten auData = (AbSimAuDaten) AbSimAuDaten.getCache().get(key);
                AbSimArtikelStamm artikel = auData.getAuArtikel();

                if (artikel != null) {
                    String artName = artikel.getArtikelName();

                    if (!lsreturn.contains(artName)) {
                        lsreturn.listIterator(lsreturn.size()).add(artName);
                    }
                }
            }
        }

        if (filterart.equals("KUNDEIDENT")) {
            for (String key : AbSimKdStamm.getCache().keySet()) {
                AbSimKdStamm kdStamm = (AbSimKdStamm) AbSimKdStamm.getCache().get(key);
                String ident = kdStamm.getKundenidentnummer();

                if (!lsreturn.contains(ident)) {
                    lsreturn.listIterator(lsreturn.size()).add(ident);
                }
            }
        }

        if (filterart.equals("KUNDENAME")) {
            for (String key : AbSimKdStamm.getCache().keySet()) {
                AbSimKdStamm kdStamm = (AbSimKdStamm) AbSimKdStamm.getCache().get(key);
                String kname = kdStamm.getKundenname();

                if (!lsreturn.contains(kname)) {
                    lsreturn.listIterator(lsreturn.size()).add(kname);
                }
            }
        }

        if (filterart.equals("SUCHWORT")) {
            for (String key : AbSimAuDaten.getCache().keySet()) {
                AbSimAuDaten auData = (AbSimAuDaten) AbSimAuDaten.getCache().get(key);
                AbSimArtikelStamm artikel = auData.getAuArtikel();

                if (artikel != null) {
                    String suchwort = artikel.getSuchwort();

                    if (!lsreturn.contains(suchwort)) {
                        lsreturn.listIterator(lsreturn.size()).add(suchwort);
                    }
                }
            }
        }

        if (filterart.equals("BESTELLNUMMER")) {
            for (String key : AbSimBeschaffDaten.getCache().keySet()) {
                AbSimBeschaffDaten beDaten = (AbSimBeschaffDaten) AbSimBeschaffDaten.getCache().get(key);
                String bestellnummer = beDaten.getBestellnummer();

                if (!lsreturn.contains(bestellnummer)) {
                    lsreturn.listIterator(lsreturn.size()).add(bestellnummer);
                }
            }
        }

        if (filterart.equals("VERWENDUNG")) {
            for (String key : AbSimAuDaten.getCache().keySet()) {
                AbSimAuDaten auData = (AbSimAuDaten) AbSimAuDaten.getCache().get(key);
                String verwendung = auData.getNrAuftrag();

                if (!lsreturn.contains(verwendung)) {
                    lsreturn.listIterator(lsreturn.size()).add(verwendung);
                }
            }
        }

        if (filterart.equals("KUNDESUCH")) {
            for (String key : AbSimKdStamm.getCache().keySet()) {
                AbSimKdStamm kdStamm = (AbSimKdStamm) AbSimKdStamm.getCache().get(key);
                String suchwort = kdStamm.getSuchwort();

                if (!lsreturn.contains(suchwort)) {
                    lsreturn.listIterator(lsreturn.size()).add(suchwort);
                }
            }
        }

        if (filterart.equals("KUNDENAUFTRAG")) {
            for (String key : AbSimKdAuDaten.getCache().keySet()) {
                AbSimKdAuDaten kdAu = (AbSimKdAuDaten) AbSimKdAuDaten.getCache().get(key);
                // Blanket orders belong to RAHMENAUFTRAG, so they are left out of the normal
                // customer order list.
                if (kdAu.getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
                    continue;
                }

                String ident = kdAu.getIdentnummer();

                if (!lsreturn.contains(ident)) {
                    // listIterator() with no index starts at position 0, so each new ident goes to
                    // the front. The list ends up in reverse order of cache iteration, unlike most
                    // branches, which append at the end.
                    lsreturn.listIterator().add(ident);
                }
            }
        }

        if (filterart.equals("VERKAUFSPOSITION")) {
            for (String key : AbSimKdAuPosDaten.getCache().keySet()) {
                AbSimKdAuPosDaten kdAuPos = (AbSimKdAuPosDaten) AbSimKdAuPosDaten.getCache().get(key);
                // A position with no kdAu is kept here. Only positions whose order is a blanket
                // order are skipped, which is the opposite of what RAHMENPOSITION selects.
                if (kdAuPos.getKdAu() != null && kdAuPos.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
                    continue;
                }

                String verwendung = kdAuPos.getVerwendung();

                if (!lsreturn.contains(verwendung)) {
                    // Inserts at the front, as for KUNDENAUFTRAG: for cache order v1, v2, v3 the
                    // result is [v3, v2, v1].
                    lsreturn.listIterator().add(verwendung);
                }
            }
        }

        if (filterart.equals("AUNOTIZ")) {
            for (String key : AbSimAuDaten.getCache().keySet()) {
                AbSimAuDaten auDaten = (AbSimAuDaten) AbSimAuDaten.getCache().get(key);
                String notiz = auDaten.getSimNotiz();

                // Only the platform's own line.separator is replaced. On a system whose separator
                // is "\r\n", the note "a\r\nb" becomes "a b", but a lone "\n" stays in. The
                // flattened text is what gets deduplicated, so two notes that differ only in that
                // line break count as one entry.
                notiz = notiz.replace(System.getProperty("line.separator"), " ");

                if (!lsreturn.contains(notiz)) {
                    lsreturn.listIterator(lsreturn.size()).add(notiz);
                }
            }
        }

        if (filterart.equals("AGNOTIZ")) {
            for (String key : AbSimAgDaten.getCache().keySet()) {
                AbSimAgDaten agDaten = (AbSimAgDaten) AbSimAgDaten.getCache().get(key);
                String notiz = agDaten.getSimNotiz();

                notiz = notiz.replace(System.getProperty("line.separator"), " ");

                if (!lsreturn.contains(notiz)) {
                    lsreturn.listIterator(lsreturn.size()).add(notiz);
                }
            }
        }

        if (filterart.equals("AUFREETEXT")) {
            for (String key : AbSimAuDaten.getCache().keySet()) {
                AbSimAuDaten auDaten = (AbSimAuDaten) AbSimAuDaten.getCache().get(key);
                String freetext = auDaten.getFreitext();

                freetext = freetext.replace(System.getProperty("line.separator"), " ");

                if (!lsreturn.contains(freetext)) {
                    lsreturn.listIterator(lsreturn.size()).add(freetext);
                }
            }
        }

        if (filterart.equals("AGFREETEXT")) {
            for (String key : AbSimAgDaten.getCache().keySet()) {
                AbSimAgDaten agDaten = (AbSimAgDaten) AbSimAgDaten.getCache().get(key);
                String freetext = agDaten.getFreitext();

                freetext = freetext.replace(System.getProperty("line.separator"), " ");

                if (!lsreturn.contains(freetext)) {
                    lsreturn.listIterator(lsreturn.size()).add(freetext);
                }
            }
        }

        if (filterart.equals("ZEICHNUNGSNUMMER")) {
            for (String key : AbSimArtikelStamm.getCache().keySet()) {
                AbSimArtikelStamm artikelStamm = (AbSimArtikelStamm) AbSimArtikelStamm.getCache().get(key);
                String zeichnungsnr = artikelStamm.getZeichnungsnummer();

                if (!lsreturn.contains(zeichnungsnr)) {
                    lsreturn.listIterator(lsreturn.size()).add(zeichnungsnr);
                }
            }
        }

        if (filterart.equals("AGIDENT")) {
            for (String key : AbSimAgDaten.getCache().keySet()) {
                AbSimAgDaten agDaten = (AbSimAgDaten) AbSimAgDaten.getCache().get(key);

                AbSimAgStamm agStamm = agDaten.getAgStamm();
                // Operations without an operation master are skipped.
                if (agStamm != null) {
                    String agIdent = agStamm.getAgIdentNummer();

                    if (!lsreturn.contains(agIdent)) {
                        lsreturn.listIterator(lsreturn.size()).add(agIdent);
                    }
                }
            }
        }

        if (filterart.equals("AGNAME")) {
            for (String key : AbSimAgDaten.getCache().keySet()) {
                AbSimAgDaten agDaten = (AbSimAgDaten) AbSimAgDaten.getCache().get(key);

                AbSimAgStamm agStamm = agDaten.getAgStamm();
                if (agStamm != null) {
                    String agName = agStamm.getAgstammName();

                    if (!lsreturn.contains(agName)) {
                        lsreturn.listIterator(lsreturn.size()).add(agName);
                    }
                }
            }
        }

        if (filterart.equals("AGSUCHWORT")) {
            for (String key : AbSimAgDaten.getCache().keySet()) {
                AbSimAgDaten agDaten = (AbSimAgDaten) AbSimAgDaten.getCache().get(key);

                AbSimAgStamm agStamm = agDaten.getAgStamm();
                if (agStamm != null) {
                    String agSuchwort = agStamm.getSuchwort();

                    if (!lsreturn.contains(agSuchwort)) {
                        lsreturn.listIterator(lsreturn.size()).add(agSuchwort);
                    }
                }
            }
        }

        if (filterart.equals("LAGERGRUPPE")) {
            for (String key : AbSimAuDaten.getCache().keySet()) {
                AbSimAuDaten abSimAu = (AbSimAuDaten) AbSimAuDaten.getCache().get(key);
                String lagergruppe = abSimAu.getLagergruppe();

                if (!lsreturn.contains(lagergruppe)) {
                    lsreturn.listIterator(lsreturn.size()).add(lagergruppe);
                }
            }
        }

        if (filterart.equals("ABT")) {
            for (String key : AbSimAuDaten.getCache().keySet()) {
                AbSimAuDaten abSimAu = (AbSimAuDaten) AbSimAuDaten.getCache().get(key);

                // Only jobs with a department contribute, and departments shared by several jobs
                // appear once.
                if (abSimAu.getAbteilung() != null) {
                    String abtName = abSimAu.getAbteilung().getAbteilungName();

                    if (!lsreturn.contains(abtName)) {
                        lsreturn.listIterator(lsreturn.size()).add(abtName);
                    }
                }
            }
        }

        if (filterart.equals("ABTNUMMER")) {
            for (String key : AbSimAuDaten.getCache().keySet()) {
                AbSimAuDaten abSimAu = (AbSimAuDaten) AbSimAuDaten.getCache().get(key);

                if (abSimAu.getAbteilung() != null) {
                    String abtNummer = abSimAu.getAbteilung().getIdentnummer();

                    if (!lsreturn.contains(abtNummer)) {
                        lsreturn.listIterator(lsreturn.size()).add(abtNummer);
                    }
                }
            }
        }

        if (filterart.equals("ABTSUCH")) {
            for (String key : AbSimAuDaten.getCache().keySet()) {
                AbSimAuDaten abSimAu = (AbSimAuDaten) AbSimAuDaten.getCache().get(key);

                if (abSimAu.getAbteilung() != null) {
                    String abtSuch = abSimAu.getAbteilung().getSuchwort();

                    if (!lsreturn.contains(abtSuch)) {
                        lsreturn.listIterator(lsreturn.size()).add(abtSuch);
                    }
                }
            }
        }

        if (filterart.equals("DISPONENT")) {
            for (String key : AbSimAuDaten.getCache().keySet()) {
                AbSimAuDaten abSimAu = (AbSimAuDaten) AbSimAuDaten.getCache().get(key);

                // Jobs without a dispatcher are skipped.
                if (abSimAu.getDisponent() != null) {
                    String name = abSimAu.getDisponent().getName();

                    if (!lsreturn.contains(name)) {
                        lsreturn.listIterator(lsreturn.size()).add(name);
                    }
                }
            }
        }

        if (filterart.equals("DISPONENTNUMMER")) {
            for (String key : AbSimAuDaten.getCache().keySet()) {
                AbSimAuDaten abSimAu = (AbSimAuDaten) AbSimAuDaten.getCache().get(key);

                if (abSimAu.getDisponent() != null) {
                    String ident = abSimAu.getDisponent().getIdentnummer();

                    if (!lsreturn.contains(ident)) {
                        lsreturn.listIterator(lsreturn.size()).add(ident);
                    }
                }
            }
        }

        if (filterart.equals("DISPONENTSUCH")) {
            for (String key : AbSimAuDaten.getCache().keySet()) {
                AbSimAuDaten abSimAu = (AbSimAuDaten) AbSimAuDaten.getCache().get(key);

                if (abSimAu.getDisponent() != null) {
                    String such = abSimAu.getDisponent().getSuchwort();

                    if (!lsreturn.contains(such)) {
                        lsreturn.listIterator(lsreturn.size()).add(such);
                    }
                }
            }
        }

        if (filterart.equals("POSITIONSTEXT")) {
            for (String key : AbSimAgDaten.getCache().keySet()) {
                AbSimAgDaten agDaten = (AbSimAgDaten) AbSimAgDaten.getCache().get(key);

                String posText = agDaten.getPositionstext();

                // Operation texts and job texts go into the same list. A text that appears in both
                // is listed once, in the position where it first came from the operation cache.
                posText = posText.replace(System.getProperty("line.separator"), " ");

                if (!lsreturn.contains(posText)) {
                    lsreturn.listIterator(lsreturn.size()).add(posText);
                }
            }
            for (String key : AbSimAuDaten.getCache().keySet()) {
                AbSimAuDaten auDaten = (AbSimAuDaten) AbSimAuDaten.getCache().get(key);

                String posText = auDaten.getPositionstext();

                posText = posText.replace(System.getProperty("line.separator"), " ");

                if (!lsreturn.contains(posText)) {
                    lsreturn.listIterator(lsreturn.size()).add(posText);
                }
            }
        }

        if (filterart.equals("DISPOA")) {
            for (String key : AbSimAuDaten.getCache().keySet()) {
                AbSimAuDaten abSimAu = (AbSimAuDaten) AbSimAuDaten.getCache().get(key);

                String dispoArt = abSimAu.getDispoart();

                if (!lsreturn.contains(dispoArt)) {
                    lsreturn.listIterator(lsreturn.size()).add(dispoArt);
                }
            }
        }

        if (filterart.equals("PROJEKT")) {
            for (String key : AbSimAuDaten.getCache().keySet()) {
                AbSimAuDaten abSimAu = (AbSimAuDaten) AbSimAuDaten.getCache().get(key);

                AbSimExtern projekt = abSimAu.getProjekt();
                // Jobs without a project are skipped. Several jobs of one project give a single
                // entry.
                if (projekt != null) {
                    String projName = projekt.getName();

                    if (!lsreturn.contains(projName)) {
                        lsreturn.listIterator(lsreturn.size()).add(projName);
                    }
                }
            }
        }

        if (filterart.equals("PROJEKTNUMMER")) {
            for (String key : AbSimAuDaten.getCache().keySet()) {
                AbSimAuDaten abSimAu = (AbSimAuDaten) AbSimAuDaten.getCache().get(key);

                AbSimExtern projekt = abSimAu.getProjekt();
                if (projekt != null) {
                    String projNummer = projekt.getNummer();

                    if (!lsreturn.contains(projNummer)) {
                        lsreturn.listIterator(lsreturn.size()).add(projNummer);
                    }
                }
            }
        }

        if (filterart.equals("PROJEKTSUCH")) {
            for (String key : AbSimAuDaten.getCache().keySet()) {
                AbSimAuDaten abSimAu = (AbSimAuDaten) AbSimAuDaten.getCache().get(key);

                AbSimExtern projekt = abSimAu.getProjekt();
                if (projekt != null) {
                    String projsuchwort = projekt.getSuchwort();

                    if (!lsreturn.contains(projsuchwort)) {
                        lsreturn.listIterator(lsreturn.size()).add(projsuchwort);
                    }
                }
            }
        }

        if (filterart.equals("PAKETSCHL")) {
            for (String key : AbSimAgDaten.getCache().keySet()) {
                AbSimAgDaten abSimAg = (AbSimAgDaten) AbSimAgDaten.getCache().get(key);

                String paketschluessel = abSimAg.getPaketschluessel();

                if (!lsreturn.contains(paketschluessel)) {
                    lsreturn.listIterator(lsreturn.size()).add(paketschluessel);
                }
            }
        }

        if (filterart.equals("ABNRPO")) {
            for (String key : AbSimAuDaten.getCache().keySet()) {
                AbSimAuDaten abSimAu = (AbSimAuDaten) AbSimAuDaten.getCache().get(key);

                String abnrpo = abSimAu.getAbnrpo();

                if (!lsreturn.contains(abnrpo)) {
                    lsreturn.listIterator(lsreturn.size()).add(abnrpo);
                }
            }
        }

        if (filterart.equals("RESSSUCHWORT")) {
            for (String key : AbSimRSDaten.getCache().keySet()) {
                AbSimRSDaten abSimRS = (AbSimRSDaten) AbSimRSDaten.getCache().get(key);

                String suchwort = abSimRS.getSuchwort();

                if (!lsreturn.contains(suchwort)) {
                    lsreturn.listIterator(lsreturn.size()).add(suchwort);
                }
            }
        }

        if (filterart.equals("RESSIDENT")) {
            for (String key : AbSimRSDaten.getCache().keySet()) {
                AbSimRSDaten abSimRS = (AbSimRSDaten) AbSimRSDaten.getCache().get(key);

                String ident = abSimRS.getIdentnr();

                if (!lsreturn.contains(ident)) {
                    lsreturn.listIterator(lsreturn.size()).add(ident);
                }
            }
        }

        if (filterart.equals("RESSNAME")) {
            for (String key : AbSimRSDaten.getCache().keySet()) {
                AbSimRSDaten abSimRS = (AbSimRSDaten) AbSimRSDaten.getCache().get(key);

                String name = abSimRS.getBezeichnung();

                if (!lsreturn.contains(name)) {
                    lsreturn.listIterator(lsreturn.size()).add(name);
                }
            }
        }

        if (filterart.equals("MATERIALAVAILABILITY")) {
            // The values come from settings with this prefix, not from cached data. There is no
            // contains check, so equal setting values appear more than once.
            for (String key : AppSettings.getSettingsKeysWithPrefix("MODUL_ABSIMAGDATEN_MATERIAL_AVAILABILITY_")) {
                lsreturn.listIterator(lsreturn.size()).add(AppSettings.getSetting(key));
            }
        }

        if (filterart.equals("SPERRWIRKUNG")) {
            for (String key : AbSimArtikelStamm.getCache().keySet()) {
                AbSimArtikelStamm abSimArt = (AbSimArtikelStamm) AbSimArtikelStamm.getCache().get(key);

                // The stored lock effect is upper-cased before the settings lookup, so "soft" and
                // "SOFT" resolve to the same key. A code with no matching setting gives null, and
                // the null check leaves it out.
                String sperrwirkung = AppSettings.getSetting("MODUL_ABSIMAUDATEN_SPERRWIRKUNG_" + abSimArt.getSperrwirkung().toUpperCase());

                // Unmapped codes are skipped, and mapped texts are kept once.
                if ((sperrwirkung != null) && (!lsreturn.contains(sperrwirkung))) {
                    lsreturn.listIterator(lsreturn.size()).add(sperrwirkung);
                }
            }
        }

        if (filterart.equals("SPERRGRUND")) {
            for (String key : AbSimArtikelStamm.getCache().keySet()) {
                AbSimArtikelStamm abSimArt = (AbSimArtikelStamm) AbSimArtikelStamm.getCache().get(key);

                String grund = abSimArt.getSperrgrund();

                if (!lsreturn.contains(grund)) {
                    lsreturn.listIterator(lsreturn.size()).add(grund);
                }
            }
        }

        if (filterart.equals("SPERRHINWEIS")) {
            for (String key : AbSimArtikelStamm.getCache().keySet()) {
                AbSimArtikelStamm abSimArt = (AbSimArtikelStamm) AbSimArtikelStamm.getCache().get(key);

                String grund = abSimArt.getSperrhinweis();

                if (!lsreturn.contains(grund)) {
                    lsreturn.listIterator(lsreturn.size()).add(grund);
                }
            }
        }

        if (filterart.equals("SPERRKONFIGURATION")) {
            for (String key : AbSimArtikelStamm.getCache().keySet()) {
                AbSimArtikelStamm abSimArt = (AbSimArtikelStamm) AbSimArtikelStamm.getCache().get(key);

                String grund = abSimArt.getSperrkonfiguration();

                if (!lsreturn.contains(grund)) {
                    lsreturn.listIterator(lsreturn.size()).add(grund);
                }
            }
        }

        if (filterart.equals("VERWERBTXT")) {
            for (String key : AbSimAuDaten.getCache().keySet()) {
                AbSimAuDaten abSimAu = (AbSimAuDaten) AbSimAuDaten.getCache().get(key);

                String txt = abSimAu.getVerwerbtxt();

                if (!lsreturn.contains(txt)) {
                    lsreturn.listIterator(lsreturn.size()).add(txt);
                }
            }
        }

        if (filterart.equals("BASISARTIKEL")) {
            for (String key : AbSimArtikelStamm.getCache().keySet()) {
                AbSimArtikelStamm abSimArt = (AbSimArtikelStamm) AbSimArtikelStamm.getCache().get(key);

                String txt = abSimArt.getBasisartikelname();

                if (!lsreturn.contains(txt)) {
                    lsreturn.listIterator(lsreturn.size()).add(txt);
                }
            }
        }

        if (filterart.equals("INDEX")) {
            for (String key : AbSimArtikelStamm.getCache().keySet()) {
                AbSimArtikelStamm abSimArt = (AbSimArtikelStamm) AbSimArtikelStamm.getCache().get(key);

                String txt = abSimArt.getArtikelindex();

                if (!lsreturn.contains(txt)) {
                    lsreturn.listIterator(lsreturn.size()).add(txt);
                }
            }
        }

        if (filterart.equals("ARTIKELSTATUS")) {
            for (String key : AbSimArtikelStamm.getCache().keySet()) {
                AbSimArtikelStamm abSimArt = (AbSimArtikelStamm) AbSimArtikelStamm.getCache().get(key);

                String txt = abSimArt.getArtikelstatus();

                if (!lsreturn.contains(txt)) {
                    lsreturn.listIterator(lsreturn.size()).add(txt);
                }
            }
        }

        if (filterart.equals("BASISARTIKELSUCHWORT")) {
            for (String key : AbSimArtikelStamm.getCache().keySet()) {
                AbSimArtikelStamm abSimArt = (AbSimArtikelStamm) AbSimArtikelStamm.getCache().get(key);

                String txt = abSimArt.getBasisartikelsuchwort();

                if (!lsreturn.contains(txt)) {
                    lsreturn.listIterator(lsreturn.size()).add(txt);
                }
            }
        }

        if (filterart.equals("BASISARTIKELNUMMER")) {
            for (String key : AbSimArtikelStamm.getCache().keySet()) {
                AbSimArtikelStamm abSimArt = (AbSimArtikelStamm) AbSimArtikelStamm.getCache().get(key);

                String txt = abSimArt.getBasisartikelnummer();

                if (!lsreturn.contains(txt)) {
                    lsreturn.listIterator(lsreturn.size()).add(txt);
                }
            }
        }

        if (filterart.equals("RAHMENAUFTRAG")) {
            for (String key : AbSimKdAuDaten.getCache().keySet()) {
                AbSimKdAuDaten kdAu = (AbSimKdAuDaten) AbSimKdAuDaten.getCache().get(key);
                if (kdAu.getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
                    String ident = kdAu.getIdentnummer();

                    if (!lsreturn.contains(ident)) {
                        // Inserts at the front, so blanket order idents come back in reverse
                        // iteration order.
                        lsreturn.listIterator().add(ident);
                    }
                }
            }
        }

        if (filterart.equals("RAHMENPOSITION")) {
            for (String key : AbSimKdAuPosDaten.getCache().keySet()) {
                AbSimKdAuPosDaten kdAuPos = (AbSimKdAuPosDaten) AbSimKdAuPosDaten.getCache().get(key);
                // A position without kdAu is excluded here, while VERKAUFSPOSITION includes it.
                // Together the two filters cover every position exactly once.
                if (kdAuPos.getKdAu() != null && kdAuPos.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
                    String verwendung = kdAuPos.getVerwendung();

                    if (!lsreturn.contains(verwendung)) {
                        // Inserts at the front, so positions come back in reverse iteration order.
                        lsreturn.listIterator().add(verwendung);
                    }
                }
            }
        }

        // Only an empty result falls back to customVorlage. A built-in filterart that finds
        // nothing also reaches the fallback, and its result then replaces the empty list.
        if (lsreturn.size() == 0) {
            if (customVorlage != null) {
                // da bis dato nichts gefunden wurde könnte man sicherheitshalber die zusatzfilter aufrufen

                lsreturn = customVorlage.getEntries(filterart);
            }
        }

        // The result is never null when customVorlage is absent. It can be empty, and it is a new
        // list on each call.
        return lsreturn;
    }

}

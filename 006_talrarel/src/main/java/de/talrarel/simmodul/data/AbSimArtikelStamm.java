/*
 * Holds article master data read from one split record, mapping each column by fixed position to a
 * field, and registers every instance in a static cache keyed by the article id. Only column 0 is
 * required; any trailing columns missing from a shorter record keep their empty defaults. getFarbe
 * turns the stored color text into a java.awt.Color on demand. getSimKey exposes the article name
 * rather than the id.
 */
package de.talrarel.simmodul.data;

import de.talrarel.simmodul.basics.interfaces.ISimBusinessObject;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

public class AbSimArtikelStamm implements ISimBusinessObject {

	private static final long serialVersionUID = 1L;
	/* cache initialisieren */
	private static final Map<String, AbSimArtikelStamm> cache = new HashMap<String, AbSimArtikelStamm>();
	
	private String idArtikel = "";
	
	private String identnummer = "";
	
	private String suchwort = "";
	
	private String artikelName = "";
	
	/**
	 * Raw color text, expected as three space-separated integers and converted only in getFarbe.
	 */
	private String farbe = "";
	
	private String einheit = "";
	
	private String zeichnungsnummer = "";
	
	private String dateianhang1 = "";
	
	private String dateianhang2 = "";
	
	private String foto1 = "";
	
	private String foto2 = "";
	
	private String foto3 = "";
	
	/**
	 * Set from column 12; stays false when the record is shorter.
	 */
	private boolean Packmittel = false;
	
	private String sperrwirkung = "";
	
	private String sperrkonfiguration = "";
	
	private String sperrhinweis = "";
	
	private String sperrgrund = "";
	
	private String basisartikel = "";
	
	private String artikelindex = "";
	
	private String artikelstatus = "";
	
	private String basisartikelsuchwort = "";
	
	private String basisartikelnummer = "";

	/**
	 * Strings are interned, so equal values across many articles share one instance; a record
	 * holding only an id yields an article whose other fields are all empty.
	 */
	public AbSimArtikelStamm(String[] line) {
		this.idArtikel = line[0].intern();

		if (line.length > 1) {
			setIdentnummer(line[1].intern());
		}

		if (line.length > 2) {
			setSuchwort(line[2].intern());
		}

		if (line.length > 3) {
			setArtikelName(line[3].intern());
		}

		if (line.length > 4) {
			setFarbe(line[4].intern());
		}

		if (line.length > 5) {
			setEinheit(line[5].intern());
		}

		if (line.length > 6) {
			setZeichnungsnummer(line[6].intern());
		}

		if (line.length > 7) {
			setDateianhang1(line[7].intern());
		}

		if (line.length > 8) {
			setDateianhang2(line[8].intern());
		}

		if (line.length > 9) {
			setFoto1(line[9].intern());
		}

		if (line.length > 10) {
			setFoto2(line[10].intern());
		}

		if (line.length > 11) {
			setFoto3(line[11].intern());
		}

		if (line.length > 12) {

			// Only "1", after trimming surrounding spaces, sets the flag; "0", blanks or any other
			// text leave it false.
			if (line[12].trim().equals("1")) {
				setPackmittel(true);
			} else {
				setPackmittel(false);
			}
		}

		if (line.length > 13) {
			setSperrwirkung(line[13].intern());
		}

		if (line.length > 14) {
			setSperrkonfiguration(line[14].intern());
		}

		if (line.length > 15) {
			setSperrhinweis(line[15].intern());
		}

		if (line.length > 16) {
			setSperrgrund(line[16].intern());
		}

		if (line.length > 17) {
			setBasisartikel(line[17].intern());
		}

		if (line.length > 18) {
			setArtikelindex(line[18].intern());
		}

		if (line.length > 19) {
			setArtikelstatus(line[19].intern());
		}

		if (line.length > 20) {
			setBasisartikelsuchwort(line[20].intern());
		}

		if (line.length > 21) {
			setBasisartikelnummer(line[21].intern());
		}

		// A later record with the same id replaces the earlier entry in the cache.
		cache.put(idArtikel, this);
	}
	
	@Override
	public String getId() {
		return this.idArtikel;
	}

	/**
	 * Changes only the field; the cache entry stays under the id given at construction.
	 */
	public void setIdArtikel(String idArtikel) {
		this.idArtikel = idArtikel;
	}

	public String getIdentnummer() {
		return identnummer;
	}

	public void setIdentnummer(String identnummer) {
		this.identnummer = identnummer;
	}

	public String getSuchwort() {
		return suchwort;
	}

	public void setSuchwort(String suchwort) {
		this.suchwort = suchwort;
	}

	public String getArtikelName() {
		return artikelName;
	}

	public void setArtikelName(String artikelName) {
		this.artikelName = artikelName;
	}

	/**
	 * Returns null in these cases: empty text, not exactly three parts, a non-integer part, or a
	 * component outside 0 to 255, which makes the Color constructor throw. E.g. "255 128 0" gives
	 * Color(255,128,0), while "255,128,0" splits into one part and gives null.
	 */
	public Color getFarbe() {
		Color fc = null;
		if (!farbe.equals("")) {
			// Splits on single spaces, so "255  128 0" with a double space yields four parts and
			// fails the count check.
			String[] split = farbe.split(" ");
			if (split.length == 3) {
				try {
					fc = new Color(Integer.parseInt(split[0]), Integer.parseInt(split[1]), Integer.parseInt(split[2]));
				} catch (Exception ex) {
				}
			}
		}
		return fc;
	}

	public void setFarbe(String farbe) {
		this.farbe = farbe;
	}

	public String getEinheit() {
		return einheit;
	}

	public void setEinheit(String einheit) {
		this.einheit = einheit;
	}

	public String getZeichnungsnummer() {
		return zeichnungsnummer;
	}

	public void setZeichnungsnummer(String zeichnungsnummer) {
		this.zeichnungsnummer = zeichnungsnummer;
	}

	public String getDateianhang1() {
		return dateianhang1;
	}

	public void setDateianhang1(String dateianhang1) {
		this.dateianhang1 = dateianhang1;
	}

	public String getDateianhang2() {
		return dateianhang2;
	}

	public void setDateianhang2(String dateianhang2) {
		this.dateianhang2 = dateianhang2;
	}

	public String getFoto1() {
		return foto1;
	}

	public void setFoto1(String foto1) {
		this.foto1 = foto1;
	}

	public String getFoto2() {
		return foto2;
	}

	public void setFoto2(String foto2) {
		this.foto2 = foto2;
	}

	public String getFoto3() {
		return foto3;
	}

	public void setFoto3(String foto3) {
		this.foto3 = foto3;
	}

	public boolean isPackmittel() {
		return Packmittel;
	}

	public void setPackmittel(boolean packmittel) {
		Packmittel = packmittel;
	}

	public String getSperrwirkung() {
		return sperrwirkung;
	}

	public void setSperrwirkung(String sperrwirkung) {
		this.sperrwirkung = sperrwirkung;
	}

	public String getSperrgrund() {
		return sperrgrund;
	}

	public void setSperrgrund(String sperrgrund) {
		this.sperrgrund = sperrgrund;
	}

	public String getSperrkonfiguration() {
		return sperrkonfiguration;
	}

	public void setSperrkonfiguration(String sperrkonfiguration) {
		this.sperrkonfiguration = sperrkonfiguration;
	}

	public String getSperrhinweis() {
		return sperrhinweis;
	}

	public void setSperrhinweis(String sperrhinweis) {
		this.sperrhinweis = sperrhinweis;
	}

	/**
	 * Despite the getter's name, it returns the value stored by setBasisartikel from column 17.
	 */
	public String getBasisartikelname() {
		return basisartikel;
	}

	public void setBasisartikel(String basisartikel) {
		this.basisartikel = basisartikel;
	}

	public String getArtikelindex() {
		return artikelindex;
	}

	public void setArtikelindex(String artikelindex) {
		this.artikelindex = artikelindex;
	}

	public String getArtikelstatus() {
		return artikelstatus;
	}

	public void setArtikelstatus(String artikelstatus) {
		this.artikelstatus = artikelstatus;
	}

	public String getBasisartikelsuchwort() {
		return basisartikelsuchwort;
	}

	public void setBasisartikelsuchwort(String basisartikelsuchwort) {
		this.basisartikelsuchwort = basisartikelsuchwort;
	}

	public String getBasisartikelnummer() {
		return basisartikelnummer;
	}

	public void setBasisartikelnummer(String basisartikelnummer) {
		this.basisartikelnummer = basisartikelnummer;
	}

	
	/**
	 * Static map from article id to instance, filled by the constructor.
	 */
	public static Map<String, AbSimArtikelStamm> getCache() {
		return cache;
	}

	@Override
	public String getSimKey() {
		// Uses the article name, not the id, so articles with equal names share a key.
		return this.artikelName;
	}

	@Override
	public String getSimClassName() {
		return "AbSimArtikelStamm";
	}
	
	
	
	
}

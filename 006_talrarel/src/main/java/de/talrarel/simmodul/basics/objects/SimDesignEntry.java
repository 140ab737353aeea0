package de.talrarel.simmodul.basics.objects;

/**
 * Mapping Key --> Design, ID, Name
 */
public class SimDesignEntry {
    /**
     * key, kindOfEntry and floatOrIntClass have no setters, so they stay fixed after construction.
     * All other fields can be changed.
     */
    private int key = 0;
    private String kindOfEntry = "";
    private String id = "";
    private String entryname = "";
    private int red = 0;
    private int green = 0;
    private int blue = 0;
    /**
     * A value range is held in both float and int form. floatOrIntClass is passed alongside the
     * range and is only stored and returned here.
     */
    private float fromValueFloat = 0f;
    private float toValueFloat = 0f;
    private int fromValueInt = 0;
    private int toValueInt = 0;
    private String textValue = "";

    private boolean isShowing = false;
    /**
     * Stays null unless the constructor is given a class.
     */
    private Class<?> floatOrIntClass = null;

    /**
     * Konstruktor
     *
     * @param kindOfEntry    Art des Designeintrags
     * @param key            Eindeutiger Schluessel
     * @param id             ID des Eintrags
     * @param entryname      Name des Eintrags
     * @param red            Rot-Anteil der Farbe
     * @param green          Gruen-Anteil der Farbe
     * @param blue           Blau-Anteil der Farbe
     * @param fromValueFloat Untere Grenze (float)
     * @param toValueFloat   Obere Grenze (float)
     * @param fromValueInt   Untere Grenze (int)
     * @param toValueInt     Obere Grenze (int)
     * @param textValue      Text-Wert des Eintrags
     * @param isShowing      Ob der Eintrag dargestellt wird
     * @param floatOrIntClass Klasse fuer den Float/Int-Bereich
     */
    public SimDesignEntry(String kindOfEntry, int key, String id, String entryname, int red, int green, int blue, float fromValueFloat, float toValueFloat, int fromValueInt, int toValueInt, String textValue, boolean isShowing, Class<?> floatOrIntClass) {
        this.kindOfEntry = kindOfEntry;
        this.key = key;
        this.id = id;
        this.entryname = entryname;
        this.red = red;
        this.green = green;
        this.blue = blue;

        this.fromValueFloat = fromValueFloat;
        this.toValueFloat = toValueFloat;
        this.fromValueInt = fromValueInt;
        this.toValueInt = toValueInt;

        this.textValue = textValue;
        this.isShowing = isShowing;
        this.floatOrIntClass = floatOrIntClass;

    }

    /**
     * Einen Key auslesen
     *
     * @return Key
     */
    public int getKey() {
        return key;
    }

    /**
     * Eine ID auslesen
     *
     * @return ID
     */
    public String getId() {
        return id;
    }

    /**
     * einen Namen auslesen
     *
     * @return Name
     */
    public String getEntryName() {
        return entryname;
    }

    /**
     * Auslesen von Rot
     *
     * @return Rot
     */
    public int getRed() {
        return red;
    }

    /**
     * Auslesen von Gruen
     *
     * @return Gruen
     */
    public int getGreen() {
        return green;
    }

    /**
     * Auslesen von Blau
     *
     * @return Blau
     */
    public int getBlue() {
        return blue;
    }

    /**
     * Sichtbarkeit auslesen
     *
     * @return Anzeige ja oder nein
     */
    public boolean isShowing() {
        return isShowing;
    }

    /**
     * Float-Inhalt auslesen
     *
     * @return Float-Inhalt
     */
    public float getFromValueFloat() {
        return fromValueFloat;
    }

    /**
     * Float-Inhalt auslesen
     *
     * @return Float-Inhalt
     */
    public float getToValueFloat() {
        return toValueFloat;
    }

    /**
     * Interger-Inhalt auslesen
     *
     * @return Interger-Inhalt
     */
    public int getFromValueInt() {
        return fromValueInt;
    }

    /**
     * Interger-Inhalt auslesen
     *
     * @return Interger-Inhalt
     */
    public int getToValueInt() {
        return toValueInt;
    }

    /**
     * eine ID setzten
     *
     * @param sID ID
     */
    public void setId(String sID) {
        this.id = sID;
    }

    /**
     * einen Namen setzten
     *
     * @param sName Name
     */
    public void setEntryName(String sName) {
        this.entryname = sName;
    }

    /**
     * Rot setzen
     *
     * @param iR Rot
     */
    public void setRed(int iR) {
        this.red = iR;
    }

    /**
     * Gruen setzten
     *
     * @param iG Gruen
     */
    public void setGreen(int iG) {
        this.green = iG;
    }

    /**
     * Blau setzten
     *
     * @param iB Blau
     */
    public void setBlue(int iB) {
        this.blue = iB;
    }

    /**
     * Sichtbarkeit setzen
     *
     * @param bIsShowing ob sichtbar oder nicht
     */
    public void setShowing(boolean bIsShowing) {
        this.isShowing = bIsShowing;
    }

    /**
     * Float-Inhalt setzen
     *
     * @param value Float-Inhalt
     */
    public void setFromValueFloat(float value) {
        this.fromValueFloat = value;
    }

    /**
     * Float-Inhalt setzen
     *
     * @param value Float-Inhalt
     */
    public void setToValueFloat(float value) {
        this.toValueFloat = value;
    }

    /**
     * integer-Inhalt setzen
     *
     * @param value Integer-Inhalt
     */
    public void setFromValueInt(int value) {
        this.fromValueInt = value;
    }

    /**
     * integer-Inhalt setzen
     *
     * @param value Integer-Inhalt
     */
    public void setToValueInt(int value) {
        this.toValueInt = value;
    }

    /**
     * Liefert die Art des Eintrags
     *
     * @return Art des Eintrags
     */
    public String getKindOfEntry() {
        return kindOfEntry;
    }

    /**
     * Liefert den Textwert des Eintrags
     *
     * @return Textwert
     */
    public String getTextValue() {
        return textValue;
    }

    /**
     * Setzt ggf. den Textwert
     *
     * @param textValue
     */
    public void setTextValue(String textValue) {
        this.textValue = textValue;
    }

    /**
     * Liefert die Klasse fuer den Float/Int-Bereich
     *
     * @return Klasse
     */
    public Class<?> getFloatOrIntClass() {
        return floatOrIntClass;
    }

    /**
     * Erstellt eine Kopie des Objekts
     *
     * @return neue Instanz mit gleichen Werten
     */
    public SimDesignEntry copy() {
        // copy creates a new object with the same field values. The strings and the Class
        // reference are shared with the original, not duplicated.
        return new SimDesignEntry(kindOfEntry, key, id, entryname, red, green, blue, fromValueFloat, toValueFloat, fromValueInt, toValueInt, textValue, isShowing, floatOrIntClass);
    }

}

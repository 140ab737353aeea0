package de.talrarel.simmodul.filter.objects;

/**
 * A single filter condition: a key compared with a value through an operation, typed by dataTyp.
 */
public class SimFilterEntry {

    private String key = "";
    /**
     * Stays null until it is set, unlike the String fields, which start as empty strings.
     */
    private SimFilterOperation.Operation op = null;
    private String value = "";
    private String dataTyp = "";
    private boolean allOps = false;

    public SimFilterEntry() {
    }

    public SimFilterEntry(String key, SimFilterOperation.Operation op, String value, String dataTyp, boolean allOps) {
        this.key = key;
        this.op = op;
        this.value = value;
        this.dataTyp = dataTyp;
        this.allOps = allOps;

    }

    /**
     * Returns the key
     *
     * @return
     */
    public String getKey() {
        return key;
    }

    /**
     * Sets the key
     *
     * @param key value to set
     */
    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Returns the value
     *
     * @return
     */
    public String getValue() {
        return value;
    }

    /**
     * Sets the value
     *
     * @param value value to set
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Returns the dataTyp
     *
     * @return
     */
    public String getDataTyp() {
        return dataTyp;
    }

    /**
     * Sets the dataTyp
     *
     * @param dataTyp value to set
     */
    public void setDataTyp(String dataTyp) {
        this.dataTyp = dataTyp;
    }

    public SimFilterOperation.Operation getOp() {
        return op;
    }

    public void setOp(SimFilterOperation.Operation op) {
        this.op = op;
    }

    /**
     * Returns the allOps
     *
     * @return
     */
    public boolean isAllOps() {
        return allOps;
    }

    /**
     * Sets the allOps
     *
     * @param allOps value to set
     */
    public void setAllOps(boolean allOps) {
        this.allOps = allOps;
    }

    /**
     * Shallow copy: the Strings and the enum constant are shared, which is harmless because both
     * are immutable.
     */
    public SimFilterEntry copy() {
        return new SimFilterEntry(getKey(), getOp(), getValue(), getDataTyp(), isAllOps());

    }

}

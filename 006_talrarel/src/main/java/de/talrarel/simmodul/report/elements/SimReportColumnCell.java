/*
 * A plain holder for four attributes of a report column cell: index, color, font and height. All
 * four are kept as strings with no parsing or checks. Every field starts null until its setter
 * runs.
 */
package de.talrarel.simmodul.report.elements;

public class SimReportColumnCell {

    /**
     * The index is text, so any numeric use has to parse it first.
     */
    private String colIndex;
    private String colColor;
    private String colFont;
    private String colHeight;

    public String getColIndex() {
        return colIndex;
    }

    public void setColIndex(String colIndex) {
        this.colIndex = colIndex;
    }

    public String getColColor() {
        return colColor;
    }

    public void setColColor(String colColor) {
        this.colColor = colColor;
    }

    public String getColFont() {
        return colFont;
    }

    public void setColFont(String colFont) {
        this.colFont = colFont;
    }

    public String getColHeight() {
        return colHeight;
    }

    public void setColHeight(String colHeight) {
        this.colHeight = colHeight;
    }
}

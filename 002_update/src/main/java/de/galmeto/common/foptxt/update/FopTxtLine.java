/*
 * Parses one fop.txt line into whitespace-separated fields and derives an id that matches the same
 * entry across files. A line needs at least seven fields, or eight when it starts with #, to be
 * split into screen number, command, event, key, variable, section and program, with an optional
 * [C] or [S] marker before the program. The id joins those fields with | and, for lines that are
 * not relevant, also appends the trimmed text, so such lines are told apart by content.
 */
package de.galmeto.common.foptxt.update;

public class FopTxtLine {

    public static final String ANY = "*";

    public static final String COMMENTARY_STRING = "#";

    public static final String CONTINUITY_CONTINUE = "[C]";
    public static final String CONTINUITY_STOP = "[S]";

    // any screen number uses SCREEN_ANY
    private static final int SCREEN_ANY = -1;
    // SCREEN_UNDEFINED for unsupported "normal" (non commented lines) screen numbers like -> M
    private static final int SCREEN_UNDEFINED = -10;

    // becomes invalid and obsolete after comparing lines
    @Deprecated
    private int originalLineNumber = -1;

    private boolean isCommented = false;
    private boolean isContinuityDefined = false;
    private boolean isContinue = false;
    private boolean isStop = false;
    private boolean isRelevant = false;
    private String originalLine;
    private String trimmedLine;
    private int screenNumber = SCREEN_UNDEFINED;
    private String screenNumberString;
    private String command;
    private String event;
    private String key;
    private String variable;
    private String section;
    private String program;
    private String id;
    private String fullLineId;

    private final String sep = "|";

    /**
     * Parses at once; a null line throws IllegalStateException.
     */
    public FopTxtLine(String line) throws IllegalStateException {
        parse(line);
    }

    protected void parse(String line) throws IllegalStateException {
        if (line == null) {
            throw new IllegalStateException("line is NULL!");
        }

        originalLine = line;

        trimmedLine = line.trim();

        // check if line is commented out
        isCommented = trimmedLine.startsWith(COMMENTARY_STRING);

        // segment offset for commented lines
        final int idx = isCommented ? 1 : 0;

        // split on any run of whitespace
        String[] segments = trimmedLine.split("\\s+");

        // Example: 100 CMD EVT KEY VAR SEC PROG gives seven segments and id
        // 100|CMD|EVT|KEY|VAR|SEC|PROG|; the same line after "# " yields a leading # segment, and
        // every field shifts by one.
        if (segments.length >= (7 + idx)) {
            try {
                screenNumberString = segments[0 + idx];

                screenNumber = SCREEN_UNDEFINED;

                if (segments[0 + idx].equals(ANY)) {
                    screenNumber = SCREEN_ANY;
                } else {
                    // A non-numeric value leaves SCREEN_UNDEFINED, which later makes a commented
                    // line not relevant; the raw text is still kept in screenNumberString and in
                    // the id.
                    screenNumber = Integer.parseInt(segments[0 + idx]);
                }
            } catch (NumberFormatException e) {
                // commented out lines sometimes have non commented out comments 
                if (!isCommented || FopTxt.verbose) {
                    System.err.println(originalLine);
                    System.err.println("could not parse screen number " + screenNumberString);
                }
            }

            command = segments[1 + idx];
            event = segments[2 + idx];
            key = segments[3 + idx];
            variable = segments[4 + idx];
            section = segments[5 + idx];

            final String seg = segments[6 + idx];

            // The marker counts only if another segment follows it, so a line whose seventh field
            // is [C] with nothing after takes [C] as its program.
            if (segments.length > (7 + idx) && (seg.equals(CONTINUITY_CONTINUE) || seg.equals(CONTINUITY_STOP))) {
                isContinuityDefined = true;
                isContinue = seg.equals(CONTINUITY_CONTINUE);
                isStop = seg.equals(CONTINUITY_STOP);

                program = segments[7 + idx];
            } else {
                isContinuityDefined = false;
                isContinue = false;

                program = segments[6 + idx];
            }
        }

        // non commented lines are relevant
        isRelevant = true;

        // empty lines are not relevant
        if (trimmedLine.isEmpty()) {
            isRelevant = false;
        }

        // commented out lines without a screen number at the beginning are not relevant
        if (isCommented && screenNumber == SCREEN_UNDEFINED) {
            // A non-commented line with fewer than seven fields stays relevant with every field
            // null, so its id is just seven separators and all such lines share it.
            isRelevant = false;
        }

        // generateId must run after isRelevant is settled, because the form of the id depends on
        // it.
        generateId();

        if (FopTxt.verbose) {
            System.out.println("ID: " + isRelevant + " > " + getId() + " < ");
        }
    }

    public boolean isRelevant() {
        return isRelevant;
    }

    public boolean isCommented() {
        return isCommented;
    }

    public boolean isContinuityDefined() {
        return isContinuityDefined;
    }

    public boolean isContinue() {
        return isContinue;
    }

    public boolean isStop() {
        return isStop;
    }

    public int getOriginalLineNumber() {
        return originalLineNumber;
    }

    /**
     * Changing the number regenerates fullLineId, which puts the number before the id; FopTxt
     * calls this on each add, so the value reflects the last list the line entered.
     */
    public void setOriginalLineNumber(int lineNr) {
        originalLineNumber = lineNr;

        generateFullLineId();
    }

    public String getOriginalLine() {
        return originalLine;
    }

    public String getTrimmedLine() {
        return trimmedLine;
    }

    public int getScreenNumber() {
        return screenNumber;
    }

    public String getScreenNumberString() {
        return screenNumberString;
    }

    public String getCommand() {
        return command;
    }

    public String getEvent() {
        return event;
    }

    public String getKey() {
        return key;
    }

    public String getVariable() {
        return variable;
    }

    public String getSection() {
        return section;
    }

    public String getProgram() {
        return program;
    }

    public String getId() {
        return id;
    }

    public String getFullLineId() {
        return fullLineId;
    }

    /**
     * Null fields become empty strings, so a blank line gets the id |||||||. Lines that are not
     * relevant append their trimmed text, so two different comment lines get distinct ids while
     * identical ones share one.
     */
    protected void generateId() {
        id = secureString(screenNumberString) + sep;
        id += secureString(command) + sep;
        id += secureString(event) + sep;
        id += secureString(key) + sep;
        id += secureString(variable) + sep;
        id += secureString(section) + sep;
        id += secureString(program) + sep;

        if (!isRelevant) {
            id += trimmedLine;
        }
    }

    protected void generateFullLineId() {
        fullLineId = Integer.toString(getOriginalLineNumber()) + sep;
        fullLineId += getId();
    }

    private String secureString(String str) {
        return str == null ? "" : str;
    }

}

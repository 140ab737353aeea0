/*
 * Holds a fop.txt as an ordered list of parsed lines plus a map from each line's id to a line, and
 * implements merging, removal and difference on two such files. Every insertion or removal goes
 * through addLine or removeLine, so the list and the map change together, and addLine also stamps
 * the line's original line number. The static verbose and withComments flags are set once by the
 * caller and are read by the operations.
 */
package de.galmeto.common.foptxt.update;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;

public class FopTxt {

    /**
     * Both flags are global to the process; withComments lets commented source lines take part in
     * combine and remove.
     */
    public static boolean verbose = false;
    public static boolean withComments = false;

    private final LinkedList<FopTxtLine> lines;
    /**
     * Maps an id to the last line added with it; a later line with the same id replaces the
     * earlier map entry, while the list keeps both lines.
     */
    private final HashMap<String, FopTxtLine> idMap;

    public FopTxt(final List<String> fopTxtLines) {
        this.lines = new LinkedList<>();
        this.idMap = new HashMap<>();

        if (fopTxtLines == null) {
            throw new IllegalArgumentException("path for fop.txt must not be NULL!");
        }

        fopTxtLines.forEach(e -> {
            final FopTxtLine line = new FopTxtLine(e);
            addLine(line);
        });
    }

    private FopTxt() {
        this.lines = new LinkedList<>();
        this.idMap = new HashMap<>();
    }

    public void addAll(final List<FopTxtLine> lines) {
        if (lines != null) {
            lines.forEach(e -> {
                addLine(e);
            });
        }
    }

    /**
     * The number stored is the list size before adding, so the first line gets 0.
     */
    public void addLine(FopTxtLine line) {
        line.setOriginalLineNumber(lines.size());

        lines.add(line);
        idMap.put(line.getId(), line);
    }

    /**
     * The line number is stamped with the requested index before the index is clamped into
     * 0..size, so in a list of 5 lines, index 8 inserts at position 5 but records 8.
     */
    public void addLine(int index, FopTxtLine line) {
        line.setOriginalLineNumber(index);

        index = Math.min(Math.max(0, index), lines.size());

        lines.add(index, line);
        idMap.put(line.getId(), line);
    }

    public void append(FopTxt fopTxt) {
        this.addAll(fopTxt.getLines());
    }

    /**
     * LinkedList.remove takes out the first element equal to the line, which here means the same
     * object.
     */
    public void removeLine(FopTxtLine line) {
        idMap.remove(line.getId());

        lines.remove(line);
    }

    /**
     * Merges source lines into this file in source order. A source line whose id is already
     * present becomes the anchor, and a missing line is inserted right after the anchor and
     * becomes the next anchor. Missing lines seen before any anchor are buffered and inserted just
     * before the next anchor. Example: target A,C and source B,A,X,C gives B,A,X,C.
     */
    public void combine(FopTxt source) {
        if (FopTxt.verbose) {
            System.out.println("combine");
        }

        FopTxtLine predecessorFopTxtLine = null;
        int predecessorLineNumber = -1;

        final LinkedList<FopTxtLine> unassignedLines = new LinkedList<>();
        final LinkedList<FopTxtLine> targetLines = getLines();

        for (FopTxtLine sourceLine : source.getLines()) {
            if (sourceLine.isCommented() && !FopTxt.withComments) {
                if (FopTxt.verbose) {
                    System.out.println("line is commented out: \n" + sourceLine.getOriginalLine());
                }

                continue;
            }

            FopTxtLine targetLine = getLineById(sourceLine.getId());

            if (targetLine != null) {
                if (!unassignedLines.isEmpty()) {
                    // The buffered lines go in at the anchor's position and push it down, so they
                    // end up directly before it.
                    final int missingLineNr = targetLines.indexOf(targetLine);
                    insertUnassignedLines(unassignedLines, missingLineNr);
                }

                predecessorLineNumber = targetLines.indexOf(targetLine);
                predecessorFopTxtLine = targetLine;

                continue;
            }

            if (predecessorFopTxtLine != null) {
                addLine(predecessorLineNumber + 1, sourceLine);

                targetLine = getLineById(sourceLine.getId());

                if (targetLine == null) {
                    System.err.println("error insert line at: " + (predecessorLineNumber + 1) + "\n" + sourceLine.getOriginalLine());
                    System.exit(1);
                } else {
                    predecessorLineNumber = targetLines.indexOf(targetLine);
                    predecessorFopTxtLine = targetLine;

                    if (FopTxt.verbose) {
                        System.out.println("added line in target at: " + (predecessorLineNumber + 1) + "\n" + sourceLine.getOriginalLine());
                    }
                }

                continue;
            }

            unassignedLines.add(sourceLine);

            if (FopTxt.verbose) {
                System.out.println("could not determine predecessor for line:\n" + sourceLine.getOriginalLine());
            }
        }

        // missing lines at the end do not have predecessor
        final int lastLine = targetLines.size();

        if (!unassignedLines.isEmpty()) {
            insertUnassignedLines(unassignedLines, lastLine + 1);
        }
    }

    /**
     * Walks the buffer backwards and inserts each line at the same index, so the buffer's order is
     * kept: a buffer P,Q at index 3 puts Q at 3, then P at 3, leaving P,Q. The buffer is cleared
     * afterwards.
     */
    private void insertUnassignedLines(final LinkedList<FopTxtLine> unassignedLines, final int idx) {
        unassignedLines.descendingIterator().forEachRemaining((line) -> {
            addLine(idx, line);

            if (FopTxt.verbose) {
                System.out.println("added unassigned line in target at: " + idx + "\n" + line.getOriginalLine());
            }
        });

        unassignedLines.clear();
    }

    /**
     * getLinesWithId scans the whole list, so every target line sharing a source line's id is
     * removed, not only the one held in the map.
     */
    public void remove(FopTxt source) {
        if (FopTxt.verbose) {
            System.out.println("remove lines");
        }

        for (FopTxtLine sourceLine : source.getLines()) {
            if (sourceLine.isCommented() && !FopTxt.withComments) {
                if (FopTxt.verbose) {
                    System.out.println("remove: line is commented out: \n" + sourceLine.getOriginalLine());
                }

                continue;
            }

            for (FopTxtLine targetLine : getLinesWithId(sourceLine.getId())) {
                if (FopTxt.verbose) {
                    System.out.println("remove: fop.txt contains line: " + sourceLine.getOriginalLine());
                }

                removeLine(targetLine);
            }
        }
    }

    /**
     * Copies the source's line objects into a fresh FopTxt and removes those whose id occurs here;
     * the objects stay shared with source, and addAll renumbers them.
     */
    public FopTxt getMissingLines(FopTxt source) {
        final FopTxt resultFopTxt = new FopTxt();

        resultFopTxt.addAll(source.getLines());
        resultFopTxt.remove(this);

        return resultFopTxt;
    }

    public FopTxt getMissingRelevantLines(FopTxt source) {
        final FopTxt resultFopTxt = getMissingLines(source);
        removeNotRelevantLines(resultFopTxt);

        return resultFopTxt;
    }

    private void removeNotRelevantLines(FopTxt fopTxt) {
        final List<FopTxtLine> notRelevantLines = fopTxt.getLines().stream()
                .filter(line -> !line.isRelevant())
                .distinct()
                .collect(Collectors.toList());

        notRelevantLines.forEach((line) -> {
            if (FopTxt.verbose) {
                System.out.println("remove not relevant line: " + line.getOriginalLine());
            }

            fopTxt.removeLine(line);

        });
    }

    public LinkedList<FopTxtLine> getLines() {
        return lines;
    }

    public boolean containsAll(FopTxt foptxt) {
        if (FopTxt.verbose) {
            System.out.println("check if source is included in target");
        }

        for (FopTxtLine line : foptxt.getLines()) {
            if (!line.isRelevant()) {
                continue;
            }

            if (!containsLine(line)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns true as soon as one relevant line of foptxt has its id here, unlike containsAll,
     * which needs every relevant line.
     */
    public boolean contains(FopTxt foptxt) {
        if (FopTxt.verbose) {
            System.out.println("check if source is included in target");
        }

        for (FopTxtLine line : foptxt.getLines()) {
            if (!line.isRelevant()) {
                continue;
            }

            if (containsLine(line)) {
                return true;
            }
        }

        return false;
    }

    public boolean containsLine(FopTxtLine line) {
        return (getLineById(line.getId()) != null);
    }

    public FopTxtLine getLineById(String id) {
        return idMap.get(id);
    }

    public LinkedList<FopTxtLine> getLinesWithId(String id) {
        final LinkedList<FopTxtLine> result = new LinkedList<>();

        getLines().forEach(line -> {
            if (id.equals(line.getId())) {
                result.add(line);
            }
        });

        return result;
    }

    public List<String> getLinesAsStringList() {
        final List<String> results = new LinkedList<>();

        getLines().forEach(line -> {
            results.add(line.getOriginalLine());
        });

        return results;
    }

    @Override
    protected FopTxt clone() {
        final FopTxt fopTxt = new FopTxt();

        fopTxt.addAll(getLines());

        return fopTxt;
    }
}

/*
 * Loads a target and a source fop.txt, runs one of three operations on them and writes the result
 * to the output path. The constructor reads and parses both files into FopTxt instances that the
 * operations then share. Each public operation writes the output file once, at its end. Check
 * writes only the relevant source lines missing from the target, update merges or appends the
 * source into the target, and remove deletes source lines from the target.
 */
package de.galmeto.common.foptxt.update;

import de.galmeto.core.erp.fileio.s3.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.time.LocalDate;
import java.util.LinkedList;
import java.util.List;

public class FopTxtHandler {

    /**
     * Empty until setProductIdentfier is called; the block markers embed it.
     */
    private String productIdentifier = "";

    private String targetFileName;
    private String sourceFileName;
    private String outputFileName;

    private File targetFile;
    private File sourceFile;
    private File outputFile;

    private FopTxt target;
    private FopTxt source;

    /**
     * Throws FileNotFoundException, before anything is read, if the target or source path does not
     * exist.
     */
    public FopTxtHandler(String targetFileName, String sourceFileName, String outputFileName) throws IOException {
        this.targetFileName = targetFileName;
        this.sourceFileName = sourceFileName;
        this.outputFileName = outputFileName;

        this.targetFile = new File(targetFileName);
        this.sourceFile = new File(sourceFileName);
        this.outputFile = new File(outputFileName); // not checked if exists because output file will be overwritten if it already exists

        if (!targetFile.exists()) {
            throw new FileNotFoundException("file " + targetFileName + " does not exist");
        }

        if (!sourceFile.exists()) {
            throw new FileNotFoundException("file " + sourceFileName + " does not exist");
        }

        List<String> targetLines = FileUtils.readS3File(targetFile.toPath());
        List<String> sourceLines = FileUtils.readS3File(sourceFile.toPath());

        this.target = new FopTxt(targetLines);
        this.source = new FopTxt(sourceLines);
    }

    /**
     * The output file is written even when nothing is missing, and then holds no lines.
     */
    public void checkForMissingLines() throws IOException {
        final FopTxt missingLines = target.getMissingRelevantLines(source);
        final List<String> lines = new LinkedList<>();

        if (!missingLines.getLines().isEmpty()) {
            missingLines.getLines().forEach(line -> {
                lines.add(line.getOriginalLine());
            });
        }

        FileUtils.writeS3File(outputFile.toPath(), lines);
    }

    /**
     * When the target lacks relevant source lines, the source is merged in place if the two share
     * at least one relevant line, and otherwise it is appended at the end inside marker blocks. In
     * every case the target is written to output, unchanged if nothing was missing.
     */
    public void updateFopTxt() throws IOException {
        if (FopTxt.verbose) {
            System.out.println(">> update fop.txt <<");
        }

        if (targetHasMissingLines()) {
            if (!target.contains(source)) {
                appendOnEnd();
            } else {
                target.combine(source);
            }
        }

        FileUtils.writeS3File(outputFile.toPath(), target.getLinesAsStringList());
    }

    private boolean targetHasMissingLines() {
        final FopTxt missingLines = target.getMissingRelevantLines(source);

        if (missingLines.getLines().isEmpty()) {
            if (FopTxt.verbose) {
                System.out.println("no lines to add - doing nothing");
            }

            return false;
        }

        if (FopTxt.verbose) {
            System.out.println("missing lines from source in target:");
            missingLines.getLines().forEach(line -> System.out.println(line.getOriginalLine()));
        }

        return true;
    }

    /**
     * Appends a separating comment line, the begin block, all source lines including commented
     * ones, and the end block; append bypasses the withComments filter that combine applies.
     */
    private void appendOnEnd() {
        if (FopTxt.verbose) {
            System.out.println("appending new fop.txt entries at the end");
        }

        target.addLine(new FopTxtLine("# "));
        target.addAll(getBlockBegin());
        target.append(source);
        target.addAll(getBlockEnd());
    }

    public List<FopTxtLine> getBlockBegin() {
        final LinkedList<FopTxtLine> blockBegin = new LinkedList<>();

        blockBegin.add(new FopTxtLine("##################################################"));
        // The marker holds the identifier, _INIT_ and today's ISO yyyy-MM-dd date inside #< >; it
        // starts with #, so it parses as a non-relevant line.
        blockBegin.add(new FopTxtLine("#<" + getProductIdentfier() + "_INIT_" + LocalDate.now() + ">"));
        blockBegin.add(new FopTxtLine("##################################################"));

        return blockBegin;
    }

    public List<FopTxtLine> getBlockEnd() {
        final LinkedList<FopTxtLine> blockEnd = new LinkedList<>();

        blockEnd.add(new FopTxtLine("##################################################"));
        blockEnd.add(new FopTxtLine("#<" + getProductIdentfier() + "_END_" + LocalDate.now() + ">"));
        blockEnd.add(new FopTxtLine("##################################################"));

        return blockEnd;
    }

    /**
     * Removes from the target every line whose id matches a counted source line, then writes the
     * target to output.
     */
    public void removeLines() throws IOException {
        target.remove(source);

        FileUtils.writeS3File(outputFile.toPath(), target.getLinesAsStringList());
    }

    //** GETTER **//
    public String getProductIdentfier() {
        return productIdentifier;
    }

    public void setProductIdentfier(String productIdentifier) {
        this.productIdentifier = productIdentifier;
    }

    public String getFopTxtTarget() {
        return targetFileName;
    }

    public String getFopTxtSource() {
        return sourceFileName;
    }

    public String getFopTxtOutput() {
        return outputFileName;
    }

    public File getFopTxtTargetFile() {
        return targetFile;
    }

    public File getFopTxtSourceFile() {
        return sourceFile;
    }

    public File getFopTxtOutputFile() {
        return outputFile;
    }

    public FopTxt getTarget() {
        return target;
    }

    public FopTxt getSource() {
        return source;
    }

}

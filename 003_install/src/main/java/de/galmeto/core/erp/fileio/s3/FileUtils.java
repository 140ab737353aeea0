package de.galmeto.core.erp.fileio.s3;

import java.io.IOException;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the text files of the abas system (fop.txt, vartab files) line by line, in
 * their encoding ISO-8859-1.
 */
public class FileUtils {

    /**
     * ISO-8859-1 maps each byte to one char, so every byte reads in and writes back unchanged.
     */
    private static final Charset S3_CHARSET = StandardCharsets.ISO_8859_1;

    private FileUtils() {
    }

    /**
     * @return the lines of the file without line ends, in a list the caller may change
     */
    public static List<String> readS3File(Path path) throws IOException {
        // Copied so the caller can change the list, whatever kind of list readAllLines returns.
        return new ArrayList<>(Files.readAllLines(path, S3_CHARSET));
    }

    /**
     * Writes every line followed by the line separator in force ("line.separator", which a caller
     * may have set); an existing file is overwritten.
     */
    public static void writeS3File(Path path, List<String> lines) throws IOException {
        // Read once per call, so every line, including the last, gets the same separator.
        final String separator = System.getProperty("line.separator");
        try (Writer writer = Files.newBufferedWriter(path, S3_CHARSET)) {
            for (String line : lines) {
                writer.write(line);
                writer.write(separator);
            }
        }
    }
}

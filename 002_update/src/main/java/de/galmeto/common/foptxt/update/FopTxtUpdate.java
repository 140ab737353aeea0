/*
 * Entry point: it parses the arguments, sets the global verbose and comment flags, builds a
 * FopTxtHandler and runs the selected check, update or remove operation. A normal run ends with
 * exit status 0 and a parse error with 1. An IOException from reading or writing is passed to
 * InstallUtils.exit.
 */
package de.galmeto.common.foptxt.update;

import de.galmeto.common.shell.install.InstallUtils;

import java.io.IOException;

import org.apache.commons.cli.CommandLine;

public class FopTxtUpdate {

    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) {
        // Sets the line.separator system property to a bare newline before any file is handled.
        System.setProperty("line.separator", "\n");
        CommandLine cmdOptions = CommandOptions.getOptions(args);

        // The flags are set before the handler is built, because parsing each line already reads
        // FopTxt.verbose.
        if (cmdOptions.hasOption(CommandOptions.OPTION_VERBOSE)) {
            FopTxt.verbose = true;
        }

        if (cmdOptions.hasOption(CommandOptions.OPTION_WITHCOMMENTS)) {
            FopTxt.withComments = true;
        }

        if (FopTxt.verbose) {
            for (int i = 0; i < cmdOptions.getOptions().length; i++) {
                System.out.println(cmdOptions.getOptions()[i] + " -> value: " + cmdOptions.getOptions()[i].getValue());
            }
        }

        String fopTxtTarget = cmdOptions.getOptionValue(CommandOptions.OPTION_TARGET);
        String fopTxtSource = cmdOptions.getOptionValue(CommandOptions.OPTION_SOURCE);
        String fopTxtOutput = cmdOptions.getOptionValue(CommandOptions.OPTION_OUTPUT);

        try {
            FopTxtHandler fopTxtHandler = new FopTxtHandler(fopTxtTarget, fopTxtSource, fopTxtOutput);

            // Without -i the identifier defaults to PM, which then appears in the appended block
            // markers.
            final String productIdentifier = cmdOptions.getOptionValue(CommandOptions.OPTION_PRODUCTIDENTIFIER, "PM");
            fopTxtHandler.setProductIdentfier(productIdentifier);

            // check
            if (cmdOptions.hasOption(CommandOptions.OPTION_CHECK)) {
                fopTxtHandler.checkForMissingLines();

                //update
            } else if (cmdOptions.hasOption(CommandOptions.OPTION_UPDATE)) {
                fopTxtHandler.updateFopTxt();

                //remove
            } else if (cmdOptions.hasOption(CommandOptions.OPTION_REMOVE)) {
                fopTxtHandler.removeLines();

            } else {
                System.err.println("missing options");
                // Reached only when none of the three operation options is present; exits with
                // status 666.
                System.exit(666);
            }

            System.exit(0);
        } catch (IOException e) {
            InstallUtils.exit(true, e.getMessage(), e);
        }

    }

}

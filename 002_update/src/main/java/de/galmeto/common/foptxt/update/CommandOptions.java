/*
 * Builds the command-line definition for the fop.txt tool with Apache Commons CLI and parses the
 * program arguments against it. Callers pass the short-name constants to hasOption and
 * getOptionValue on the returned CommandLine. Target, source and output each need a value, and the
 * product identifier is optional. Exactly one of check, update or remove must be given. Any parse
 * failure prints usage and ends the process with status 1, so a returned CommandLine has met all
 * of these rules.
 */
package de.galmeto.common.foptxt.update;

import org.apache.commons.cli.BasicParser;
import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.OptionGroup;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;

public class CommandOptions {

    public final static String OPTION_TARGET = "t";
    public final static String OPTION_TARGET_LONG = "target";

    public final static String OPTION_SOURCE = "s";
    public final static String OPTION_SOURCE_LONG = "source";

    public final static String OPTION_OUTPUT = "o";
    public final static String OPTION_OUTPUT_LONG = "output";

    public final static String OPTION_CHECK = "c";
    public final static String OPTION_CHECK_LONG = "check";

    public final static String OPTION_UPDATE = "u";
    public final static String OPTION_UPDATE_LONG = "update";

    /**
     * The remove and withcomments options use the same word for the short and the long name, so
     * -remove and --remove both select the option.
     */
    public final static String OPTION_REMOVE = "remove";
    public final static String OPTION_REMOVE_LONG = "remove";

    public final static String OPTION_VERBOSE = "v";
    public final static String OPTION_VERBOSE_LONG = "verbose";

    public final static String OPTION_PRODUCTIDENTIFIER = "i";
    public final static String OPTION_PRODUCTIDENTIFIER_LONG = "identifier";

    public final static String OPTION_WITHCOMMENTS = "withcomments";
    public final static String OPTION_WITHCOMMENTS_LONG = "withcomments";

    /**
     * Defines the options, parses args with BasicParser and returns the result; it never returns
     * null, because a failed parse exits first.
     */
    public static CommandLine getOptions(String[] args) {

        CommandLine cmdOptions = null;
        HelpFormatter cmdFormater = new HelpFormatter();
        CommandLineParser cmdParser = new BasicParser();

        Options options = new Options();
        Option targetOpt = new Option(OPTION_TARGET, OPTION_TARGET_LONG, true, "target (original fop.txt)");
        targetOpt.setRequired(true);
        options.addOption(targetOpt);

        Option sourceOpt = new Option(OPTION_SOURCE, OPTION_SOURCE_LONG, true, "source (fop.txt to import)");
        sourceOpt.setRequired(true);
        options.addOption(sourceOpt);

        Option outputOpt = new Option(OPTION_OUTPUT, OPTION_OUTPUT_LONG, true, "output (file will be overwritten if it already exists)");
        outputOpt.setRequired(true);
        options.addOption(outputOpt);

        Option identifierOpt = new Option(OPTION_PRODUCTIDENTIFIER, OPTION_PRODUCTIDENTIFIER_LONG, true, "product identifier");
        options.addOption(identifierOpt);

        // OptionGroup
        Option checkOpt = new Option(OPTION_CHECK, OPTION_CHECK_LONG, false, "check the fop.txt for missing lines");
        Option updateOpt = new Option(OPTION_UPDATE, OPTION_UPDATE_LONG, false, "import the source fop.txt in target fop.txt");
        Option removeOpt = new Option(OPTION_REMOVE, OPTION_REMOVE_LONG, false, "remove the lines in source fop.txt from target fop.txt");

        // Verbose gets only the short name v, so there is no --verbose form.
        options.addOption(OPTION_VERBOSE, false, "verbose mode");
        options.addOption(OPTION_WITHCOMMENTS, OPTION_WITHCOMMENTS_LONG, false, "also import or remove commented lines");

        // The group is required and admits one selected member, so giving none, or two, of check,
        // update and remove is a ParseException that leads to the help text.
        OptionGroup optionGroup = new OptionGroup();
        optionGroup.setRequired(true);
        optionGroup.addOption(checkOpt);
        optionGroup.addOption(updateOpt);
        optionGroup.addOption(removeOpt);

        options.addOptionGroup(optionGroup);

        try {
            cmdOptions = cmdParser.parse(options, args);
        } catch (ParseException pvException) {
            cmdFormater.printHelp("import fop.txt", options);
            System.exit(1);
        }

        return cmdOptions;
    }

}

/*
 * Checks whether the planner license flag is set in the company configuration record, and reports
 * 0 when it is licensed and 1 when it is not or no configuration is found. checkLicense runs the
 * query, the WithOutput variants also show the user a localized text box when unlicensed, and the
 * AsBoolean variants map 0 to true. runFop lets the check run on its own as a FOP.
 */
package de.galmeto.alaps;

import de.abas.eks.jfop.FOPException;
import de.abas.eks.jfop.remote.ContextRunnable;
import de.abas.eks.jfop.remote.FOPSessionContext;
import de.abas.erp.api.gui.TextBox;
import de.abas.erp.db.DbContext;
import de.abas.erp.db.Query;
import de.abas.erp.db.schema.company.Configuration;
import de.abas.erp.db.selection.Conditions;
import de.abas.erp.db.selection.SelectionBuilder;
import de.galmeto.ApsMessages;
import de.galmeto.StaticApsMessages;

import java.util.Optional;

public class LicenseChecker implements ContextRunnable {

  public int runFop(final FOPSessionContext fopSessionContext, String[] args) throws FOPException {
    DbContext ctx = fopSessionContext.getDbContext();

    return checkLicenseWithOutput(ctx);
  }

  public static int checkLicense(DbContext ctx) {
    SelectionBuilder<Configuration> sb = SelectionBuilder.create(Configuration.class);
    // Selects the configuration record by its idno, and only the first match is used.
    sb.add(Conditions.eq(Configuration.META.idno.toString(), "0k"));
    Query<Configuration> query = ctx.createQuery(sb.build());
    Optional<Configuration> configOrNull = query.execute().stream().findFirst();
    // A missing record counts as unlicensed, so callers treat it the same as a false flag.
    if (configOrNull.isEmpty()) {
      System.err.println("unable to fetch Abas configuration, unable to check license");
      return 1;
    } else {
      Configuration config = configOrNull.get();
      if (config.getApsPlanner()) {
        return 0;
      } else {
        System.err.println("APS Professional is not licensed.");
        return 1;
      }
    }
  }

  public static int checkLicenseWithOutput(DbContext ctx) {
    int result = checkLicense(ctx);

    ApsMessages messages = new ApsMessages() {
    };

    // Any positive result, such as 1 from either failure branch, shows a header and one message
    // line; the result itself is returned unchanged.
    if (result > 0) {
      TextBox tb = new TextBox(ctx, StaticApsMessages.getStringInOperatingLanguageStatic("LICENSE_HEADER"),
        new String[]{StaticApsMessages.getStringInOperatingLanguageStatic("LICENSE_MISSING_LICENSE")});
      tb.show();
    }

    return result;
  }

  public static boolean checkLicenseAsBoolean(DbContext ctx) {
    int result = checkLicense(ctx);
    // Only 0 maps to true.
    return (result == 0);
  }


  public static boolean checkLicenseWithOutputAsBoolean(DbContext ctx) {
    int result = checkLicenseWithOutput(ctx);
    return (result == 0);
  }

}

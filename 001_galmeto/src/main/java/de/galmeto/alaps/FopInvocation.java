/*
 * Runs a list of FOP calls only after the license check passes, skipping any entry that names this
 * class itself.
 */
package de.galmeto.alaps;

import de.abas.eks.jfop.EndCalledException;
import de.abas.eks.jfop.FOPException;
import de.abas.eks.jfop.remote.ContextRunnable;
import de.abas.eks.jfop.remote.FOPSessionContext;
import de.abas.eks.jfop.remote.FOe;
import de.abas.erp.db.DbContext;

public class FopInvocation implements ContextRunnable {

  public int runFop(final FOPSessionContext fopSessionContext, final String[] fopsToCall)
    throws FOPException {
    DbContext ctx = fopSessionContext.getDbContext();
    // With no calls requested it returns 0 before the license check, so no license dialog appears.
    if (fopsToCall.length < 1) {
      return 0;
    }


    int returnValue = LicenseChecker.checkLicenseWithOutput(ctx);

    if (returnValue < 1) {

      for (String fop : fopsToCall) {
        // Skipping the entry for this class keeps it from running itself again.
        if (!fop.equals("java:" + FopInvocation.class.getCanonicalName() + "@alaps")) {
          try {
            // An end call from the invoked FOP is swallowed; other exceptions are printed and the
            // loop goes on with the next entry.
            FOe.input(fop, true);
          } catch (EndCalledException e) {
            // ignore
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }
      return 0;
    }

    // A nonzero license result means nothing runs and 1 is returned.
    return 1;
  }

}

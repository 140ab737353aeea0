/*
 * On a host with no licence set up, checks that the checker's FOP entry returns 1 and prints the
 * not-licensed text, that the boolean check reports false, and that FopInvocation returns 1 for
 * the registered program ow1/PLAN.FOP without running it.
 */
package de.galmeto.alaps;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.abas.eks.jfop.remote.FOPSessionContext;
import de.abas.erp.db.DbContext;
import de.abas.erp.db.internal.AbasHost;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class LicenseCheckerTest {

  @Test
  void refusesAndFopInvocationRunsNothing() {
    AbasHost host = new AbasHost();
    ByteArrayOutputStream screen = new ByteArrayOutputStream();
    host.setOut(new PrintStream(screen, true, StandardCharsets.UTF_8));
    // A one-element array lets the lambda record whether the registered program was ever called.
    boolean[] ran = {false};
    host.registerProgram("ow1/PLAN.FOP", args -> {
      ran[0] = true;
      return 0;
    });
    DbContext ctx = host.newContext();

    assertEquals(1, new LicenseChecker().runFop(new FOPSessionContext(ctx), new String[0]));
    assertTrue(screen.toString(StandardCharsets.UTF_8).contains("APS Professional is not licensed"));
    assertFalse(LicenseChecker.checkLicenseAsBoolean(ctx));

    assertEquals(1, new FopInvocation().runFop(new FOPSessionContext(ctx), new String[] {"ow1/PLAN.FOP"}));
    assertFalse(ran[0]);
  }
}

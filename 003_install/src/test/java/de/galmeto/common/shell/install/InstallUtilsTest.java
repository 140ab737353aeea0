package de.galmeto.common.shell.install;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * The yes/no rule the vartab tools read the flags of the abas variable table with.
 */
class InstallUtilsTest {

    @Test
    void onlyTheKnownYesWordsAreTrue() {
        for (String yes : new String[] {"1", "true", "TRUE", "(Yes)", "yes", "Ja"}) {
            assertTrue(InstallUtils.isTrue(yes), yes);
            assertFalse(InstallUtils.isFalse(yes), yes);
        }
        // Matching is exact: null, "y" and " 1" with its leading space are not yes; for each value
        // isFalse is the opposite of isTrue.
        for (String no : new String[] {null, "", "false", "y", "2", " 1"}) {
            assertFalse(InstallUtils.isTrue(no), no);
            assertTrue(InstallUtils.isFalse(no), no);
        }
    }
}

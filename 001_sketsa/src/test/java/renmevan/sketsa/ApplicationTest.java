/*
 * Checks that the version equals the project.version system property, that the build number is
 * exactly twelve digits, and which of four sample version strings isBeta accepts.
 */
package renmevan.sketsa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ApplicationTest {

    @Test
    public void versionComesFromTheBuildAndOnlyABetaVersionIsBeta() {
        assertEquals(System.getProperty("project.version"), Application.getVersion());
        assertTrue(Application.getBuildNumber().matches("\\d{12}"));
        assertFalse(Application.isBeta("1.0.0"));
        assertTrue(Application.isBeta("1.2-beta"));
        assertTrue(Application.isBeta("2.0b3"));
        assertFalse(Application.isBeta("1.0-b"));
    }
}

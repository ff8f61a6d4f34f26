/*
 * Checks that identicalLength treats em and ex lengths as equal when their numbers match in any
 * written form, and as different across units.
 */
package renmevan.sketsa.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DataTypeUtilitiesTest {

    @Test
    public void lengthsInEmAndExAreCompared() throws Exception {
        assertTrue(DataTypeUtilities.identicalLength("2em", "2.0em"));
        assertTrue(DataTypeUtilities.identicalLength("1.5ex", "1.50ex"));
        assertFalse(DataTypeUtilities.identicalLength("2em", "2ex"));
    }
}

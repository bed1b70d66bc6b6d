/*
 * Checks NumberField's isValid and getRange for its SHORT, FLOAT and LONG kinds; the optional
 * third and fourth arguments are the upper and lower bound, as getRange's "(1, 10)" for "10", "1"
 * shows.
 */
package com.veltania.IMRConsole;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NumberFieldTest {
    @Test
    public void boundsAreInclusiveForEachKind() {
        // Both bounds count as valid: 10 passes against upper 10 and 11 fails; below, -1.5 and 1
        // pass their lower bounds while -1.6 and 0 fail.
        assertTrue(new NumberField("10", NumberField.SHORT, "10", "1").isValid());
        assertFalse(new NumberField("11", NumberField.SHORT, "10", "1").isValid());
        assertTrue(new NumberField("-1.5", NumberField.FLOAT, "2.5", "-1.5").isValid());
        assertFalse(new NumberField("-1.6", NumberField.FLOAT, "2.5", "-1.5").isValid());
        assertTrue(new NumberField("1", NumberField.LONG, "10", "1").isValid());
        assertFalse(new NumberField("0", NumberField.LONG, "10", "1").isValid());
    }

    @Test
    public void withoutBoundsTheKindsOwnRangeHolds() {
        // Without bounds a short spans -32768 to 32767, so 40000 is out.
        assertTrue(new NumberField("-32768", NumberField.SHORT).isValid());
        assertFalse(new NumberField("40000", NumberField.SHORT).isValid());
        // 3e38 is under the float maximum of about 3.4028235e38, while Infinity and NaN are
        // refused.
        assertTrue(new NumberField("3e38", NumberField.FLOAT).isValid());
        assertFalse(new NumberField("Infinity", NumberField.FLOAT).isValid());
        assertFalse(new NumberField("NaN", NumberField.FLOAT).isValid());
        assertTrue(new NumberField("9223372036854775807", NumberField.LONG).isValid());
        // One above Long.MAX_VALUE is rejected.
        assertFalse(new NumberField("9223372036854775808", NumberField.LONG).isValid());
    }

    @Test
    public void textThatDoesNotParseIsInvalid() {
        assertFalse(new NumberField("1.5", NumberField.SHORT).isValid());
        assertFalse(new NumberField("x", NumberField.FLOAT).isValid());
        assertFalse(new NumberField("", NumberField.LONG).isValid());
        // A bound that does not parse makes the field invalid too.
        assertFalse(new NumberField("5", NumberField.LONG, "ten", "1").isValid());
    }

    @Test
    public void getRangeGivesTheBoundsOrTheKindsFullSpan() {
        assertEquals("(1, 10)", new NumberField("5", NumberField.SHORT, "10", "1").getRange());
        assertEquals("(-32768, 32767)", new NumberField("5", NumberField.SHORT).getRange());
        assertEquals("(-1.5, 2.5)", new NumberField("0", NumberField.FLOAT, "2.5", "-1.5").getRange());
        // The float span's lower end is minus Float.MAX_VALUE, not Float.MIN_VALUE, which is the
        // smallest positive float.
        assertEquals("(-3.4028235E38, 3.4028235E38)",
                new NumberField("0", NumberField.FLOAT).getRange());
        assertEquals("(" + Long.MIN_VALUE + ", " + Long.MAX_VALUE + ")",
                new NumberField("0", NumberField.LONG).getRange());
    }
}

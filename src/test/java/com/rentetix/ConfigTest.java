/*
 * Checks that convEpochToDuration truncates to whole hours below a day and to whole days from then
 * on.
 */
package com.rentetix;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ConfigTest {
    @Test
    public void hoursUnderADayThenWholeDays() {
        long now = System.currentTimeMillis() / 1000;
        // Each age sits a minute inside its bucket, so a few seconds between now and the call
        // cannot change the result.
        assertEquals("5h", Config.convEpochToDuration("" + (now - 5 * 3600 - 60)));
        assertEquals("23h", Config.convEpochToDuration("" + (now - 24 * 3600 + 60)));
        assertEquals("1d", Config.convEpochToDuration("" + (now - 47 * 3600)));
        assertEquals("3d", Config.convEpochToDuration("" + (now - 3 * 24 * 3600 - 60)));
    }
}

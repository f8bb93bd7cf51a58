/*
 * Spot-checks MaterialColor picks, MusicUtils time and progress arithmetic, and DateConverter
 * round trips in a single test.
 */
package com.zenratia.news.twatu.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;

import com.zenratia.news.twatu.data.converter.DateConverter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

    @Test
    public void colourTimerAndDateConversions() {
        Context context = RuntimeEnvironment.getApplication();
        // The random pick must be opaque and not white.
        int colour = MaterialColor.getColor(context);
        assertTrue(colour != Color.WHITE && Color.alpha(colour) == 255);
        assertEquals(Color.parseColor("#FF9800"), MaterialColor.getColor(context, "orange", 12));
        // An index past the palette and a negative one are both expected to return the shades
        // shown here.
        assertEquals(Color.parseColor("#F44336"), MaterialColor.getColor(context, "red", -2));

        MusicUtils music = new MusicUtils();
        // 3,725,000 ms is 1 h 2 min 5 s, giving "1:2:05": hours and minutes are unpadded and
        // seconds have two digits. 9,999 ms truncates to 9 s.
        assertEquals("1:2:05", music.milliSecondsToTimer(3725000));
        assertEquals("0:09", music.milliSecondsToTimer(9999));
        // Progress is a percentage times 100: 30,000 of 120,000 ms is 25 %, giving 2500.
        assertEquals(2500, music.getProgressSeekBar(30000, 120000));
        // 2500 (25 %) of 125,000 ms is expected as 31000, not 31250. The math works in whole
        // seconds: 25 % of 125 s is 31.25, truncated to 31 s.
        assertEquals(31000, music.progressToTimer(2500, 125000));

        // The round trip through a Date keeps the epoch milliseconds exactly, and null maps to
        // null in both directions.
        assertEquals(1797408000000L, DateConverter.dateToTimestamp(DateConverter.fromTimestamp(1797408000000L)).longValue());
        assertNull(DateConverter.fromTimestamp(null));
        assertNull(DateConverter.dateToTimestamp((Date) null));
    }
}

/*
 * Plain JUnit checks of the Kotlin formatDuration, which turns a millisecond string into mm:ss and
 * null or non-numeric text into 00:00.
 */
package fensavel.com.musique;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FormatDurationTest {
    @Test
    public void millisecondsShowAsMinutesAndSeconds() {
        // 65400 ms is 65 whole seconds with the 400 ms dropped, which gives 01:05.
        assertEquals("01:05", AudioUtilsKt.formatDuration("65400"));
        assertEquals("10:00", AudioUtilsKt.formatDuration("600000"));
    }

    @Test
    public void nullOrNonNumericShowsZero() {
        assertEquals("00:00", AudioUtilsKt.formatDuration(null));
        assertEquals("00:00", AudioUtilsKt.formatDuration("abc"));
    }
}

/*
 * Helpers that format a duration string as mm:ss and pick a random item from a list.
 */
package fensavel.com.musique;

import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Random;

public final class AudioUtilsKt {

    /**
     * Formats a duration in milliseconds as mm:ss.
     */
    public static final CharSequence formatDuration(String duration) {
        Integer millis;
        // A null or non-numeric string, such as "abc", returns 00:00 instead of throwing.
        if (duration == null || (millis = StringsKt.toIntOrNull(duration)) == null) {
            return "00:00";
        }
        // Integer division drops leftover milliseconds: "125999" gives 125 s, which is 2 min 5 s,
        // printed as "02:05". Durations of 100 minutes or more print three minute digits.
        int totalSeconds = millis.intValue() / 1000;
        StringBuilder sb = new StringBuilder();
        int minutes = totalSeconds / 60;
        int seconds = totalSeconds % 60;
        if (minutes < 10) {
            sb.append("0");
        }
        sb.append(String.valueOf(minutes));
        sb.append(":");
        if (seconds < 10) {
            sb.append("0");
        }
        sb.append(String.valueOf(seconds));
        return sb.toString();
    }

    public static final <E> E randomElement(ArrayList<E> list) {
        // An empty list makes nextInt(0) throw IllegalArgumentException.
        return list.get(new Random().nextInt(list.size()));
    }
}

package fensavel.com.musique;

import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Random;

public final class AudioUtilsKt {

    /**
     * Formats a duration in milliseconds as mm:ss.
     */
    public static final CharSequence formatDuration(String $this$formatDuration) {
        Integer millis;
        if ($this$formatDuration == null || (millis = StringsKt.toIntOrNull($this$formatDuration)) == null) {
            return "00:00";
        }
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

    /**
     * An empty list throws IllegalArgumentException from nextInt(0).
     */
    public static final <E> E randomElement(ArrayList<E> $this$getRandomElement) {
        return $this$getRandomElement.get(new Random().nextInt($this$getRandomElement.size()));
    }
}

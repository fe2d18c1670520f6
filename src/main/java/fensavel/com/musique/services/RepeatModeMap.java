package fensavel.com.musique.services;

import fensavel.com.musique.RepeatMode;

/**
 * Maps each RepeatMode ordinal to case numbers 1 to 3 for switch statements. Any constant not
 * listed stays 0. Both tables hold identical values.
 */
public final class RepeatModeMap {
    public static final int[] $SwitchMap$fensavel$com$musique$RepeatMode = new int[RepeatMode.values().length];
    public static final int[] $SwitchMap$fensavel$com$musique$RepeatMode$;

    static {
        $SwitchMap$fensavel$com$musique$RepeatMode[RepeatMode.LOOP_ONE.ordinal()] = 1;
        $SwitchMap$fensavel$com$musique$RepeatMode[RepeatMode.LOOP_ALL.ordinal()] = 2;
        $SwitchMap$fensavel$com$musique$RepeatMode[RepeatMode.LOOP_NONE.ordinal()] = 3;
        $SwitchMap$fensavel$com$musique$RepeatMode$ = new int[RepeatMode.values().length];
        $SwitchMap$fensavel$com$musique$RepeatMode$[RepeatMode.LOOP_ONE.ordinal()] = 1;
        $SwitchMap$fensavel$com$musique$RepeatMode$[RepeatMode.LOOP_ALL.ordinal()] = 2;
        $SwitchMap$fensavel$com$musique$RepeatMode$[RepeatMode.LOOP_NONE.ordinal()] = 3;
    }
}

/*
 * Maps each RepeatMode constant, by ordinal, to a case number for switch dispatch: LOOP_ONE is 1,
 * LOOP_ALL is 2 and LOOP_NONE is 3. Both tables hold identical values.
 */
package fensavel.com.musique.services;

import fensavel.com.musique.RepeatMode;

public final class RepeatModeMap {
    /**
     * Sized to every RepeatMode constant, so any constant not assigned below keeps case number 0.
     */
    public static final int[] CASE_NUMBERS = new int[RepeatMode.values().length];
    public static final int[] CASE_NUMBERS_COPY;

    static {
        CASE_NUMBERS[RepeatMode.LOOP_ONE.ordinal()] = 1;
        CASE_NUMBERS[RepeatMode.LOOP_ALL.ordinal()] = 2;
        CASE_NUMBERS[RepeatMode.LOOP_NONE.ordinal()] = 3;
        CASE_NUMBERS_COPY = new int[RepeatMode.values().length];
        CASE_NUMBERS_COPY[RepeatMode.LOOP_ONE.ordinal()] = 1;
        CASE_NUMBERS_COPY[RepeatMode.LOOP_ALL.ordinal()] = 2;
        CASE_NUMBERS_COPY[RepeatMode.LOOP_NONE.ordinal()] = 3;
    }
}

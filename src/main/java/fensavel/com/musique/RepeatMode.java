/*
 * Three repeat modes, each storing its own name as a string.
 */
package fensavel.com.musique;

public enum RepeatMode {
    LOOP_ONE("LOOP_ONE"),
    LOOP_ALL("LOOP_ALL"),
    LOOP_NONE("LOOP_NONE");

    private String value;

    RepeatMode(String valueDefault) {
        this.value = valueDefault;
    }
}

/*
 * Broadcast types that MainActivity reads by name with valueOf from the "type" extra, so senders
 * must send these exact constant names.
 */
package fensavel.com.musique;

public enum AudioAction {
    PLAY_AUDIO("PLAY_AUDIO"),
    PAUSE_AUDIO("PAUSE_AUDIO"),
    RESUME_AUDIO("RESUME_AUDIO"),
    CHANGE_SHUFFLE_STATE("CHANGE_SHUFFLE_STATE"),
    CHANGE_REPEAT_STATE("CHANGE_REPEAT_STATE");

    private String action;

    AudioAction(String actionDefault) {
        this.action = actionDefault;
    }

}

/*
 * An IntentFilter for the single action passed to its constructor, used to register the audio
 * broadcast receiver.
 */
package fensavel.com.musique;

import android.content.IntentFilter;

public final class ActionIntentFilter extends IntentFilter {
    ActionIntentFilter(String action) {
        super(action);
    }
}

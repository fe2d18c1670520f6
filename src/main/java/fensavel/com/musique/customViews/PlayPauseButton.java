/*
 * Image button that turns a boolean playing flag into a custom drawable state, so a state-list
 * drawable can swap its icon. setPlaying stores the flag and calls refreshDrawableState. The
 * framework then calls onCreateDrawableState, which adds the playing attribute while the flag is
 * set.
 */
package fensavel.com.musique.customViews;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatImageButton;

import fensavel.com.musique.R;

public final class PlayPauseButton extends AppCompatImageButton {

    public static final Companion Companion = new Companion(null);
    /**
     * One-entry state set, merged into the drawable state while playing is true.
     */
    private static final int[] PLAYING_STATE_SET = {R.attr.playing};
    /**
     * Starts false, so a new button shows the non-playing state until setPlaying(true) is called.
     */
    private boolean playing;

    public PlayPauseButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // The Kotlin checks throw on a null context or attribute set.
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(attributeSet, "attrs");
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is requested so that mergeDrawableStates has room for the single entry of
        // PLAYING_STATE_SET.
        int[] states =  super.onCreateDrawableState(1 + extraSpace);
        if (playing) {
            mergeDrawableStates(states, PLAYING_STATE_SET);
        }
        Intrinsics.checkExpressionValueIsNotNull((Object) states, "states");
        return states;
    }

    public final void setPlaying(boolean playing) {
        Log.e("Test", "setShuffleOn: "+playing);
        this.playing = playing;
        // Makes the framework rebuild the state through onCreateDrawableState; without it the icon
        // keeps its old look.
        refreshDrawableState();
    }
}

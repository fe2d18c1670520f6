/*
 * Image button that shows a boolean shuffle flag as a custom drawable state. setShuffleOn stores
 * the flag and calls refreshDrawableState. The framework then calls onCreateDrawableState, which
 * merges the shuffle_on attribute while the flag is true, and a state-list drawable picks the icon
 * from that.
 */
package fensavel.com.musique.customViews;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatImageButton;

import fensavel.com.musique.R;

public final class ShuffleOnOffButton extends AppCompatImageButton {

    public static final Companion Companion = new Companion(null);
    /**
     * One-entry state set, merged in while shuffleOn is true.
     */
    private static final int[] SHUFFLE_ON_STATE_SET = {R.attr.shuffle_on};
    /**
     * False by default, so shuffle shows as off until setShuffleOn(true).
     */
    private boolean shuffleOn;

    public ShuffleOnOffButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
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

    public final boolean isShuffleOn() {
        return this.shuffleOn;
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Asks for one slot beyond extraSpace, enough for the single shuffle_on entry.
        int[] states =  super.onCreateDrawableState(1 + extraSpace);
        if (shuffleOn) {
            mergeDrawableStates(states, SHUFFLE_ON_STATE_SET);
        }
        Intrinsics.checkExpressionValueIsNotNull((Object) states, "states");
        return states;
    }

    public final void setShuffleOn(boolean shuffleOn) {
        Log.e("Test", "setShuffleOn: "+shuffleOn);
        this.shuffleOn = shuffleOn;
        // Without this refresh the drawable would keep showing the previous shuffle state.
        refreshDrawableState();
    }
}

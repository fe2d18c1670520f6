/*
 * Image button that holds a RepeatMode and shows it as a custom drawable state for a state-list
 * drawable. setLoopingMode stores the mode and calls refreshDrawableState, which leads the
 * framework back into onCreateDrawableState. The mode starts as LOOP_ALL, so the repeat state is
 * on before any call.
 */
package fensavel.com.musique.customViews;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatImageButton;

import fensavel.com.musique.R;
import fensavel.com.musique.RepeatMode;

public final class RepeatButton extends AppCompatImageButton {

    public static final Companion Companion = new Companion(null);
    /**
     * One-entry state set, added for every mode except LOOP_NONE.
     */
    private static final int[] REPEAT_STATE_SET = {R.attr.repeat_state};
    private RepeatMode loopingMode = RepeatMode.LOOP_ALL;

    public RepeatButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Both arguments must be non-null, so a null attribute set fails here.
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

    public final RepeatMode getLoopingMode() {
        return this.loopingMode;
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Two slots beyond extraSpace are reserved. The repeat attribute is merged while
        // loopingMode repeats (LOOP_ALL or LOOP_ONE).
        int[] states =  super.onCreateDrawableState(2 + extraSpace);
        if (loopingMode != RepeatMode.LOOP_NONE) {
            mergeDrawableStates(states, REPEAT_STATE_SET);
        }
        Intrinsics.checkExpressionValueIsNotNull((Object) states, "states");
        return states;
    }

    public final void setLoopingMode(RepeatMode loopingMode) {
        // A null mode is rejected before it is stored, so onCreateDrawableState can compare
        // loopingMode without a null case.
        Intrinsics.checkParameterIsNotNull(loopingMode, "loopingMode");
        Log.e("Test", "setRepeatMode: " + loopingMode);
        this.loopingMode = loopingMode;
        // Rebuilds the drawable state right away, so the icon follows the new mode without waiting
        // for another state change such as a press.
        refreshDrawableState();
    }
}

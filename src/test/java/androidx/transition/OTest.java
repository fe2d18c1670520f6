/*
 * Robolectric tests that call o.a(root, null) on a FrameLayout root and then inspect o.a and
 * o.a(). One test uses a root attached to an activity and laid out, and the other uses a root that
 * was never laid out.
 */
package androidx.transition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void theNextPreDrawStartsOneDefaultTransition() {
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(root.isLaidOut());

        // Calling twice with the same root must still leave exactly one entry for it in o.a.
        // Adding a child and dispatching pre-draw by hand then stands in for the next frame.
        o.a(root, null);
        o.a(root, null);
        assertEquals(1, Collections.frequency(o.a, root));

        root.addView(new View(activity));
        root.getViewTreeObserver().dispatchOnPreDraw();
        ArrayList<Transition> running = o.a().get(root);
        assertEquals(1, running.size());
        assertTrue(running.get(0) instanceof AutoTransition);
        assertFalse(o.a.contains(root));
    }

    @Test
    public void aRootNotLaidOutIsNotQueued() {
        FrameLayout root = new FrameLayout(activity);
        // Unlike the test above, this root was never set as content and the looper never idled, so
        // isLaidOut is false.
        o.a(root, null);
        assertFalse(o.a.contains(root));
    }
}

package androidx.i;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Tracks transitions per scene root. Roots that wait for their next pre-draw are kept in `a`, and
 * the per-thread map from a() holds the running ones.
 */
public class o {
    private static m b = new b_2();

    /**
     * Held weakly, so the map may be collected between transitions. a() then builds a fresh, empty
     * one.
     */
    private static ThreadLocal<WeakReference<androidx.b.a_2<ViewGroup, ArrayList<m>>>> c = new ThreadLocal<>();

    //ViewGroups for which there's currently a transition
    /*package*/
    static ArrayList<ViewGroup> a = new ArrayList<>();

    /**
     * Returns the map of view groups to their currently running transitions. The map is kept
     * per thread behind a weak reference and created again once it has been collected.
     */
    /*package*/
    static androidx.b.a_2<ViewGroup, ArrayList<m>> a() {
        WeakReference<androidx.b.a_2<ViewGroup, ArrayList<m>>> runningTransitions =
                c.get();
        if (runningTransitions != null) {
            androidx.b.a_2<ViewGroup, ArrayList<m>> controller = runningTransitions.get();
            if (controller != null) {
                return controller;
            }
        }

        androidx.b.a_2<ViewGroup, ArrayList<m>> controller = new androidx.b.a_2<>();
        runningTransitions = new WeakReference<>(controller);
        c.set(runningTransitions);
        return controller;
    }

    /**
     * Starts a transition for the next change of the given scene root, unless one is already
     * pending for it.
     *
     * @param sceneRoot  The view group whose next change is animated
     * @param transition The transition to use. If transition is null, the default transition
     *                   is used.
     */
    public static void a(ViewGroup sceneRoot, m transition) {
        // Repeated calls before the next draw start at most one transition per root. The call also
        // returns when u.x(sceneRoot) is false.
        if (a.contains(sceneRoot) || !androidx.core.h.u.x(sceneRoot)) {
            return;
        }

        // Must be marked before the listener is added. onPreDraw only starts the transition if it
        // can remove this root from `a`.
        a.add(sceneRoot);

        if (transition == null) {
            transition = b;
        }

        // The listener gets the result of o(), never the caller's object or the shared default
        // `b`.
        transition = transition.o();

        // c() has to run before l.a(sceneRoot, null). The pre-draw listener is added last, so the
        // next frame sees both changes.
        c(sceneRoot, transition);
        l.a(sceneRoot, null);

        b(sceneRoot, transition);
    }


    /**
     * Adds a listener to sceneRoot that runs the transition on the next pre-draw.
     */
    private static void b(ViewGroup sceneRoot, m transition) {
        if (transition == null || sceneRoot == null) {
            return;
        }

        // One object serves as both listeners, so either callback can remove both through a().
        a_2 listener = new a_2(transition, sceneRoot);
        sceneRoot.addOnAttachStateChangeListener(listener);
        sceneRoot.getViewTreeObserver().addOnPreDrawListener(listener);
    }


    /**
     * Calls d() on each transition already running on the root, then a(root, true) on the new one,
     * then a() on l.a(root) when that is not null.
     */
    private static void c(ViewGroup sceneRoot, m transition) {
        androidx.b.a_2<ViewGroup, ArrayList<m>> runningTransitions = a();
        ArrayList<m> currentTransitions = runningTransitions.get(sceneRoot);
        if (currentTransitions != null && currentTransitions.size() > 0) {
            for (m current : currentTransitions) {
                current.d(sceneRoot);
            }
        }

        if (transition != null) {
            transition.a(sceneRoot, true);
        }

        l scene = l.a(sceneRoot);
        if (scene != null) {
            scene.a();
        }
    }

    private static class a_2
            implements View.OnAttachStateChangeListener,
            ViewTreeObserver.OnPreDrawListener {

        m a;
        ViewGroup b;


        a_2(m transition, ViewGroup sceneRoot) {
            this.a = transition;
            this.b = sceneRoot;
        }

        /**
         * After this, neither callback fires again for this object. Each pending start is handled
         * once.
         */
        private void a() {
            this.b.getViewTreeObserver().removeOnPreDrawListener(this);
            this.b.removeOnAttachStateChangeListener(this);
        }

        @Override
        public boolean onPreDraw() {
            a();

            // Don't start the transition if it's no longer pending.
            if (!o.a.remove(b)) {
                // Returning true lets this frame draw even when nothing starts.
                return true;
            }
            // Add to running list, handle end to remove it
            final androidx.b.a_2<ViewGroup, ArrayList<m>> runningTransitions = o.a();
            ArrayList<m> currentTransitions = runningTransitions.get(b);
            ArrayList<m> previousRunningTransitions = null;
            if (currentTransitions == null) {
                currentTransitions = new ArrayList<>();
                runningTransitions.put(b, currentTransitions);
            } else if (currentTransitions.size() > 0) {
                previousRunningTransitions = new ArrayList<>(currentTransitions);
            }
            currentTransitions.add(a);
            // The callback removes the transition from this root's list in the same map, so the
            // list holds only those still listed as running.
            a.a(new n() {
                @Override
                public void a(m transition) {
                    ArrayList<m> currentTransitions = runningTransitions.get(a_2.this.b);
                    currentTransitions.remove(transition);
                }
            });
            a.a(b, false);

            // Earlier transitions get e() after a(b, false) and before the new one's a(b).
            if (previousRunningTransitions != null) {
                for (m previousTransition : previousRunningTransitions) {
                    previousTransition.e(b);
                }
            }

            a.a(b);

            return true;
        }

        @Override
        public void onViewAttachedToWindow(View v) {
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            // Detaching cancels the pending start, so a later call can queue this root again.
            // Running transitions get e().
            a();
            o.a.remove(b);
            ArrayList<m> currentTransitions = o.a().get(b);
            if (currentTransitions != null && currentTransitions.size() > 0) {
                for (m transition : currentTransitions) {
                    transition.e(b);
                }
            }
            a.a(true);
        }
    }
}

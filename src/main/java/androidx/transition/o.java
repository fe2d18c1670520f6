package androidx.transition;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.collection.ArrayMap;
import androidx.core.view.ViewCompat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Tracks transitions per scene root. Roots that wait for their next pre-draw are kept in `a`, and
 * the per-thread map from a() holds the running ones.
 */
public class o {
    private static Transition b = new AutoTransition();

    /**
     * Held weakly, so the map may be collected between transitions. a() then builds a fresh, empty
     * one.
     */
    private static ThreadLocal<WeakReference<ArrayMap<ViewGroup, ArrayList<Transition>>>> c = new ThreadLocal<>();

    //ViewGroups for which there's currently a transition
    /*package*/
    static ArrayList<ViewGroup> a = new ArrayList<>();

    /**
     * Returns the map of view groups to their currently running transitions. The map is kept
     * per thread behind a weak reference and created again once it has been collected.
     */
    /*package*/
    static ArrayMap<ViewGroup, ArrayList<Transition>> a() {
        WeakReference<ArrayMap<ViewGroup, ArrayList<Transition>>> runningTransitions =
                c.get();
        if (runningTransitions != null) {
            ArrayMap<ViewGroup, ArrayList<Transition>> controller = runningTransitions.get();
            if (controller != null) {
                return controller;
            }
        }

        ArrayMap<ViewGroup, ArrayList<Transition>> controller = new ArrayMap<>();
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
    public static void a(ViewGroup sceneRoot, Transition transition) {
        // Repeated calls before the next draw start at most one transition per root. The call also
        // returns when ViewCompat.isLaidOut(sceneRoot) is false.
        if (a.contains(sceneRoot) || !ViewCompat.isLaidOut(sceneRoot)) {
            return;
        }

        // Must be marked before the listener is added. onPreDraw only starts the transition if it
        // can remove this root from `a`.
        a.add(sceneRoot);

        if (transition == null) {
            transition = b;
        }

        // The listener gets the result of clone(), never the caller's object or the shared default
        // `b`.
        transition = transition.clone();

        // c() has to run before Scene.setCurrentScene(sceneRoot, null). The pre-draw listener is
        // added last, so the next frame sees both changes.
        c(sceneRoot, transition);
        Scene.setCurrentScene(sceneRoot, null);

        b(sceneRoot, transition);
    }


    /**
     * Adds a listener to sceneRoot that runs the transition on the next pre-draw.
     */
    private static void b(ViewGroup sceneRoot, Transition transition) {
        if (transition == null || sceneRoot == null) {
            return;
        }

        // One object serves as both listeners, so either callback can remove both through a().
        a_2 listener = new a_2(transition, sceneRoot);
        sceneRoot.addOnAttachStateChangeListener(listener);
        sceneRoot.getViewTreeObserver().addOnPreDrawListener(listener);
    }


    /**
     * Calls pause() on each transition already running on the root, then
     * captureValues(root, true) on the new one, then exit() on Scene.getCurrentScene(root) when
     * that is not null.
     */
    private static void c(ViewGroup sceneRoot, Transition transition) {
        ArrayMap<ViewGroup, ArrayList<Transition>> runningTransitions = a();
        ArrayList<Transition> currentTransitions = runningTransitions.get(sceneRoot);
        if (currentTransitions != null && currentTransitions.size() > 0) {
            for (Transition current : currentTransitions) {
                current.pause(sceneRoot);
            }
        }

        if (transition != null) {
            transition.captureValues(sceneRoot, true);
        }

        Scene scene = Scene.getCurrentScene(sceneRoot);
        if (scene != null) {
            scene.exit();
        }
    }

    private static class a_2
            implements View.OnAttachStateChangeListener,
            ViewTreeObserver.OnPreDrawListener {

        Transition a;
        ViewGroup b;


        a_2(Transition transition, ViewGroup sceneRoot) {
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
            final ArrayMap<ViewGroup, ArrayList<Transition>> runningTransitions = o.a();
            ArrayList<Transition> currentTransitions = runningTransitions.get(b);
            ArrayList<Transition> previousRunningTransitions = null;
            if (currentTransitions == null) {
                currentTransitions = new ArrayList<>();
                runningTransitions.put(b, currentTransitions);
            } else if (currentTransitions.size() > 0) {
                previousRunningTransitions = new ArrayList<>(currentTransitions);
            }
            currentTransitions.add(a);
            // The callback removes the transition from this root's list in the same map, so the
            // list holds only those still listed as running.
            a.addListener(new TransitionListenerAdapter() {
                @Override
                public void onTransitionEnd(Transition transition) {
                    ArrayList<Transition> currentTransitions = runningTransitions.get(a_2.this.b);
                    currentTransitions.remove(transition);
                }
            });
            a.captureValues(b, false);

            // Earlier transitions get resume() after captureValues(b, false) and before the new
            // one's playTransition(b).
            if (previousRunningTransitions != null) {
                for (Transition previousTransition : previousRunningTransitions) {
                    previousTransition.resume(b);
                }
            }

            a.playTransition(b);

            return true;
        }

        @Override
        public void onViewAttachedToWindow(View v) {
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            // Detaching cancels the pending start, so a later call can queue this root again.
            // Running transitions get resume().
            a();
            o.a.remove(b);
            ArrayList<Transition> currentTransitions = o.a().get(b);
            if (currentTransitions != null && currentTransitions.size() > 0) {
                for (Transition transition : currentTransitions) {
                    transition.resume(b);
                }
            }
            a.clearValues(true);
        }
    }
}

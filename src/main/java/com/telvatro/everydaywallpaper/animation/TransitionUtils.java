/*
 * Two helpers for scene and window transitions. One searches a transition set recursively for a
 * transition of one class aimed at a view id. The other is a listener base class whose callbacks
 * are all empty.
 */
package com.telvatro.everydaywallpaper.animation;

import android.transition.Transition;
import android.transition.TransitionSet;

/**
 * Helpers for window and scene transitions.
 */
public class TransitionUtils {

    /**
     * Only static members, so no instance is ever made.
     */
    private TransitionUtils() {
    }

    /**
     * Finds, depth first, the transition of the given type in the set (or its nested sets) that
     * targets the view id. Returns null when the set is null or has no such transition.
     */
    public static Transition findTransition(TransitionSet set, Class<? extends Transition> type,
                                            int targetId) {
        if (set == null) {
            return null;
        }
        // The set given is never matched itself; only its children and their descendants are, in
        // index order.
        for (int i = 0; i < set.getTransitionCount(); i++) {
            Transition transition = set.getTransitionAt(i);
            // A child is tested before its own children, so a matching nested set is returned
            // ahead of anything inside it; the int id is boxed to compare against the Integer
            // target list.
            if (type.isInstance(transition) && transition.getTargetIds().contains(targetId)) {
                return transition;
            }
            if (transition instanceof TransitionSet) {
                Transition found = findTransition((TransitionSet) transition, type, targetId);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A TransitionListener whose methods do nothing, so a caller overrides only onTransitionEnd.
     */
    public abstract static class TransitionEndListener implements Transition.TransitionListener {

        @Override
        public void onTransitionStart(Transition transition) {
        }

        @Override
        public void onTransitionEnd(Transition transition) {
        }

        @Override
        public void onTransitionCancel(Transition transition) {
        }

        @Override
        public void onTransitionPause(Transition transition) {
        }

        @Override
        public void onTransitionResume(Transition transition) {
        }
    }
}

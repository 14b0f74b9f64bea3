/*
 * A Visibility transition that animates a view in or out as a circular clip. Appearing views grow
 * from radius zero to a radius that reaches the farthest corner, and disappearing views shrink
 * back to zero. Both directions take their centre from centerOf, which uses the point stored by
 * start or else the view's middle.
 */
package com.telvatro.everydaywallpaper.animation;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Point;
import android.transition.TransitionValues;
import android.transition.Visibility;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;

/**
 * Reveals a view as a growing circle when it appears and hides it as a shrinking circle when it
 * disappears. The circle is centred on the point given to start(Point), in the view's own
 * coordinates; without one it is the view's centre. Can be declared in transition XML with
 * {@code <transition class="...animation.CircularReveal" android:targetId="..."/>}.
 */
public class CircularReveal extends Visibility {

    /**
     * Kept across runs until start is called again; null means the view's middle.
     */
    private Point center;

    public CircularReveal() {
        super();
    }

    public CircularReveal(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the centre of the circle for the next run of this transition.
     */
    public void start(Point center) {
        this.center = center;
    }

    @Override
    public Animator onAppear(ViewGroup sceneRoot, View view, TransitionValues startValues,
                             TransitionValues endValues) {
        // With no view there is nothing to animate, and a null animator makes the transition
        // framework skip it.
        if (view == null) {
            return null;
        }
        return reveal(view, 0f, fullRadius(view));
    }

    @Override
    public Animator onDisappear(ViewGroup sceneRoot, View view, TransitionValues startValues,
                                TransitionValues endValues) {
        if (view == null) {
            return null;
        }
        return reveal(view, fullRadius(view), 0f);
    }

    private Animator reveal(View view, float startRadius, float endRadius) {
        Point c = centerOf(view);
        return ViewAnimationUtils.createCircularReveal(view, c.x, c.y, startRadius, endRadius);
    }

    private Point centerOf(View view) {
        // Integer halves: a view 201 pixels wide has its default centre at x 100.
        return center != null ? center : new Point(view.getWidth() / 2, view.getHeight() / 2);
    }

    /**
     * The distance from the centre to the farthest corner, so the circle covers the whole view.
     */
    private float fullRadius(View view) {
        Point c = centerOf(view);
        // Example: a 200 by 100 view with centre (50, 20) gives dx = max(50, 150) = 150 and dy =
        // max(20, 80) = 80, so the radius is hypot(150, 80) = 170.
        float dx = Math.max(c.x, view.getWidth() - c.x);
        float dy = Math.max(c.y, view.getHeight() - c.y);
        return (float) Math.hypot(dx, dy);
    }
}

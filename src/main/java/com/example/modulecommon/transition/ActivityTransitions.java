/*
 * Animates shared views between two activities without the framework transition system. The
 * launching activity stores ViewAttrs records for the given views in the intent, and the launched
 * activity reads them back to move its views with matching ids. On enter, those views start at the
 * recorded geometry and settle into their own layout; on exit, they return to it before the
 * activity finishes. Views are found by the recorded id, and ids missing from the current layout
 * are skipped. Launch through startWithTransition so the extra exists; without it, enter does
 * nothing and exit just finishes.
 */
package com.example.modulecommon.transition;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;

import com.example.modulecommon.R;

import java.util.ArrayList;

public class ActivityTransitions {

    /**
     * Intent extra key for the ViewAttrs list; the launcher and both readers must use the same
     * key.
     */
    public final static String EXTRA_TRANSITION_MATERIALS = "TRANSITION_MATERIALS";

    /**
     * In milliseconds; on exit it also sets the delay before finish.
     */
    public final static long DEFAULT_DURATION = 800;
    public final static TimeInterpolator DEFAULT_INTERPOLATOR = new LinearInterpolator();

    public static void enterTransition(final Activity activity) {
        enterTransitionDuration(activity, DEFAULT_DURATION);
    }
    public static void enterTransitionDuration(final Activity activity, final long duration) {
        enterTransitionInterpolator(activity, duration, DEFAULT_INTERPOLATOR);
    }
    public static void enterTransitionDurationListener(final Activity activity, final long duration, Animator.AnimatorListener listener) {
        runEnterTransition(activity, duration, DEFAULT_INTERPOLATOR, listener);
    }
    public static void enterTransitionInterpolator(Activity activity, long duration, TimeInterpolator interpolator) {
        runEnterTransition(activity, duration, interpolator, null);
    }
    /**
     * Work is deferred to pre-draw because location and size are only final after layout. Example:
     * recorded at (100,200) with size 50x50, view laid out at (0,400) with size 200x200, gives
     * translation (100,-200) and scale 0.25, which then animate to 0 and 1.
     */
    public static void runEnterTransition(final Activity activity, final long duration, TimeInterpolator interpolator, Animator.AnimatorListener listener) {
        ArrayList<ViewAttrs> array = activity.getIntent().getParcelableArrayListExtra(EXTRA_TRANSITION_MATERIALS);
        if (array == null || array.isEmpty()) return;

        for (final ViewAttrs attrs : array) {
            final View view = activity.findViewById(attrs.getViewId());
            if (view == null) continue;
            view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removed at once so the setup runs only for the first frame; returning true
                    // lets that frame draw in the start state.
                    view.getViewTreeObserver().removeOnPreDrawListener(this);
                    int[] locations = new int[2];
                    view.getLocationOnScreen(locations);
                    // A top-left pivot keeps the scaled view's corner on the translated point, so
                    // the translation math stays exact.
                    view.setPivotX(0);
                    view.setPivotY(0);
                    view.setTranslationX(attrs.getLocationX() - locations[0]);
                    view.setTranslationY(attrs.getLocationY() - locations[1]);
                    view.setScaleX(attrs.getWidth() * 1.f / view.getWidth());
                    view.setScaleY(attrs.getHeight() * 1.f / view.getHeight());
                    // The layout's own alpha is kept as the end value, and the recorded alpha
                    // becomes the start.
                    float alpha = view.getAlpha();
                    view.setAlpha(attrs.getAlpha());
                    view.animate().alpha(alpha)
                            .translationX(0).translationY(0).scaleX(1).scaleY(1)
                            .setDuration(duration)
                            .setInterpolator(interpolator)
                            .setListener(listener)
                            .start();
                    return true;
                }
            });
        }
    }
    public static void enterTransitionListener(Activity activity, Animator.AnimatorListener listener) {
        runEnterTransition(activity, DEFAULT_DURATION, DEFAULT_INTERPOLATOR, listener);
    }



    public static void exitTransition(final Activity activity) {
        exitTransitionDuration(activity, DEFAULT_DURATION);
    }
    public static void exitTransitionDuration(final Activity activity, long duration) {
        exitTransitionInterpolator(activity, duration, DEFAULT_INTERPOLATOR);
    }
    public static void exitTransitionDurationListener(final Activity activity, final long duration, Animator.AnimatorListener listener) {
        runExitTransition(activity, duration, DEFAULT_INTERPOLATOR, listener);
    }
    public static void exitTransitionInterpolator(Activity activity, long duration, TimeInterpolator interpolator) {
        runExitTransition(activity, duration, interpolator, null);
    }
    /**
     * Runs the enter animation in reverse, from the current state to the recorded geometry; views
     * are already laid out, so no pre-draw wait is needed.
     */
    public static void runExitTransition(final Activity activity, final long duration, TimeInterpolator interpolator, Animator.AnimatorListener listener) {
        ArrayList<ViewAttrs> array = activity.getIntent().getParcelableArrayListExtra(EXTRA_TRANSITION_MATERIALS);
        if (array == null || array.isEmpty()) {
            // With no records, the activity finishes at once and keeps the default window
            // animation.
            activity.finish();
            return;
        }
        for (ViewAttrs attrs : array) {
            final View view = activity.findViewById(attrs.getViewId());
            if (view == null) continue;
            int[] locations = new int[2];
            view.getLocationOnScreen(locations);
            view.setPivotX(0);
            view.setPivotY(0);
            view.animate().alpha(attrs.getAlpha())
                    .translationX(attrs.getLocationX() - locations[0]).translationY(attrs.getLocationY() - locations[1])
                    .scaleX(attrs.getWidth() * 1.f / view.getWidth()).scaleY(attrs.getHeight() * 1.f / view.getHeight())
                    .setDuration(duration)
                    .setInterpolator(interpolator)
                    .setListener(listener)
                    .start();
        }
        // Finishing is timed by duration, not by the listener, so it happens even when no view
        // matched; the Handler posts to the calling thread's looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.finish();
                // Suppressing the window animation leaves the animated views as the last thing
                // seen.
                activity.overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
            }
        }, duration);
    }

    public static void startWithTransition(@NonNull Intent intent, @NonNull Activity activity, @NonNull View... views) {
        // A negative request code makes startActivityForResult deliver no result, like a plain
        // start.
        startWithTransitionForResult(intent, -1, activity, views);
    }

    public static void startWithTransitionForResult(@NonNull Intent intent, int requestCode, @NonNull Activity activity, @NonNull View... views) {
        ArrayList<ViewAttrs> array = ViewAttrsCollector.ofViews(views).getAttrs();
        intent.putParcelableArrayListExtra(EXTRA_TRANSITION_MATERIALS, array);
        activity.startActivityForResult(intent, requestCode);
        // Called right after starting, so it replaces the default window animation for this
        // launch.
        activity.overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
    }
}

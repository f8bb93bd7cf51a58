package com.zenratia.news.twatu.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

public class ViewAnimation {

    /**
     * Slides the button down below its bottom margin, out of sight.
     */
    public static void hideFab(View fab) {
        int bottomMargin = fab.getLayoutParams() instanceof ViewGroup.MarginLayoutParams
                ? ((ViewGroup.MarginLayoutParams) fab.getLayoutParams()).bottomMargin : 0;
        fab.animate().translationY(fab.getHeight() + bottomMargin).setDuration(300).start();
    }

    /**
     * Slides the button back to its place.
     */
    public static void showFab(View fab) {
        fab.animate().translationY(0).setDuration(300).start();
    }

    /**
     * Fades the view out, then hides it.
     */
    public static void fadeOut(final View view) {
        view.animate().alpha(0f).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
            }
        }).start();
    }
}

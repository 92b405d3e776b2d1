package com.telvorix.imali.member.support;

import android.view.View;
import android.view.animation.Animation;

/**
 * Helper class that hides a view after an animation completes
 */
final class HideAfterAnimation implements Animation.AnimationListener {

    final View view;

    HideAfterAnimation(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // nothing to do.
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE rather than INVISIBLE also frees the view's layout space. This only runs when the
        // animation ends, never at start or repeat.
        view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // nothing to do.
    }
}

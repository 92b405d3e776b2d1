package com.telvorix.imali.member.support;

import android.view.View;
import android.view.animation.Animation;

/**
 * Helper class that shows a view after an animation completes
 */
final class ShowAfterAnimation implements Animation.AnimationListener {

    final View view;

    ShowAfterAnimation(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // nothing to do.
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // nothing to do.
    }
}

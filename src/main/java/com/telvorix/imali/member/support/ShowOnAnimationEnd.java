/*
 * Animation listener bound to one view. Whatever the view's visibility while the animation plays,
 * it becomes VISIBLE when onAnimationEnd fires, so a view can stay hidden until its animation
 * completes.
 */
package com.telvorix.imali.member.support;

import android.view.View;
import android.view.animation.Animation;

/**
 * The view is set to VISIBLE once the animation ends; start and repeat do nothing.
 */
final class ShowOnAnimationEnd implements Animation.AnimationListener {

    final View view;

    ShowOnAnimationEnd(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        //Nothing
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        //Nothing
    }
}

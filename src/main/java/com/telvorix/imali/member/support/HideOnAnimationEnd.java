/*
 * Animation listener that sets its view to GONE once the animation ends, so the view also stops
 * taking layout space; start and repeat events are ignored.
 */
package com.telvorix.imali.member.support;

import android.view.View;
import android.view.animation.Animation;

final class HideOnAnimationEnd implements Animation.AnimationListener {

    final View view;

    HideOnAnimationEnd(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        //Nothing
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        //Nothing
    }
}

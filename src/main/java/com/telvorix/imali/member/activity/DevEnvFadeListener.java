/*
 * Listens to the fade of the developer block, and only the end event does anything. There the
 * block is set GONE, so after reaching zero alpha it also stops taking space and touches.
 */
package com.telvorix.imali.member.activity;

import android.view.View;
import android.view.animation.Animation;

class DevEnvFadeListener implements Animation.AnimationListener {
    final DevEnvCheckedListener listener;

    DevEnvFadeListener(DevEnvCheckedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAnimationStart(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation) {
        listener.activity.devLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}
}

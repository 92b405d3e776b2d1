/*
 * On a click, posts a FinishActivityTask to a Handler so the activity closes with RESULT_OK 300 ms
 * later; each click posts its own task.
 */
package com.telvorix.imali.member.activity;

import android.os.Handler;
import android.view.View;

/**
 * Class listener responsible for closing activity
 */
class FinishDelayClickListener implements View.OnClickListener {

    final MapActivity activity;

    FinishDelayClickListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new Handler().postDelayed(new FinishActivityTask(this), 300);
    }
}

/*
 * The oval fills whatever bounds the drawable is given, so it is a circle only when those bounds
 * are square.
 */
package com.telvorix.imali.member.map;

import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

/**
 * Background of the cluster icon: one solid circle in the app's accent colour, handed to the
 * renderer's IconGenerator.
 */
class ClusterIconBackground extends ShapeDrawable {

    final ClusterRenderer renderer;

    ClusterIconBackground(ClusterRenderer renderer) {
        super(new OvalShape());
        this.renderer = renderer;
        getPaint().setColor(0xFF4DB6AC);
    }
}

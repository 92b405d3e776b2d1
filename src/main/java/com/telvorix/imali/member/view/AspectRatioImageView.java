/*
 * Measures itself to keep the intrinsic aspect ratio of its image, falling back to its background
 * when there is no image, within the sizes offered by the measure specs. The spec modes are not
 * consulted.
 */
package com.telvorix.imali.member.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A view that maintains aspect ratio according to its drawable.
 */
public class AspectRatioImageView extends ImageView {

    public AspectRatioImageView(Context context) {
        super(context);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width;
        int height;

        Drawable drawable = getDrawable();
        if (drawable == null) {
            drawable = getBackground();
        }

        if (drawable == null) {
            // No drawable yet: the sizes of the measure specs are used as they are
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
            return;
        }

        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);

        // Example: specs of 300 by 400 and a 200 by 100 drawable keep width 300 and give height
        // 300*100/200 = 150; integer division truncates.
        if (width < height) {
            height = width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
        } else {
            // Otherwise it fits to height first: specs of 400 by 300 and a 100 by 200 drawable
            // give width 300*100/200 = 150, then, since 300 >= 150, height is recomputed as
            // 150*200/100 = 300.
            width = height * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();
            if (height >= width) {
                height = width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
            }
        }

        setMeasuredDimension(width, height);
    }
}

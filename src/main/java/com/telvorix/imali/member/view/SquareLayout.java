package com.telvorix.imali.member.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

// This custom view sets the height of the view to its width
public class SquareLayout extends LinearLayout {
    public SquareLayout(Context context) {
        super(context);
    }
    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are still measured with the original specs. Only the reported height is then
        // forced to equal the width.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, width); // This would be a square
    }
}

/*
 * Linear layout that draws a fixed badge background and forces its height to a fixed fraction of
 * its measured width.
 */
package com.soltator.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class EditorPickBadge extends LinearLayout {

    /**
     * Height-to-width ratio; a 100 px wide badge becomes 40 px tall after the cast truncates
     * 40.13.
     */
    private float aspectRatio = .40131578f;

    /**
     * This constructor sets no background; only the two attribute-taking constructors do.
     */
    public EditorPickBadge(Context context) {
        super(context);
    }

    public EditorPickBadge(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBadgeBackground();
    }

    public EditorPickBadge(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBadgeBackground();
    }

    private void setBadgeBackground(){
        setBackground(android.support.v7.content.res.AppCompatResources.getDrawable(getContext(), R.drawable.editor_pick_background));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int measuredWidth = getMeasuredWidth();
        // Only the height is overridden, so children keep the measurements made for the height the
        // superclass chose.
        this.setMeasuredDimension(measuredWidth, (int) (measuredWidth * aspectRatio));
    }
}

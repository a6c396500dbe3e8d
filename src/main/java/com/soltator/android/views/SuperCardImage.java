/*
 * Image view that keeps its measured width and derives its height from it: width times a ratio
 * read from XML, optionally plus a wine-rating container dimension and minus a top-margin
 * dimension.
 */
package com.soltator.android.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class SuperCardImage extends AppCompatImageView {

    /**
     * Default 0, so without the attribute the height comes only from the added and subtracted
     * dimensions.
     */
    private float imageRatio = 0.0f;
    private boolean hasWineRatingHeight = false;
    private boolean hasTopMargin = false;

    /**
     * Without attributes the ratio stays 0 and both flags stay false.
     */
    public SuperCardImage(Context context) {
        super(context);
    }

    public SuperCardImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public SuperCardImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs){
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.SuperCard, 0, 0);

        try {
            imageRatio = a.getFloat(R.styleable.SuperCard_super_card_image_ratio, 0.0f);
            hasWineRatingHeight = a.getBoolean(R.styleable.SuperCard_super_card_add_wine_rating_container_height, false);
            hasTopMargin = a.getBoolean(R.styleable.SuperCard_super_card_add_top_margin, false);
        } finally {
            // Recycled in finally so the TypedArray is released even if a read throws.
            a.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Despite its name this holds the measured width, used both as the final width and as the
        // base for the height.
        int imageHeight = this.getMeasuredWidth();
        int wineRatingContainerHeight = hasWineRatingHeight ? (int) getResources().getDimension(R.dimen.super_card_wine_rating_container_height) : 0;
        int imageTopMargin = hasTopMargin ? (int) getResources().getDimension(R.dimen.super_card_top_margin) : 0;
        // Example: width 300, ratio 0.75, container 40 and margin 16 give 225 + 40 - 16 = 249 px,
        // computed in float and then truncated.
        this.setMeasuredDimension(imageHeight, (int) (imageHeight * imageRatio + wineRatingContainerHeight - imageTopMargin));
    }
}

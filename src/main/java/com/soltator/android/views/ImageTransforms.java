/*
 * Holds shared Picasso transformations and a placeholder drawable so views reuse the same
 * instances. The rounded variants are built with RoundedTransformationBuilder, next to circle and
 * bordered-circle transforms and a fill that paints each source over an opaque light grey
 * background.
 */
package com.soltator.android.views;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.content.ContextCompat;

import com.android.soltator.MainApplication;
import com.android.soltator.transform.BorderedCircleTransformation;
import com.android.soltator.transform.CircleTransformation;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Transformation;
import com.soltator.android.R;

public final class ImageTransforms {

    public static final Transformation roundedCorners = new RoundedTransformationBuilder()
            .cornerRadiusDp(5.0F)
            .build();

    public static final Transformation circle = new CircleTransformation();

    public static final Transformation blurred = new BorderedCircleTransformation(4);

    public static final Transformation roundedBorder = new RoundedTransformationBuilder()
            .borderColor(Color.WHITE)
            .borderWidthDp(1.0F)
            .cornerRadiusDp(4.0F)
            .build();

    /**
     * Only corners 0 and 1 get a radius; the other corners stay square.
     */
    public static final Transformation roundedTopCorners = new RoundedTransformationBuilder()
            .cornerRadiusDp(0, 4.0F)
            .cornerRadiusDp(1, 4.0F)
            .borderWidthDp(0.65f)
            .borderColor(Color.TRANSPARENT)
            .build();

    public static Transformation roundedWhiteBorder = new RoundedTransformationBuilder()
            .cornerRadiusDp(5.0F)
            .borderColor(Color.WHITE)
            .borderWidthDp(2.0F)
            .build();

    public static final Transformation backgroundFill = new Transformation() {
        @Override
        public Bitmap transform(Bitmap source) {
            // RGB_565 has no alpha channel, so transparent source pixels end up showing the grey
            // erased in below instead of staying see-through.
            Bitmap dest = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.RGB_565);
            dest.eraseColor(ContextCompat.getColor(MainApplication.getInstance2(), R.color.light_light_grey));
            Canvas canvas = new Canvas(dest);
            canvas.drawBitmap(source, new Matrix(), null);
            // The source is recycled once drawn, since Picasso expects a transform that returns a
            // new bitmap to recycle its input.
            source.recycle();
            return dest;
        }

        @Override
        public String key() {
            // Picasso uses this key in its cache key, so it must differ from the keys of other
            // transforms or cached results could be mixed up.
            return "background";
        }
    };

    /**
     * Inflates the round user placeholder from the application resources each time it is called.
     */
    public static VectorDrawableCompat getPlaceholderDrawable() {
        return VectorDrawableCompat.create(MainApplication.getAppContext().getResources(),
                R.drawable.ic_user_placeholder_round, null);
    }
}

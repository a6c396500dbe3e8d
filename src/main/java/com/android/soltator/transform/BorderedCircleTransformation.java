/*
 * Turns a bitmap into a round image for Picasso. The centre square of the source is painted as a
 * filled circle through a shader, and the source is recycled. A white ring is then drawn along the
 * edge. key() includes the border width, so Picasso caches each width separately.
 */
package com.android.soltator.transform;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Crops a bitmap to a circle and draws a white border around it.
 */
public final class BorderedCircleTransformation implements Transformation {
    private int borderWidth;

    public BorderedCircleTransformation(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    @Override
    public final Bitmap transform(Bitmap source) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        paint.setShader(shader);

        int size = Math.min(source.getWidth(), source.getHeight());

        // Example: a 200 by 300 source gives size 200, x 0 and y 50, so the shader is shifted up
        // by 50 to sample the middle square.
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        Bitmap squaredBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(squaredBitmap);

        if (x != 0 || y != 0) {
            // source isn't square, move viewport to center
            Matrix matrix = new Matrix();
            matrix.setTranslate(-x, -y);
            shader.setLocalMatrix(matrix);
        }

        float halfSize = size / 2.0F;
        // The filled circle stops borderWidth short of the edge, which leaves room for the ring.
        canvas.drawCircle(halfSize, halfSize, halfSize - borderWidth, paint);

        if (source != squaredBitmap) {
            // The source is recycled once it is drawn, as Picasso expects when a transformation
            // returns a new bitmap.
            source.recycle();
        }

        // Draw the border
        Paint borderPaint = new Paint();
        borderPaint.setColor(0xffffffff);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setStrokeWidth(borderWidth);

        // borderWidth / 2 is integer division: a width of 5 centres the 5-pixel stroke 2 pixels
        // inside the edge.
        canvas.drawCircle(halfSize, halfSize, halfSize - (borderWidth / 2), borderPaint);

        return squaredBitmap;
    }

    @Override
    public final String key() {
        return "BorderedCircleTransformation(borderWidth=" + borderWidth + ")";
    }

}

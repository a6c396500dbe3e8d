/*
 * Draws an animated shimmer placeholder in place of its children's normal appearance. Once laid
 * out, a posted runnable renders a shimmer drawable into a bitmap and starts an endless animator
 * sweeping it horizontally. On the first draw after that, dispatchDraw copies the drawing cache
 * and XOR-composites it onto a white bitmap to make a snapshot. Each frame then paints the
 * background color, the shimmer at the animator's offset and the snapshot on top, and schedules
 * the next frame about 33 ms later. The runnable and dispatchDraw share laidOutWidth,
 * shimmerBitmap and shimmerAnimator.
 */
package com.soltator.android.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

public class ShimmerView extends FrameLayout {
    private static final String TAG = ShimmerView.class.getSimpleName();

    /**
     * XOR paint, used only when composing the snapshot.
     */
    private final Paint xferPaint = new Paint();
    private final Drawable shimmerDrawable;
    private Bitmap snapshotBitmap = null;
    private Bitmap shimmerBitmap = null;
    private ValueAnimator shimmerAnimator = null;
    /**
     * Stays 0 until the posted runnable succeeds; until then dispatchDraw draws only the children.
     */
    private int laidOutWidth;

    public ShimmerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The drawing cache supplies the children's pixels for the snapshot and is turned off
        // right after the first copy.
        setDrawingCacheEnabled(true);
        shimmerDrawable = ContextCompat.getDrawable(getContext(), R.drawable.shimmer_effect);
        xferPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
        // Waits for the view to be laid out before we create any bitmaps, so we know their size

        post(new Runnable() {
            @Override
            public void run() {
                // With a zero width or height nothing is created and nothing retries, so
                // laidOutWidth stays 0 and no shimmer is drawn.
                if (getWidth() > 0 && getHeight() > 0) {
                    try {
                        shimmerBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_4444);
                    } catch (OutOfMemoryError e) {
                        return;
                    }
                    Canvas shimmerCanvas = new Canvas(shimmerBitmap);
                    shimmerDrawable.setBounds(0, 0, getWidth(), getHeight());
                    shimmerDrawable.draw(shimmerCanvas);

                    // Sweeps the shimmer's x offset across twice the width; at 400 px wide it runs
                    // from -400 to 400 over 2000 ms, then restarts.
                    shimmerAnimator = ValueAnimator.ofFloat(new Float(-getWidth()), new Float(getWidth()));
                    shimmerAnimator.setDuration(2000);
                    shimmerAnimator.setRepeatMode(ValueAnimator.RESTART);
                    shimmerAnimator.setRepeatCount(ValueAnimator.INFINITE);
                    shimmerAnimator.start();
                    laidOutWidth = getWidth();
                    postInvalidate();
                }
            }
        });
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        Bitmap viewBitmap = getDrawingCache();
        if (laidOutWidth == 0)
            return;


        // The snapshot is built once and reused on every later frame.
        if (snapshotBitmap == null && viewBitmap != null) {
            // We ignore the huge bitmap copies
            try {
                Bitmap orignalBitmap = viewBitmap.copy(viewBitmap.getConfig(), false);
                setDrawingCacheEnabled(false);

                snapshotBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_4444);
                Canvas snapshotCanvas = new Canvas(snapshotBitmap);
                snapshotCanvas.drawColor(ContextCompat.getColor(getContext(), android.R.color.white));
                // The children's pixels are XOR-composited onto the white fill, and the result is
                // drawn over the shimmer each frame.
                snapshotCanvas.drawBitmap(orignalBitmap, 0, 0, xferPaint);
                orignalBitmap.recycle();
            } catch (OutOfMemoryError e) {
                Log.w(TAG, "OutOfMemoryError: " + e);
                // Returning here also skips scheduling the next frame.
                return;
            }

        }



        long start = System.currentTimeMillis();

        // Paints over the children already drawn by super.dispatchDraw.
        canvas.drawColor(ContextCompat.getColor(getContext(), R.color.background_color));
        canvas.drawBitmap(shimmerBitmap, (float) shimmerAnimator.getAnimatedValue(), 0, null);

        if (snapshotBitmap != null) {
            canvas.drawBitmap(snapshotBitmap, 0, 0, null);
        }

        long delta = (System.currentTimeMillis() - start);
        // Targets about 30 frames per second: a frame that took 10 ms to draw schedules the next
        // one in 23 ms.
        if (delta < 33) {
            postInvalidateDelayed(33 - delta);
        } else {
            Log.w(TAG, "Unable to keep up with requested framerate!");
            postInvalidateDelayed(0);

        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (shimmerAnimator != null) {
            // end() on detach; reattaching restarts the sweep from its beginning.
            shimmerAnimator.end();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (shimmerAnimator != null) {
            shimmerAnimator.start();
        }
    }
}

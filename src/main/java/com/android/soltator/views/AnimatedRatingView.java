/*
 * Draws a row of stars on a texture surface, filled up to a selected width, and lets a tap or
 * horizontal drag pick that width in half-star steps. The constructor reads attributes, decodes
 * the star mask and sizes the view to numStars mask widths. The fill and flare bitmaps are decoded
 * on a separate thread once the surface exists, and the base class's render thread calls
 * onRenderThreadDraw each frame to paint the current selection.
 */
package com.android.soltator.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.SurfaceTexture;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.soltator.android.views.R;

/**
 * A star rating view with snap steps, animation and color fill effect.
 */
public class AnimatedRatingView extends BaseTextureView {
  private static final String TAG = "AnimatedRatingView";
  /**
   * Drives the flare's x offset; stays null when the view is created with a nonzero rating.
   */
  private ValueAnimator flareScroll = null;
  private Bitmap starMask;
  private int starMaskWidth, starMaskHeight, viewWidth, starMaskResourceId;
  private int numStars;
  private float starMaskHalfWidth, stepSize;
  private final Paint starRepeatPaint = new Paint();
  private final Paint selectionRepeatPaint = new Paint();
  private final Paint backgroundRepeatPaint = new Paint();
  private float selection = 0; // 0 <= selection <= viewWidth
  private Bitmap flare, fillYellow, fillGrey;
  /**
   * Set on the first click; the flare sweep then stops at its next repeat rather than at once.
   */
  private boolean cancelAnimation = false;
  private float rating = 0;
  private final Resources res = getResources();

  public AnimatedRatingView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public AnimatedRatingView(Context context,
                            AttributeSet attrs,
                            int defStyle) {
    super(context, attrs, defStyle);
    selectionRepeatPaint.setColor(ContextCompat.getColor(context, R.color.background_grey));
    backgroundRepeatPaint.setColor(ContextCompat.getColor(context, R.color.background_grey));
    // Vertical finger movement can never pass this threshold, so only horizontal drags reach
    // onActionMoving.
    setVerticalThreshold(Integer.MAX_VALUE);
    setOpaque(true);
    // The base class only stores this color and paints it when the surface becomes available.
    setBackgroundColor(ContextCompat.getColor(context, R.color.background_grey));

    readAttributes(attrs, defStyle);

    // This is where we calculate and set the view dimensions
    starMask = BitmapFactory.decodeResource(res, starMaskResourceId);
    starRepeatPaint.setShader(new BitmapShader(starMask, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP));
    starMaskHeight = starMask.getHeight();
    starMaskWidth = starMask.getWidth();
    // readAttributes already called setRating while starMaskWidth was still zero, so selection is
    // recomputed now that the mask width is known.
    setRating(rating);
    // Integer division: a 41 px mask gives a half width of 20.
    starMaskHalfWidth = starMaskWidth / 2;
    viewWidth = numStars * starMaskWidth;
    setDesiredSize(viewWidth, starMaskHeight);

    // selection is zero only when the attribute rating was zero, so the flare sweep is built only
    // for an unrated view.
    if(selection == 0) {
      // With 5 stars of 40 px the flare x offset runs from -200 to 200, one view width left of the
      // stars to one view width right.
      flareScroll = ValueAnimator.ofFloat(-viewWidth, viewWidth);
      flareScroll.setDuration(3650);
      flareScroll.setRepeatMode(ValueAnimator.RESTART);
      flareScroll.setRepeatCount(ValueAnimator.INFINITE);
      flareScroll.addListener(new AnimatorListenerAdapter() {
        @Override
        public void onAnimationCancel(Animator animation) {
          super.onAnimationCancel(animation);
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
          super.onAnimationRepeat(animation);
          // Cancelling on a repeat lets the running sweep finish before the animation stops.
          if(cancelAnimation) {
            animation.cancel();
          }
        }
      });
    }
  } // end constructor

  /**
   * Must run after decodeBitmaps; until it does, these paints draw their plain grey color instead
   * of tiled fill bitmaps.
   */
  private void setupPaint() {
    selectionRepeatPaint.setShader(new BitmapShader(fillYellow, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP));
    backgroundRepeatPaint.setShader(new BitmapShader(fillGrey, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP));
  }

  private void decodeBitmaps() {
    flare = BitmapFactory.decodeResource(res, R.drawable.flare);
    fillYellow = BitmapFactory.decodeResource(res, R.drawable.star_fill_yellow);
    fillGrey = BitmapFactory.decodeResource(res, R.drawable.star_fill_grey);
  }

  private void readAttributes(AttributeSet attrs, int defStyle) {
    TypedArray a = null;
    try {
      a = getContext().obtainStyledAttributes(attrs, R.styleable.AnimatedRatingView, defStyle, 0);
      numStars = a.getInteger(R.styleable.AnimatedRatingView_numStars, 5);
      stepSize = a.getFloat(R.styleable.AnimatedRatingView_stepSize, 0.5f);
      starMaskResourceId = a.getResourceId(R.styleable.AnimatedRatingView_starMask, R.drawable.star_mask);
      setRating(a.getFloat(R.styleable.AnimatedRatingView_rating, 0));
    } finally {
      if(a != null) {
        a.recycle();
      }
    }
  }

  @Override
  protected void onActionClick(MotionEvent event) {
    cancelAnimation = true;
    setSelection(event.getX());
  }

  @Override
  public void onActionMoving(MotionEvent event) {
    setSelection(event.getX());
  }

  // Convert a 0 <= rating <= numStars into a pixel value
  public void setRating(float rating) {
    this.rating = rating;

    // A positive rating stops the flare sweep; it starts again only when the view is next attached
    // to the window.
    if(rating > 0 && flareScroll != null) {
      flareScroll.end();
    }

    // Example: a 40 px star and rating 3.5 give a 140 px selection. Touch input changes only
    // selection, so rating keeps the last value passed here.
    selection = starMaskWidth * rating;
  }

  public float getRating() {
    return rating;
  }

  // Snap a point on the canvas to the nearest multiple of half a star width
  private void setSelection(float s) {
    // Example: half width 20 and x 47 give 47 / 20 = 2.35, rounded to 2, so selection becomes 40.
    selection = starMaskHalfWidth * Math.round(s / starMaskHalfWidth);
  }

  @Override
  void onRenderThreadDraw(Canvas canvas) {
    // Layers go back to front: grey fill, the moving flare, the yellow fill up to selection, then
    // the star mask tiled across the full width on top.
    canvas.drawRect(0, 0, viewWidth, getHeight(), backgroundRepeatPaint);
    // The flare is skipped until the decoding thread has produced it.
    if(flareScroll != null && flare != null && !flare.isRecycled()) {
      canvas.drawBitmap(flare, (float) flareScroll.getAnimatedValue(), 0, null);
    }
    canvas.drawRect(0, 0, selection, getHeight(), selectionRepeatPaint);
    canvas.drawRect(0, 0, viewWidth, getHeight(), starRepeatPaint);
  }

  @Override
  public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
    super.onSurfaceTextureAvailable(surfaceTexture, width, height);
    // Decoding runs off the UI thread; the render thread started by super may draw frames before
    // it finishes.
    final Runnable animatedRatingViewRunnable = new Runnable() {
      @Override
      public void run() {
        decodeBitmaps();
        setupPaint();
      }
    };
    new Thread(animatedRatingViewRunnable).start();
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    if(flareScroll != null) {
      flareScroll.end();
    }
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Starts the sweep on each attach, including after setRating or a detach ended it.
    if(flareScroll != null) {
      flareScroll.start();
    }
  }
}

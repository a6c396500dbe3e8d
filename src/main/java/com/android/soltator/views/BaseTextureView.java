/*
 * Base for views that draw on a TextureView from a background thread and turn raw touches into
 * gesture hooks. When the surface becomes available it paints the stored background color and
 * starts a RenderThread, which waits 250 ms and then loops: lock the canvas, call the subclass's
 * onRenderThreadDraw while holding the view's lock, post, and sleep to keep the frame interval.
 * Destroying the surface pauses and joins that thread, and onMeasure sizes the view from
 * setDesiredSize.
 */
package com.android.soltator.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.TextureView;

public abstract class BaseTextureView extends TextureView implements TextureView.SurfaceTextureListener {
  private static final String TAG = "BaseTextureView";
  /**
   * Largest pixel distance on either axis between the last recorded point and the lift point for a
   * release to count as a click.
   */
  private static final float CLICK_ACTION_THRESHHOLD = 5;
  /**
   * Last touch position, updated on each down and move event.
   */
  private int mPrevMoveX, mPrevMoveY;
  private RenderThread renderThread;
  /**
   * frameRate holds milliseconds per frame, not frames per second; 30 gives about 33 frames per
   * second. backgroundColor -1 is opaque white as an ARGB int.
   */
  private int frameRate = 30, horizontalThreshold = 5, verticalThreshold = 5,
      desiredWidth, desiredHeight, backgroundColor = -1;
  private boolean isMoving;

  private final GestureDetector gestureDetector;

  public BaseTextureView(final Context context, final AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public BaseTextureView(final Context context, final AttributeSet attrs, final int defStyle) {
    super(context, attrs, defStyle);
    setSurfaceTextureListener(this);

    gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
      @Override
      public boolean onDoubleTap(final MotionEvent event) {
        onActionDoubleTap(event);
        return super.onDoubleTap(event);
      }
    });
  }

  public void onActionMoving(final MotionEvent event) {
  }

  protected void onActionClick(final MotionEvent event) {
  }

  protected void onActionDown(final MotionEvent event) {
  }

  protected void onActionMove(final MotionEvent event) {
  }

  protected void onActionDoubleTap(final MotionEvent event) {
  }

  public void onActionUp(final MotionEvent event) {
  }

  private class RenderThread extends Thread {
    private boolean running = true;
    private final TextureView textureView;

    public RenderThread(final TextureView textureView) {
      this.textureView = textureView;
    }

    /**
     * The interrupt wakes the thread from its sleep so it sees running is false and leaves the
     * loop.
     */
    public void pause() {
      running = false;
      interrupt();
    }

    public void unpause() {
      running = true;
    }

    @Override
    public void run() {
      try {
        // Delay before the first frame; an interrupt here only ends the wait early.
        Thread.sleep(250);
      } catch(final InterruptedException e) {
      }

      long timeToRender = 0;

      while(running && !interrupted()) {
        Canvas canvas = null;
        try {
          canvas = textureView.lockCanvas(null);
          // Drawing holds the view's monitor, so other code that synchronizes on the view waits
          // for the frame to finish.
          synchronized(textureView) {
            if(canvas != null) {
              final long t0 = System.currentTimeMillis();
              onRenderThreadDraw(canvas);
              timeToRender = System.currentTimeMillis() - t0;
            }
          }
        } catch(final IllegalArgumentException illegalArgumentException) {
          // A failed frame is logged and the loop goes on; the finally block still posts any
          // locked canvas.
          Log.e(TAG, "IllegalArgumentException: " + illegalArgumentException);
        } finally {
          if(canvas != null) {
            textureView.unlockCanvasAndPost(canvas);
          }
        }

        try {
          // Example: with 30 ms per frame and 12 ms spent drawing, the thread sleeps 18 ms;
          // drawing that takes 30 ms or more skips the sleep.
          if(timeToRender < frameRate) {
            Thread.sleep(frameRate - timeToRender);
          } else {
            Log.w(TAG, "Unable to keep up with requested framerate!");
          }
        } catch(final InterruptedException e) {
        }
      } // end while
    } // end run()
  } // end thread class

  @Override
  public void onSurfaceTextureSizeChanged(final SurfaceTexture surface, final int width, final int height) {
  }

  @Override
  public void onSurfaceTextureUpdated(final SurfaceTexture surface) {
  }

  abstract void onRenderThreadDraw(Canvas canvas);

  public void setVerticalThreshold(final int verticalThreshold) {
    this.verticalThreshold = verticalThreshold;
  }

  public void setHorizontalThreshold(final int horizontalThreshold) {
    this.horizontalThreshold = horizontalThreshold;
  }

  protected void setDesiredSize(int width, int height) {
    desiredWidth = width;
    desiredHeight = height;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Desired size is used when the parent leaves the size open and capped by the parent's limit
    // under AT_MOST; desired width 200 with AT_MOST 150 gives 150.
    int widthMode = MeasureSpec.getMode(widthMeasureSpec);
    int widthSize = MeasureSpec.getSize(widthMeasureSpec);
    int heightMode = MeasureSpec.getMode(heightMeasureSpec);
    int heightSize = MeasureSpec.getSize(heightMeasureSpec);
    int width;
    int height;

    //Measure Width
    if(widthMode == MeasureSpec.EXACTLY) {
      //Must be this size
      width = widthSize;
    } else if(widthMode == MeasureSpec.AT_MOST) {
      //Can't be bigger than...
      width = Math.min(desiredWidth, widthSize);
    } else {
      //Be whatever you want
      width = desiredWidth;
    }

    //Measure Height
    if(heightMode == MeasureSpec.EXACTLY) {
      //Must be this size
      height = heightSize;
    } else if(heightMode == MeasureSpec.AT_MOST) {
      //Can't be bigger than...
      height = Math.min(desiredHeight, heightSize);
    } else {
      //Be whatever you want
      height = desiredHeight;
    }

    //MUST CALL THIS
    setMeasuredDimension(width, height);
  }

  protected void drawBackgroundColor(final int color) {
    Canvas canvas;
    canvas = lockCanvas(null);
    try {
      // SRC_OVER blends a translucent color over existing content rather than replacing it.
      canvas.drawColor(color, PorterDuff.Mode.SRC_OVER);
    } catch(final IllegalArgumentException exception) {
      Log.e(TAG, "IllegalArgumentException: " + exception);
    } finally {
      if(canvas != null) {
        unlockCanvasAndPost(canvas);
      }
    }
  }

  protected void drawBackground(final Paint backgroundRepeatPaint) {
    final Canvas canvas = lockCanvas();
    try {
      canvas.drawRect(0, 0, getWidth(), getHeight(), backgroundRepeatPaint);
    } catch(final IllegalArgumentException exception) {
      Log.e(TAG, "IllegalArgumentException: " + exception);
    } finally {
      if(canvas != null) {
        unlockCanvasAndPost(canvas);
      }
    }
  }

  @Override
  public void setBackgroundColor(int color) {
    // Only stored; it is painted when the surface becomes available, not now.
    backgroundColor = color;
  }

  @Override
  public void onSurfaceTextureAvailable(final SurfaceTexture surface, final int width, final int height) {
    drawBackgroundColor(backgroundColor);
    renderThread = new RenderThread(this);
    renderThread.start();
  }

  public void onRenderThreadDestroyed() {
    // Override me!
  }

  @Override
  public boolean onSurfaceTextureDestroyed(final SurfaceTexture surface) {
    // Nothing to stop if no render thread was ever started; returning true lets the TextureView
    // release the surface.
    if(renderThread == null) {
      return true;
    }

    boolean retry = true;
    renderThread.pause();
    // Join is retried until the render thread has ended, so onRenderThreadDestroyed runs only once
    // no frame can still be drawing.
    while(retry) {
      try {
        renderThread.join();
        retry = false;
        onRenderThreadDestroyed();
      } catch(final InterruptedException e) {
        Log.e(TAG, "InterruptedException: " + e);
      }
    }
    return true;
  }

  protected void setFrameRate(final float fps) {
    // Converts frames per second to a frame interval: 30 fps gives 33 ms after truncation.
    frameRate = (int) (1000f / fps);
  }

  protected void pauseRenderThread() {
    if(renderThread != null) {
      renderThread.pause();
    }
  }

  protected void unpauseRenderThread() {
    // A paused thread leaves its loop and cannot be started again, so a new one takes its place.
    if(renderThread != null && !renderThread.running && isAvailable()) {
      renderThread = new RenderThread(this);
      renderThread.start();
    }
  }

  protected void clearCanvas(final Canvas canvas) {
    // CLEAR mode sets every pixel to fully transparent.
    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
  }

  protected static float dipToPx(final Context context, final int px) {
    // Example: density 2.0 turns 10 dp into 20 px.
    final float scale = context.getResources().getDisplayMetrics().density;
    return px * scale;
  }

  protected static float dipToPx(final Context context, final float px) {
    final float scale = context.getResources().getDisplayMetrics().density;
    return px * scale;
  }

  @Override
  public boolean onTouchEvent(final MotionEvent event) {
    // When the detector reports the event handled, the hooks below are skipped for it.
    if(gestureDetector.onTouchEvent(event)) {
      return true;
    }
    switch(event.getActionMasked()) {
      case MotionEvent.ACTION_POINTER_UP:
      case MotionEvent.ACTION_UP:
        onActionUp(event);
        final float moveX = event.getX();
        final float moveY = event.getY();
        // A release counts as a click only if no drag was detected and the lift point lies within
        // 5 px of the last recorded point.
        if(!isMoving && isAClick(mPrevMoveX, moveX, mPrevMoveY, moveY)) {
          onActionClick(event);
        }
        isMoving = false;
        break;
      case MotionEvent.ACTION_POINTER_DOWN:
      case MotionEvent.ACTION_DOWN:
        onActionDown(event);
        mPrevMoveX = (int) event.getX();
        mPrevMoveY = (int) event.getY();
        break;
      case MotionEvent.ACTION_MOVE:
      case MotionEvent.ACTION_OUTSIDE:
        onActionMove(event);
        // The threshold applies to the change since the previous event, not since touch down: with
        // the default 5 px, steps of 3 px per event never call onActionMoving.
        final int x = mPrevMoveX - (int) event.getX();
        final int y = mPrevMoveY - (int) event.getY();
        if(Math.abs(x) > horizontalThreshold || Math.abs(y) > verticalThreshold) {
          if(!isMoving) {
            isMoving = true;
          }
          onActionMoving(event);
        }
        // Updated on every move so the next delta and the click check compare against the latest
        // point.
        mPrevMoveX = (int) event.getX();
        mPrevMoveY = (int) event.getY();
        break;
    }
    return true;
  }

  private boolean isAClick(final float startX, final float endX, final float startY, final float endY) {
    final float differenceX = Math.abs(startX - endX);
    final float differenceY = Math.abs(startY - endY);
    if(differenceX > CLICK_ACTION_THRESHHOLD || differenceY > CLICK_ACTION_THRESHHOLD) {
      return false;
    }
    return true;
  }
}

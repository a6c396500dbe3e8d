package com.android.soltator.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class AutoFitSurfaceView extends SurfaceView {
  private static final String TAG = "AutoFitSurfaceView";
  private int mRatioWidth = 0;
  private int mRatioHeight = 0;

  public AutoFitSurfaceView(final Context context) {
    this(context, null);
  }

  public AutoFitSurfaceView(final Context context, final AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public AutoFitSurfaceView(final Context context, final AttributeSet attrs, final int defStyle) {
    super(context, attrs, defStyle);
  }

  /**
   * Sets the aspect ratio for this view. The size of the view will be measured based on the ratio calculated from the parameters. Note that the actual sizes
   * of parameters don't matter, that is, calling setAspectRatio(2, 3) and setAspectRatio(4, 6) make the same result.
   *
   * @param width
   *          Relative horizontal size
   * @param height
   *          Relative vertical size
   */
  public void setAspectRatio(final int width, final int height) {
    // Zero is allowed and turns the ratio off in onMeasure.
    if(width < 0 || height < 0) {
      throw new IllegalArgumentException("Size cannot be negative.");
    }
    mRatioWidth = width;
    mRatioHeight = height;
    requestLayout();
  }

  @Override
  protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    final int width = MeasureSpec.getSize(widthMeasureSpec);
    final int height = MeasureSpec.getSize(heightMeasureSpec);
    // With no ratio set, the spec sizes are taken as given.
    if(mRatioWidth == 0 || mRatioHeight == 0) {
      setMeasuredDimension(width, height);
    } else {
      // Fits inside the bounds keeping the ratio: 1080×1920 at 3:4 needs 1440 px of height for the
      // full width, which fits, so 1080×1440. Integer division truncates.
      if(width < height * mRatioWidth / mRatioHeight) {
        setMeasuredDimension(width, width * mRatioHeight / mRatioWidth);
      } else {
        setMeasuredDimension(height * mRatioWidth / mRatioHeight, height);
      }
    }
  }
}

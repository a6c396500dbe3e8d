/*
 * Exposes the translation of a Matrix as x and y properties, reading them from the matrix values
 * and writing them back through setTranslate.
 */
package com.android.soltator.views;

import android.graphics.Matrix;

public class AnimationPoint {
  private static final String TAG = "AnimationPoint";
  private final float[] mMatrixValues = new float[9];
  private final Matrix matrix;
  public static final String x = "x";
  public static final String y = "y";

  public AnimationPoint(final Matrix target) {
    matrix = target;
  }

  public float getX() {
    return getValue(matrix, Matrix.MTRANS_X);
  }

  public float getY() {
    return getValue(matrix, Matrix.MTRANS_Y);
  }

  public void setX(final float value) {
    // setTranslate resets the whole matrix, so any scale or rotation is lost on each write.
    matrix.setTranslate(value, getY());
  }

  public void setY(final float value) {
    matrix.setTranslate(getX(), value);
  }

  protected float getValue(Matrix matrix, int whichValue) {
    matrix.getValues(mMatrixValues);
    return mMatrixValues[whichValue];
  }
}

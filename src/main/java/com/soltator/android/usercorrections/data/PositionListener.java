/*
 * Declares a callback that receives an int item position.
 */
package com.soltator.android.usercorrections.data;

public interface PositionListener {
    void onPosition(int item);
}

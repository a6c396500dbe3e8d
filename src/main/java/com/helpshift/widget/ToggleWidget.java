/*
 * Holds an on/off state; setOn notifies the observer only when the value actually flips.
 */
package com.helpshift.widget;

/** An on/off switch. */
public class ToggleWidget extends Widget {
    public boolean isOn;

    public void setOn(boolean on) {
        if (isOn != on) {
            isOn = on;
            notifyChanged();
        }
    }
}

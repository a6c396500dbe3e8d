package com.helpshift.widget;

/** A button that can be shown or hidden. */
public class ButtonWidget extends Widget {
    public boolean isVisible = true;

    public void setVisible(boolean visible) {
        if (isVisible != visible) {
            isVisible = visible;
            notifyChanged();
        }
    }
}

package com.helpshift.widget;

/** State of one form control; reports every change to its observer. */
public abstract class Widget {
    private WidgetObserver observer;

    public void setObserver(WidgetObserver observer) {
        this.observer = observer;
    }

    protected void notifyChanged() {
        if (observer != null) {
            observer.onWidgetChanged(this);
        }
    }
}

package com.helpshift.widget;

/** Told when a form control's state changes. */
public interface WidgetObserver {

    void onWidgetChanged(Widget widget);
}

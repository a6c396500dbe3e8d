package com.android.soltator.callbacks;

/** Lets a host screen tell a tab it was hidden or that the cart changed. */
public interface ViewCallback {

    void onHide();

    void refreshCartIcon();
}

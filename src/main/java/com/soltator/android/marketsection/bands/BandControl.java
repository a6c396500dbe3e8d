/*
 * Contract each market band follows: load reports back through a listener, show and hide switch
 * visibility, and cancel stops further reporting.
 */
package com.soltator.android.marketsection.bands;

import com.soltator.android.marketsection.MarketSectionListener;

import java.io.IOException;

public interface BandControl {

    void load(MarketSectionListener binder) throws IOException;

    void show();

    void hide();

    void notifyBinderItemChanged(int position);

    void cancel();
}

/*
 * Callbacks for when a market section is shown and when it is hidden.
 */
package com.soltator.android.marketsection;

public interface MarketSectionListener {
    void onSectionShown();
    void onSectionHidden();
}

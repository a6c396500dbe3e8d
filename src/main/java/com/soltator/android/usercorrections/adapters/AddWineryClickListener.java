/*
 * Click handler that ignores the clicked view and forwards every click to its adapter's
 * notifyClear.
 */
package com.soltator.android.usercorrections.adapters;

import android.view.View;

final class AddWineryClickListener
        implements View.OnClickListener {

    private final VintageBoxAdapter owner;

    AddWineryClickListener(VintageBoxAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        this.owner.notifyClear();
    }

}

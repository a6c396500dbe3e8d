/*
 * Dialog dismiss listener that makes EditWineSearchActivity act as if back was pressed whenever
 * the dialog closes.
 */
package com.soltator.android.usercorrections.activities;

import android.content.DialogInterface;

final class EditWineSearchDismissListener implements DialogInterface.OnDismissListener
{
    private final EditWineSearchActivity activity;

    @Override
    public final void onDismiss(DialogInterface dialog)
    {
        this.activity.onBackPressed();
    }

    EditWineSearchDismissListener(EditWineSearchActivity activity)
    {
        this.activity = activity;
    }
}

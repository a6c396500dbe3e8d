/*
 * Dialog button listener that, whichever button is pressed, makes EditWineSearchActivity act as if
 * back was pressed.
 */
package com.soltator.android.usercorrections.activities;

import android.content.DialogInterface;

final class EditWineSearchClickListener implements DialogInterface.OnClickListener
{
    private final EditWineSearchActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        this.activity.onBackPressed();
    }

    EditWineSearchClickListener(EditWineSearchActivity activity)
    {
        this.activity = activity;
    }
}

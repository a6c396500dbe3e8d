/*
 * Handles a tap by opening EditWineActivity in add-wine mode, signalled by the boolean extra
 * arg_add_wine set to true, and then finishing the current activity.
 */
package com.soltator.android.usercorrections.adapters;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.soltator.android.usercorrections.activities.EditWineActivity;

final class AddWineClickListener implements View.OnClickListener {
    final WineryViewHolder holder;
    final AppCompatActivity activity;

    AddWineClickListener(WineryViewHolder holder, AppCompatActivity activity) {
        super();
        this.holder = holder;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, EditWineActivity.class);
        intent.putExtra("arg_add_wine", true);
        activity.startActivity(intent);
        // Finishing after the editor starts removes the current screen from the back stack. The
        // support call runs any exit transition first.
        activity.supportFinishAfterTransition();
    }
}

package com.soltator.android.usercorrections.activities;

import com.soltator.android.activities.BaseActivity;
import com.soltator.android.usercorrections.data.PositionListener;

/** Screen for editing a user vintage's wine; the year picker reports the chosen year to it. */
public class EditWineActivity extends BaseActivity implements PositionListener {

    @Override
    public void onPosition(int item) {
    }
}

package com.soltator.android.activities;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import com.soltator.android.locale.ActivityRestarter;

/**
 * Subclasses get the context from ActivityRestarter.wrapContext as their base, so it is wrapped
 * before super attaches it.
 */
public class BaseActivity extends AppCompatActivity {
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ActivityRestarter.wrapContext(newBase));
    }
}

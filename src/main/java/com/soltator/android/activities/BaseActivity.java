package com.soltator.android.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.soltator.android.locale.ActivityRestarter;

/**
 * Subclasses get the context from ActivityRestarter.wrapContext as their base, so it is wrapped
 * before super attaches it. While created, the screen is one that a language change restarts.
 */
public class BaseActivity extends AppCompatActivity {
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ActivityRestarter.wrapContext(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityRestarter.onScreenCreated(this);
    }

    @Override
    protected void onDestroy() {
        ActivityRestarter.onScreenDestroyed(this);
        super.onDestroy();
    }
}

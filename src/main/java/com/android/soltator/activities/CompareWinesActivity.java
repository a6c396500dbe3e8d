package com.android.soltator.activities;

import com.android.soltator.databasemanager.vivinomodels.QuickCompare;
import com.soltator.android.activities.BaseActivity;

/** Screen listing the quick compares; it remembers the compare last opened from its list. */
public class CompareWinesActivity extends BaseActivity {

    public QuickCompare selectedCompare;
}

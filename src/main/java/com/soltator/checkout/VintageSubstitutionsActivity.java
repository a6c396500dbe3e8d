package com.soltator.checkout;

import com.soltator.android.activities.BaseActivity;

/** The vintage substitution choice screen opened by OrderPriceFragment. */
public class VintageSubstitutionsActivity extends BaseActivity {
}

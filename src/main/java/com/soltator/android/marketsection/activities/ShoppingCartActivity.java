package com.soltator.android.marketsection.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.soltator.android.activities.BaseActivity;

/**
 * Shows one cart in the upselling sheet. The cart id comes as a long extra under
 * "ARG_SHOPPING_CART_ID", which is also the argument key of the sheet's fragment.
 */
public class ShoppingCartActivity extends BaseActivity {
    private static final String ARG_SHOPPING_CART_ID = "ARG_SHOPPING_CART_ID";
    /** Named by string, like the app's other screens that open each other. */
    private static final String UPSELLING_FRAGMENT = "com.soltator.android.marketsection.UpsellingFragment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Bundle arguments = new Bundle();
            arguments.putLong(ARG_SHOPPING_CART_ID, getIntent().getLongExtra(ARG_SHOPPING_CART_ID, 0L));
            Fragment fragment = Fragment.instantiate(this, UPSELLING_FRAGMENT, arguments);
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, fragment)
                    .commit();
        }
    }
}

package com.soltator.checkout;

/** The order review screen; all of its logic is in YourOrderBaseActivity. */
public class YourOrderActivity extends YourOrderBaseActivity {
}

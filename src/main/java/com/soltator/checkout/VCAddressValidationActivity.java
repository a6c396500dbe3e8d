package com.soltator.checkout;

import com.soltator.android.activities.BaseActivity;

/** The address validation screen, closed by ValidationConfirmListener (RESULT_OK) or ValidationEditListener. */
public class VCAddressValidationActivity extends BaseActivity {
}

package com.android.soltator.helpers;

import com.soltator.android.locale.FirebaseHelper;
import com.soltator.android.locale.RemoteConfigKey;

/** Whether the market shows the promo coupon band. */
public final class VcPromoHelper {
    private VcPromoHelper() {
    }

    /** True when remote config turns the promo coupon on (value 1). */
    public static boolean shouldShowVcPromo() {
        return FirebaseHelper.getConfigLong(RemoteConfigKey.vc_promo_coupon) == 1;
    }
}

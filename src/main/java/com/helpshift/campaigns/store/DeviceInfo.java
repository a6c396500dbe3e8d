/*
 * Reads device attributes on demand from Build, the package manager, the default locale and time
 * zone, and the telephony service, and caches nothing but the context. Methods that cannot get a
 * value return null, except the country code, which falls back through three sources.
 */
package com.helpshift.campaigns.store;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;
import java.util.TimeZone;

/** Reads the device attributes that are stored as metadata. */
public class DeviceInfo {
    private final Context context;

    public DeviceInfo(Context context) {
        // The application context is kept when available, so holding this object does not keep a
        // passed Activity alive.
        this.context = context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getDeviceModel() {
        return Build.MODEL;
    }

    public String getAppVersion() {
        try {
            return context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The version is null when the package manager cannot find this package.
            return null;
        }
    }

    public String getLanguage() {
        // Locale.toString joins the language and the country, e.g. "en_US".
        return Locale.getDefault().toString();
    }

    public String getCarrier() {
        TelephonyManager telephony = telephony();
        // Null when the device has no telephony service.
        return telephony != null ? telephony.getNetworkOperatorName() : null;
    }

    public String getTimezone() {
        return TimeZone.getDefault().getID();
    }

    /** The network country, else the SIM country, else the locale country. */
    public String getCountryCode() {
        // E.g. an empty network country and SIM country "fr" give "fr"; both empty under locale
        // en_US give "US". A locale without a country can still yield an empty string.
        TelephonyManager telephony = telephony();
        String code = null;
        if (telephony != null) {
            code = telephony.getNetworkCountryIso();
            if (TextUtils.isEmpty(code)) {
                code = telephony.getSimCountryIso();
            }
        }
        if (TextUtils.isEmpty(code)) {
            code = Locale.getDefault().getCountry();
        }
        return code;
    }

    private TelephonyManager telephony() {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}

/*
 * Answers whether the app or its caller holds a permission.
 */
package com.helpshift.util;

import android.content.Context;
import android.content.pm.PackageManager;

/** Permission checks. */
public final class PermissionUtil {

    private PermissionUtil() {
    }

    public static boolean hasPermission(Context context, String permission) {
        try {
            return context.checkCallingOrSelfPermission(permission)
                    == PackageManager.PERMISSION_GRANTED;
        } catch (RuntimeException e) {
            // Any runtime error from the check counts as not granted, so callers just get false.
            return false;
        }
    }
}

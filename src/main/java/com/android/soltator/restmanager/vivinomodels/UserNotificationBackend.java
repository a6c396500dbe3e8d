/*
 * Subclass of the UserNotification entity that adds no fields or behavior.
 */
package com.android.soltator.restmanager.vivinomodels;

import com.android.soltator.databasemanager.vivinomodels.UserNotification;

public class UserNotificationBackend extends UserNotification {

}

/*
 * Converts SubscriptionName to its constant name and back, with FREE standing in for null in both
 * directions; a non-null name that matches no constant makes valueOf throw
 * IllegalArgumentException.
 */
package com.android.soltator.databasemanager.converters;

import com.android.soltator.databasemanager.othermodels.SubscriptionName;

public final class SubscriptionNameConverter
{
  public static SubscriptionName fromName(String name)
  {
    if (name != null) {
      return SubscriptionName.valueOf(name);
    }
    return SubscriptionName.FREE;
  }
  
  public static String toName(SubscriptionName subscriptionName)
  {
    if (subscriptionName == null) {
      return SubscriptionName.FREE.name();
    }
    return subscriptionName.name();
  }
}

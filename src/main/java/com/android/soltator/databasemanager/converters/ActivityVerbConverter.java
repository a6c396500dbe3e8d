/*
 * Converts ActivityVerb to its constant name and back; null stays null, and an unmatched name
 * makes valueOf throw IllegalArgumentException.
 */
package com.android.soltator.databasemanager.converters;

import com.android.soltator.databasemanager.othermodels.ActivityVerb;

public final class ActivityVerbConverter
{
  public static ActivityVerb fromName(String name)
  {
    if (name != null) {
      return ActivityVerb.valueOf(name);
    }
    return null;
  }
  
  public static String toName(ActivityVerb verb)
  {
    if (verb == null) {
      return null;
    }
    return verb.name();
  }
}

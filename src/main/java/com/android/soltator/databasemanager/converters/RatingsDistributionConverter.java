/*
 * Serializes RatingsDistribution to JSON with a new Gson instance on each call and parses it back
 * from JSON text; a null distribution or a null string maps to null.
 */
package com.android.soltator.databasemanager.converters;

import com.android.soltator.databasemanager.othermodels.RatingsDistribution;
import com.google.gson.Gson;

public final class RatingsDistributionConverter
{
  public static RatingsDistribution fromJson(String json)
  {
    if (json != null) {
      return new Gson().fromJson(json, RatingsDistribution.class);
    }
    return null;
  }
  
  public static String toJson(RatingsDistribution distribution)
  {
    if (distribution == null) {
      return null;
    }
    return new Gson().toJson(distribution);
  }
}

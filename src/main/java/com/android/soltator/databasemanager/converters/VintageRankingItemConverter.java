/*
 * Serializes VintageRankingItem to JSON with a new Gson instance on each call and parses it back
 * from JSON text; a null item or a null string maps to null.
 */
package com.android.soltator.databasemanager.converters;

import com.android.soltator.databasemanager.othermodels.VintageRankingItem;
import com.google.gson.Gson;

public final class VintageRankingItemConverter
{
  public static VintageRankingItem fromJson(String json)
  {
    if (json != null) {
      return new Gson().fromJson(json, VintageRankingItem.class);
    }
    return null;
  }
  
  public static String toJson(VintageRankingItem item)
  {
    if (item == null) {
      return null;
    }
    return new Gson().toJson(item);
  }
}

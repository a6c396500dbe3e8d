/*
 * Serializes UserRanking to JSON with a new Gson instance on each call and parses it back; a null
 * ranking or a null string maps to null.
 */
package com.android.soltator.databasemanager.converters;

import com.android.soltator.databasemanager.othermodels.UserRanking;
import com.google.gson.Gson;

public final class UserRankingConverter
{
  public static UserRanking fromJson(String json)
  {
    if (json != null) {
      return new Gson().fromJson(json, UserRanking.class);
    }
    return null;
  }
  
  public static String toJson(UserRanking ranking)
  {
    if (ranking == null) {
      return null;
    }
    return new Gson().toJson(ranking);
  }
}

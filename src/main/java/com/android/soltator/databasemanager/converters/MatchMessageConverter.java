/*
 * Serializes MatchMessage to JSON with a new Gson instance on each call and parses it back from
 * JSON; a null message or a null string maps to null.
 */
package com.android.soltator.databasemanager.converters;

import com.android.soltator.databasemanager.othermodels.MatchMessage;
import com.google.gson.Gson;

public final class MatchMessageConverter
{
  public static MatchMessage fromJson(String json)
  {
    if (json != null) {
      return new Gson().fromJson(json, MatchMessage.class);
    }
    return null;
  }
  
  public static String toJson(MatchMessage message)
  {
    if (message == null) {
      return null;
    }
    return new Gson().toJson(message);
  }
}

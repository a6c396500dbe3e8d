/*
 * Serializes Address to a JSON string with a new Gson instance on each call and parses it back;
 * null in either direction yields null.
 */
package com.android.soltator.databasemanager.converters;

import com.android.soltator.databasemanager.othermodels.Address;
import com.google.gson.Gson;

public final class AddressConverter
{
  public static Address fromJson(String json)
  {
    if (json != null) {
      return new Gson().fromJson(json, Address.class);
    }
    return null;
  }
  
  public static String toJson(Address address)
  {
    if (address == null) {
      return null;
    }
    return new Gson().toJson(address);
  }
}

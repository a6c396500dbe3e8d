/*
 * Order status values, each holding its text form, with Gson reading the two-word statuses through
 * SerializedName. mapFrom turns a string back into a constant and falls back to Unknown.
 */
package com.android.soltator.jsonModels;

import com.google.gson.annotations.SerializedName;

public enum Status {
  New("New"),
  Reviewing("Reviewing"),
  Approved("Approved"),
  Processing("Processing"),
  Confirmed("Confirmed"),
  Holding("Holding"),
  Shipped("Shipped"),
  Contested("Contested"),
  Resolved("Resolved"),
  Cancelled("Cancelled"),
  @SerializedName("Awaiting Shipment")
  Awaiting_Shipment("Awaiting Shipment"),
  Refunded("Refunded"),
  @SerializedName("Request Cancellation")
  Request_Cancellation("Request Cancellation"),
  Unknown(null);

  private String value;

  private Status(String value) {
    this.value = value;
  }

  public final String getValue() {
    return value;
  }

  /**
   * Unknown is one shared constant, so mapFrom writes any unmatched text into it. For example,
   * mapFrom("Lost") returns Unknown with getValue() "Lost", and a later mapFrom(null) resets that
   * value to null.
   */
  public static Status mapFrom(String value) {
    if (value == null) {
      Unknown.value = null;
      return Unknown;
    }
    for (Status aStatus : Status.values()) {
      if (value.equals(aStatus.getValue())) {
        return aStatus;
      }
    }
    Unknown.value = value;
    return Unknown;
  }
}

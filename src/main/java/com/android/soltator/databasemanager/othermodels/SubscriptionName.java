/*
 * Names subscription tiers, and toString returns the display value. For Premium_Trial and FREE
 * that value differs from the constant name. Pro, Premium and None have no SerializedName, so Gson
 * uses their constant names.
 */
package com.android.soltator.databasemanager.othermodels;

import com.google.gson.annotations.SerializedName;

public enum SubscriptionName {
    Pro("Pro"),
	Premium("Premium"),
	@SerializedName(value = "Premium Trial")
	Premium_Trial("Premium Trial"),
	@SerializedName(value = "Free")
	FREE("Free"),
	None("None");
    private final String value;
    SubscriptionName(String value) {
        this.value = value;
    }
    @Override
    public final String toString() {
        return value;
    }
}

/*
 * Maps wine types to the numeric ids used on the wire. Gson reads each number as a string key,
 * while get turns an int back into a constant. It does this through a lookup map that is filled
 * once, when the class loads.
 */
package com.android.soltator.databasemanager.othermodels;

import com.google.gson.annotations.SerializedName;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum WineType {
    @SerializedName(value = "1")
    RED(1),
    @SerializedName(value = "2")
    WHITE(2),
    @SerializedName(value = "3")
    SPARKLING(3),
    @SerializedName(value = "4")
    ROSE(4),
    @SerializedName(value = "7")
    DESSERT(7),
    @SerializedName(value = "24")
    FORTIFIED(24),
    @SerializedName(value = "25")
    UNKNOWN(25);

    private final int number;

    WineType(int number) {
        this.number = number;
    }

    public final int number() {
        return number;
    }

    private static final Map<Integer, WineType> lookup = new HashMap<Integer, WineType>();

    static {
        // The map is filled from every constant, so a new constant is found by get without any
        // other change.
        for (WineType type : EnumSet.allOf(WineType.class))
            lookup.put(type.number(), type);
    }

    /**
     * Returns null for a number with no type; for example, get(5) gives null, since the ids skip
     * 5, 6 and 8 to 23.
     */
    public static WineType get(int number) {
        return lookup.get(number);
    }

}

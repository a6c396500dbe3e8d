/*
 * The JSON sends card kinds as the numbers "1" to "6". The annotations map each number to a
 * constant, so these strings must not change.
 */
package com.android.soltator.jsonModels;

import com.google.gson.annotations.SerializedName;

public enum CardType {

    @SerializedName(value = "1")
    BEST_FROM_YOUR_WISH_LIST,

    @SerializedName(value = "2")
    WORTH_TASTING_AGAIN,

    @SerializedName(value = "3")
    BEST_SOLTATOR_DEAL,

    @SerializedName(value = "4")
    NUMBER_ONE_WINE,

    @SerializedName(value = "5")
    ML_RECOMMENDATION,

    @SerializedName(value = "6")
    FAVOURITE_REGIONAL_STYLE
}

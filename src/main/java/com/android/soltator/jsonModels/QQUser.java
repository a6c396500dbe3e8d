/*
 * Gson reads nickname, and the figureurl_qq_2 key fills image.
 */
package com.android.soltator.jsonModels;

import com.google.gson.annotations.SerializedName;

public class QQUser
{
    @SerializedName(value="nickname")
    public String nickname;
    @SerializedName(value="figureurl_qq_2")
    public String image;
}

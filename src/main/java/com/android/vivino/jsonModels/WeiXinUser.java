/*
 * Gson model that maps the JSON fields "openid", "nickname" and "headimgurl" onto public string
 * fields.
 */
package com.android.vivino.jsonModels;

import com.google.gson.annotations.SerializedName;

public class WeiXinUser {
    @SerializedName("openid")
    public String openid;
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("headimgurl")
    public String headimgurl;
}

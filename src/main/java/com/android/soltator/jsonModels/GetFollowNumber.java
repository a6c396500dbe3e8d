/*
 * Gson model of follow counters: following, followers and invites, plus the server time sent with
 * them.
 */
package com.android.soltator.jsonModels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetFollowNumber implements Serializable {

    private static final long serialVersionUID = -6979440081383870985L;

    @SerializedName(value = "servertime")
    private String serverTime;

    /**
     * The counters are boxed Integers, so a missing key stays null and can be told apart from a
     * real 0.
     */
    @SerializedName(value = "following")
    private Integer following;

    @SerializedName(value = "followers")
    private Integer followers;

    @SerializedName(value = "invites")
    private Integer invites;

    /**
     * Debug text with all four values. Missing counters print as "null".
     */
    @Override
    public String toString() {
        return "GetFollowNumber [servertime=" + serverTime + ", following=" + following + ", followers=" + followers + ", invites=" + invites + "]";
    }

    public String getServerTime() {
        return serverTime;
    }

    public Integer getFollowing() {
        return following;
    }

    public Integer getFollowers() {
        return followers;
    }

    public Integer getInvites() {
        return invites;
    }

}

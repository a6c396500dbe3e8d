/*
 * Role of a user as an id and a name; Gson maps the numeric id strings onto the Role constants
 * through SerializedName.
 */
package com.android.soltator.jsonModels;

import com.google.gson.annotations.SerializedName;

public class UserRole {

    public enum Role {

        @SerializedName("15")
        BETA,

        @SerializedName("17")
        ADMIN,

        @SerializedName("39")
        EMPLOYEE,

        @SerializedName("42")
        GHOST
    }

    public Role id;

    public String name;

}

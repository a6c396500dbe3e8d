/*
 * Gson maps the snake_case keys first_name, last_name and emails onto these fields. Missing keys
 * leave the fields null.
 */
package com.android.soltator.jsonModels;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AddressBook {
    @SerializedName(value = "first_name")
    public String firstName;

    @SerializedName(value = "last_name")
    public String lastName;

    @SerializedName(value = "emails")
    public ArrayList<String>emails;
}

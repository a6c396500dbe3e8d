/*
 * Serializable holder for shipping contact details: email, phone, name and a postal address.
 */
package com.android.soltator.jsonModels;

import com.android.soltator.databasemanager.othermodels.Address;

import java.io.Serializable;

public class Shipping implements Serializable {

    public String email;

    public String phone;

    public String name;

    public Address address;

}

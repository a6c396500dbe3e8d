/*
 * Serializable billing details: postal address, payment customer id, card brand, holder name, last
 * four digits and expiry month and year.
 */
package com.android.soltator.jsonModels;

import com.android.soltator.databasemanager.othermodels.Address;

import java.io.Serializable;

public class Billing implements Serializable {

    public Address address;
    public String stripe_customer_id;
    public String brand;
    public String name;
    public String last4;
    public int exp_month;
    public int exp_year;

}

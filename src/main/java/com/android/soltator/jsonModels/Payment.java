/*
 * Payer name, phone, Stripe token and address, sent as the payment part of a PurchaseOrderBody.
 */
package com.android.soltator.jsonModels;

import com.android.soltator.databasemanager.othermodels.Address;

import java.io.Serializable;

public class Payment implements Serializable
{
	public String name;
	public String phone;
	public String stripe_token;
    public Address address;
}

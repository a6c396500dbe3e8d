/*
 * Purchase order that can travel two ways: as a Parcelable through the explicit field-by-field
 * format below, and through Java serialization with custom writeObject and readObject. Neither
 * format is derived from the other. The Parcel constructor must read values in exactly the order
 * writeToParcel writes them, so a field added, removed or moved must change both methods in step.
 */
package com.android.soltator.jsonModels;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.android.soltator.restmanager.vivinomodels.MerchantBackend;
import com.android.soltator.restmanager.vivinomodels.UserBackend;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Date;
import java.util.List;

public class PurchaseOrder implements Parcelable, Serializable
{
	public String id;
	public Status status;
	public Currency currency_code;
	public String external_id;
	public String tracking_number;
	public Uri tracking_url;
	public BigDecimal shipping_tax;
	public BigDecimal items_total_sum;
	public int items_units_sum;
	public BigDecimal items_tax_sum;
	public BigDecimal items_shipping_sum;
	public BigDecimal coupon_discount_sum;
	public BigDecimal coupon_discount_tax;
	public BigDecimal order_discount;
	public BigDecimal refunded_sum;
	public Date shipped_at;
	public Date delivered_at;
	public Integer cancellation_type_id;
	public String shipping_external_id;
	public Integer shipping_provider_id;
	public String note;
	public long user_id;
	public String billing_name;
	public Date created_at;
	public Date sla_four_workdays;
	public Date sla_expires_at;
	public Date expected_shipping_date;
	public String source;
	public Date authorized_at;
	public Date confirmed_at;
	public MerchantBackend merchant;
	public boolean shipping_tax_included;
	public boolean items_tax_included;
	public Tokens tokens;
	public float shipping_tax_pct;
	public UserBackend user;
    public List<PurchaseItem> items;
    public Shipping shipping;
    public Billing billing;


	/**
	 * The default fields are written first, then tracking_url as its string form, with null when there is none.
	 * readObject must read them back in this same order.
	 */
	private void writeObject(ObjectOutputStream oos)
			throws IOException {
		// Gson fills tracking_url, so it stays non-transient; it is left out of the default fields
		// here and follows them as a string.
		Uri trackingUrl = tracking_url;
		// Cleared only while the default fields are written, because android.net.Uri is not
		// Serializable.
		tracking_url = null;
		// The finally block puts the Uri back even if defaultWriteObject throws, so the object is
		// never left with its URL lost.
		try {
			oos.defaultWriteObject();
		} finally {
			tracking_url = trackingUrl;
		}
		if(tracking_url != null)
		{
			// Written as a string, which readObject turns back into a Uri with Uri.parse.
			oos.writeObject(tracking_url.toString());
		}
		else
		{
			oos.writeObject(null);
		}
	}

	private void readObject(ObjectInputStream in)
			throws ClassNotFoundException, IOException {
		in.defaultReadObject();
		// Must come right after defaultReadObject to match the write order; a null string leaves
		// tracking_url null.
		String trackingUrl = (String) in.readObject();
		if(trackingUrl != null)
		{
			tracking_url = Uri.parse(trackingUrl);
		}
	}


	/**
	 * No-argument constructor for callers that fill fields directly, such as Gson.
	 */
	public PurchaseOrder() {
	}

	/**
	 * Rebuilds an order from a Parcel, reading each value in the order writeToParcel wrote it.
	 */
	protected PurchaseOrder(Parcel in) {
		id = in.readString();
		// readValue returns whatever writeValue stored, including null, so nullable objects need
		// no marker byte.
		status = (Status) in.readValue(Status.class.getClassLoader());
		currency_code = (Currency) in.readValue(Currency.class.getClassLoader());
		external_id = in.readString();
		tracking_number = in.readString();
		tracking_url = (Uri) in.readValue(Uri.class.getClassLoader());
		shipping_tax = (BigDecimal) in.readValue(BigDecimal.class.getClassLoader());
		items_total_sum = (BigDecimal) in.readValue(BigDecimal.class.getClassLoader());
		items_units_sum = in.readInt();
		items_tax_sum = (BigDecimal) in.readValue(BigDecimal.class.getClassLoader());
		items_shipping_sum = (BigDecimal) in.readValue(BigDecimal.class.getClassLoader());
		coupon_discount_sum = (BigDecimal) in.readValue(BigDecimal.class.getClassLoader());
		coupon_discount_tax = (BigDecimal) in.readValue(BigDecimal.class.getClassLoader());
		order_discount = (BigDecimal) in.readValue(BigDecimal.class.getClassLoader());
		refunded_sum = (BigDecimal) in.readValue(BigDecimal.class.getClassLoader());
		// -1 is the null marker that writeToParcel uses for Dates; any other value becomes a Date
		// in milliseconds.
		long tmpShipped_at = in.readLong();
		shipped_at = tmpShipped_at != -1 ? new Date(tmpShipped_at) : null;
		long tmpDelivered_at = in.readLong();
		delivered_at = tmpDelivered_at != -1 ? new Date(tmpDelivered_at) : null;
		// A marker byte comes before the optional Integer: 0 means null and nothing else follows,
		// otherwise an int follows.
		if (in.readByte() == 0) {
			cancellation_type_id = null;
		} else {
			cancellation_type_id = in.readInt();
		}
		shipping_external_id = in.readString();
		if (in.readByte() == 0) {
			shipping_provider_id = null;
		} else {
			shipping_provider_id = in.readInt();
		}
		note = in.readString();
		user_id = in.readLong();
		billing_name = in.readString();
		long tmpCreated_at = in.readLong();
		created_at = tmpCreated_at != -1 ? new Date(tmpCreated_at) : null;
		long tmpSla_four_workdays = in.readLong();
		sla_four_workdays = tmpSla_four_workdays != -1 ? new Date(tmpSla_four_workdays) : null;
		long tmpSla_expires_at = in.readLong();
		sla_expires_at = tmpSla_expires_at != -1 ? new Date(tmpSla_expires_at) : null;
		long tmpExpected_shipping_date = in.readLong();
		expected_shipping_date = tmpExpected_shipping_date != -1 ? new Date(tmpExpected_shipping_date) : null;
		source = in.readString();
		long tmpAuthorized_at = in.readLong();
		authorized_at = tmpAuthorized_at != -1 ? new Date(tmpAuthorized_at) : null;
		long tmpConfirmed_at = in.readLong();
		confirmed_at = tmpConfirmed_at != -1 ? new Date(tmpConfirmed_at) : null;
		merchant = (MerchantBackend) in.readValue(MerchantBackend.class.getClassLoader());
		// Booleans travel as single bytes, and any non-zero byte reads as true.
		shipping_tax_included = in.readByte() != 0;
		items_tax_included = in.readByte() != 0;
		shipping_tax_pct = in.readFloat();
		// tokens is read after shipping_tax_pct, as in writeToParcel, though it is declared
		// earlier in the class.
		tokens = (Tokens) in.readValue(Tokens.class.getClassLoader());
		user = (UserBackend) in.readValue(UserBackend.class.getClassLoader());
		shipping = (Shipping) in.readValue(Shipping.class.getClassLoader());
		billing = (Billing) in.readValue(Billing.class.getClassLoader());
		// 0x01 means a list follows; any other byte leaves items null, so a null list and an empty
		// list stay distinct.
		if (in.readByte() == 0x01) {
			items = new ArrayList<PurchaseItem>();
			in.readList(items, PurchaseItem.class.getClassLoader());
		} else {
			items = null;
		}

	}

	/**
	 * Returns 0: no flag bits are set for the parcelled contents.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes each field in a fixed order that the Parcel constructor mirrors.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeValue(status);
		dest.writeValue(currency_code);
		dest.writeString(external_id);
		dest.writeString(tracking_number);
		dest.writeValue(tracking_url);
		dest.writeValue(shipping_tax);
		dest.writeValue(items_total_sum);
		dest.writeInt(items_units_sum);
		dest.writeValue(items_tax_sum);
		dest.writeValue(items_shipping_sum);
		dest.writeValue(coupon_discount_sum);
		dest.writeValue(coupon_discount_tax);
		dest.writeValue(order_discount);
		dest.writeValue(refunded_sum);
		// Null Dates are written as -1 and non-null ones as their millisecond time. For example, a
		// Date at 1000 ms is written as 1000.
		dest.writeLong(shipped_at != null ? shipped_at.getTime() : -1);
		dest.writeLong(delivered_at != null ? delivered_at.getTime() : -1);
		// Presence byte before the optional Integer. For example, 3 is written as 0x01 then the
		// int 3, and null as 0x00 alone.
		if (cancellation_type_id == null) {
			dest.writeByte((byte) (0x00));
		} else {
			dest.writeByte((byte) (0x01));
			dest.writeInt(cancellation_type_id);
		}
		dest.writeString(shipping_external_id);
		if (shipping_provider_id == null) {
			dest.writeByte((byte) (0x00));
		} else {
			dest.writeByte((byte) (0x01));
			dest.writeInt(shipping_provider_id);
		}
		dest.writeString(note);
		dest.writeLong(user_id);
		dest.writeString(billing_name);
		dest.writeLong(created_at != null ? created_at.getTime() : -1);
		dest.writeLong(sla_four_workdays != null ? sla_four_workdays.getTime() : -1);
		dest.writeLong(sla_expires_at != null ? sla_expires_at.getTime() : -1);
		dest.writeLong(expected_shipping_date != null ? expected_shipping_date.getTime() : -1);
		dest.writeString(source);
		dest.writeLong(authorized_at != null ? authorized_at.getTime() : -1);
		dest.writeLong(confirmed_at != null ? confirmed_at.getTime() : -1);
		dest.writeValue(merchant);
		dest.writeByte((byte) (shipping_tax_included ? 0x01 : 0x00));
		dest.writeByte((byte) (items_tax_included ? 0x01 : 0x00));
		dest.writeFloat(shipping_tax_pct);
		dest.writeValue(tokens);
		dest.writeValue(user);
		dest.writeValue(shipping);
		dest.writeValue(billing);
		// Writes 0x00 for a null list, or 0x01 followed by the list, which writeList stores with
		// each element passed to writeValue.
		if (items == null) {
			dest.writeByte((byte) (0x00));
		} else {
			dest.writeByte((byte) (0x01));
			dest.writeList(items);
		}

	}

	/**
	 * Parcelable requires this static CREATOR; it rebuilds orders through the protected Parcel
	 * constructor.
	 */
	public static final Parcelable.Creator<PurchaseOrder> CREATOR = new Parcelable.Creator<PurchaseOrder>() {
		@Override
		public PurchaseOrder createFromParcel(Parcel in) {
			return new PurchaseOrder(in);
		}

		@Override
		public PurchaseOrder[] newArray(int size) {
			return new PurchaseOrder[size];
		}
	};
}

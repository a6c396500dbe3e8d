/*
 * Holds one notification setting read by Gson, with JSON keys mapped onto camel-case fields and an
 * optional nested Group. The two Boolean delivery flags have three states: null means the server
 * sent no such channel, and true or false is the current choice. The display methods test only for
 * presence, and the isDeliver methods read null as false.
 */
package com.android.soltator.jsonModels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Notification implements Serializable {

	private static final long serialVersionUID = 7419301811003494549L;
	/**
	 * Boxed Boolean so that a key missing from the JSON stays null instead of defaulting to false.
	 */
	@SerializedName(value="deliver_device")
	private Boolean deliverDevice;
	@SerializedName(value="deliver_email")
	private Boolean deliverEmail;
	@SerializedName(value="group_id")
	private int groupId;
	@SerializedName(value="type_id")
	private int typeId;
	private Group group;
	private String description;

	public int getTypeId() {
		return typeId;
	}

	/**
	 * True whenever the key was present, even when its value is false; only a null flag hides the
	 * checkbox.
	 */
	public boolean displayEmailNotificationCheckbox(){
		return this.deliverEmail != null;
	}

	public boolean displayDeviceNotificationCheckbox(){
		return this.deliverDevice != null;
	}

	/**
	 * Null reads as false, so a hidden channel and an unchecked one look the same here; use the
	 * display method to tell them apart.
	 */
	public boolean isDeliverEmail() {
		return deliverEmail != null ? deliverEmail : false;
	}

	public boolean isDeliverDevice() {
		return deliverDevice != null ? deliverDevice : false;
	}

	public String getDescription() {
		return description;
	}

	public Group getGroup() {
		return group;
	}

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	public void setDeliverEmail(Boolean deliverEmail) {
		this.deliverEmail = deliverEmail;
	}

	public void setDeliverDevice(Boolean deliverDevice) {
		this.deliverDevice = deliverDevice;
	}

	/**
	 * Group fields as sent under "group"; only getters are offered, so values come from
	 * deserialization alone.
	 */
	public class Group implements Serializable {

		private String name;
		private String description;
		private int id;
		@SerializedName(value="sort_key")
		private int sortKey;

		public Group() {

		}

		public String getDescription() {
			return description;
		}

		public int getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public int getSortKey() {
			return sortKey;
		}
	}


}

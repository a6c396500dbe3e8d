/*
 * Extends User with public profile fields, registration timestamps, images, last activity, a
 * premium subscription, external accounts, a relationship, an error and an age flag, and
 * implements ActivityItemObject so it can stand as an activity object.
 */
package com.android.soltator.restmanager.vivinomodels;

import com.android.soltator.databasemanager.vivinomodels.PremiumSubscription;
import com.android.soltator.databasemanager.vivinomodels.User;
import com.android.soltator.databasemanager.vivinomodels.UserRelationship;
import com.android.soltator.restmanager.jsonModels.ActivityItemObject;
import com.android.soltator.restmanager.jsonModels.ExternalAccounts;
import com.android.soltator.restmanager.jsonModels.LastActivity;

import java.util.Date;

public class UserBackend extends User implements ActivityItemObject {

	public String first_name;
	public String last_name;
	public String email;
	public String phone_number;
	public Date profile_completed_at;
	public Date registered_at;
	public WineImageBackend image;
	public WineImageBackend background_image;
	public LastActivity last_activity;
	public PremiumSubscription premium_subscription;
	public ExternalAccounts external_accounts;
	public UserRelationship relationship;
	/**
	 * Named in full because no import brings the package's Error type into this file; the bare
	 * name Error would otherwise resolve to java.lang.Error.
	 */
	public com.android.soltator.restmanager.jsonModels.Error error;
	/**
	 * Primitive, so it defaults to false when not set.
	 */
	public boolean is_age_verified;

}

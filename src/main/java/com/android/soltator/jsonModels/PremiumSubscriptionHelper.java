/*
 * Stores the premium subscription and its plans in one database transaction, then mirrors the
 * membership into the wine-list shared preferences. A null subscription skips the database step
 * and records the FREE membership.
 */
package com.android.soltator.jsonModels;

import android.content.SharedPreferences;

import com.android.soltator.MainApplication;
import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.vivinomodels.Plan;
import com.android.soltator.databasemanager.vivinomodels.PremiumSubscription;

public class PremiumSubscriptionHelper {
	
	public static void savePremiumSubscription(PremiumSubscription premiumSubscription)
	{
		if(premiumSubscription != null)
		{
			// The transaction is committed only after every write returns without throwing;
			// endTransaction in the finally block runs on both paths.
			SoltatorDatabaseHelper.beginTransaction();
			try
			{
				// Clears every stored plan, not just this subscription's, so the table afterwards
				// holds only the plans written below.
				SoltatorDatabaseHelper.planDao.deleteAll();
				// Keys the subscription by the current user id, so each save replaces that user's
				// single row.
				premiumSubscription.setId(MainApplication.getCurrentUserId());
				SoltatorDatabaseHelper.premiumSubscriptionDao.insertOrReplace(premiumSubscription);
				for (Plan plan : premiumSubscription.getAvailable_plans()) 
				{
					// Links each plan to its subscription row before it is stored.
					plan.setPremiumSubscriptionId(premiumSubscription.getId());
					SoltatorDatabaseHelper.planDao.insertOrReplace(plan);
				}
				SoltatorDatabaseHelper.commitTransaction();
				// Detached only after the commit, so the next load of the subscription and the
				// current user is built from the stored rows.
				SoltatorDatabaseHelper.premiumSubscriptionDao.detach(premiumSubscription);
				SoltatorDatabaseHelper.userDao.detach(MainApplication.getCurrentUser());
			}
			finally
			{
				SoltatorDatabaseHelper.endTransaction();
			}
		}
		// Runs for null as well, where it writes FREE.
		saveMembershipInfo(premiumSubscription);
	}
	
	/**
	 * Writes the membership name; valid_until and was_premium are set only when a validity date
	 * exists. was_premium is never reset to false here.
	 */
	public static void saveMembershipInfo(PremiumSubscription premiumSubscription)
	{
		SharedPreferences.Editor editor = MainApplication.getWineListPreferences().edit();
        if(premiumSubscription != null)
        {
        	editor.putString("pref_key_membership", premiumSubscription.getName().toString());
        	if(premiumSubscription.getValid_until() != null)
        	{
        		editor.putLong("pref_key_valid_until", premiumSubscription.getValid_until().getTime());
        		editor.putBoolean("was_premium", true);
        	}
        }
        else
        {
        	editor.putString("pref_key_membership", Membership.FREE.toString());
        }
        // apply() updates the in-memory preferences at once and writes them to disk in the
        // background.
        editor.apply();
	}
}

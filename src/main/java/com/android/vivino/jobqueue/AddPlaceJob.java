/*
 * Uploads a locally stored place to the server and stores the server's copy under the same local
 * id. For an online shop, the body carries coordinates, category, website and name. For any other
 * type, it first works out an address and a country code, from the stored address or, if there is
 * none, by reverse geocoding the coordinates, and it turns the displayed category into its
 * constant. The response is saved through PlaceHelper and the local row is refreshed.
 */
package com.android.vivino.jobqueue;

import android.location.Geocoder;

import com.android.soltator.MainApplication;
import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.othermodels.Address;
import com.android.soltator.databasemanager.vivinomodels.Place;
import com.android.soltator.jobqueue.PersistentJob;
import com.android.soltator.jsonModels.PlaceBackend;
import com.android.soltator.jsonModels.PlaceHelper;
import com.android.soltator.requestbodies.AddPlaceBody;
import com.android.soltator.retrofit.RestClient;

import soltator.web.app.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AddPlaceJob extends PersistentJob {
    
    private static final String TAG = "g";
	
	private final long placeId;
	private final AddPlaceBody.Type placeType;

	public AddPlaceJob(long placeId, String queueName, AddPlaceBody.Type type) {
		super(queueName);
		
		this.placeId = placeId;
		this.placeType = type;
	}

	@Override
	public final void onRun() throws Throwable {
        final Place place = SoltatorDatabaseHelper.placeDao.load(placeId);

		AddPlaceBody addPlaceBody;
		boolean online = false;
		switch (placeType) {
		case onlineshop:
			addPlaceBody = AddPlaceBody.newOnlineShop(place.getLat(), place
					.getLng(), place.getCategory(), place.getWebsite(), place
					.getName());
			online = true;
			break;
		default:
			// Starts from the user's country preference, or "us" when none is set; a stored
			// address or a geocoder result replaces it.
			String country = RestClient.getInstance().getPreferences().getString("pref_key_country", "us");
			String address = null;
			if (place.getAddress() != null) {
				address = place.getAddress().street;
				country = place.getAddress().country;
				// A country longer than two letters is taken as a display name and looked up among
				// all ISO codes by its name in the fallback locale's language; e.g. under English,
				// "France" gives "FR", stored as "fr". A two-letter value is sent unchanged.
				if(country.length() > 2){
					// Map the display country name back to its ISO code
					Map<String, String> countryMap = new HashMap<String, String>();
					String[] countries = Locale.getISOCountries();
					for (String countryCode : countries) {
						Locale locale = new Locale(MainApplication.fallbackLocale.getLanguage(), countryCode);
						countryMap.put(locale.getDisplayCountry(), countryCode);
					}
					country = countryMap.get(country);
					if (country != null) {
						country = country.toLowerCase(Locale.ENGLISH);
						Address addressOm = place.getAddress();
						addressOm.country = country;
						place.setAddress(addressOm);
					}
					// The row is written back even when no code matched; in that case the stored
					// address is left as it was.
					SoltatorDatabaseHelper.placeDao.update(place);
				}
			} else if (Geocoder.isPresent()) {
				Geocoder geocoder = new Geocoder(MainApplication.getAppContext());
					// Only the first result is used: its country code, and its first address line
					// when it has any lines, fill the body.
					List<android.location.Address> list = geocoder.getFromLocation(place.getLat(), place.getLng(), 1);
					if (list != null && !list.isEmpty()) {
						android.location.Address addressAndroid = list.get(0);
						country = addressAndroid.getCountryCode();
						if (addressAndroid.getMaxAddressLineIndex() != -1) {
							address = addressAndroid.getAddressLine(0);
						}
					}
			}
			
			String category = place.getCategory();
			
			// The constants lists and the display lists are joined in the same order, private then
			// public, so a position in one list points to the matching entry in the other.
			List<String> categoryConstantList = new ArrayList<>();
			categoryConstantList.addAll(Arrays.asList(MainApplication.getAppContext().getResources()
					.getStringArray(R.array.category_private_list_constants)));
			categoryConstantList.addAll(Arrays.asList(MainApplication.getAppContext().getResources()
					.getStringArray(R.array.category_public_list_constants)));
			
			List<String> categoryList = new ArrayList<>();
			categoryList.addAll(Arrays.asList(MainApplication.getAppContext().getResources()
					.getStringArray(R.array.category_private_list)));
			categoryList.addAll(Arrays.asList(MainApplication.getAppContext().getResources()
					.getStringArray(R.array.category_public_list)));
			
			// A display category found by binary search is replaced by the constant at the same
			// index; if the search returns a negative value, the category is sent as stored.
			int positionCategory = Collections.binarySearch(categoryList, place.getCategory());
			if(positionCategory >= 0) {
				category = categoryConstantList.get(positionCategory);
			}
			
			addPlaceBody = AddPlaceBody.newLocation(place.getLat(), place
					.getLng(), category, address, country, place.getWebsite(), place
					.getName());
			// A stored Foursquare id is sent as an external reference.
			if (place.getFoursquare() != null) {
				addPlaceBody.external_reference_type = "foursquare";
				addPlaceBody.external_reference_id = place.getFoursquare();
			}

			break;
		}
		retrofit2.Response placeBackendCall = RestClient.getInstance().restGoApi.addPlace(MainApplication.getCurrentUserId(),
				addPlaceBody).execute();

		// A failed request throws nothing, so the run ends without saving a server copy.
		if(placeBackendCall.isSuccessful()) {
			final PlaceBackend placeBackend = (PlaceBackend) placeBackendCall.body();
			placeBackend.setLocal_id(placeId);
            PlaceHelper.savePlace(placeBackend, online);
            place.refresh();
		}
	}
	
}

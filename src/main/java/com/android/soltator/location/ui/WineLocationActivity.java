/*
 * Builds one RecyclerView from a single ListBindAdapter whose binders are added in this order: a
 * "your places" header, the user's own places, other places the server returns, an add-place
 * footer, an "online shops" header, the user's online shops, an online-shop footer and a
 * powered-by footer. The three place lists are fetched on a background thread and filled in on the
 * UI thread. Every click path ends in choose, which stores the place on the local wine row, queues
 * the upload jobs and finishes the screen. Places typed in or picked from venues are first
 * inserted locally by newPlace.
 */
package com.android.soltator.location.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.android.soltator.MainApplication;
import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.othermodels.Address;
import com.android.soltator.databasemanager.vivinomodels.Place;
import com.android.soltator.databasemanager.vivinomodels.UserVintage;
import com.android.soltator.jobqueue.LocationUserVintageJob;
import com.android.soltator.jobqueue.PersistentJob;
import com.android.soltator.jsonModels.CompactVenue;
import com.android.soltator.jsonModels.PlaceBackend;
import com.android.soltator.jsonModels.PlaceHelper;
import com.android.soltator.requestbodies.AddPlaceBody;
import com.android.soltator.retrofit.RestClient;
import com.android.vivino.jobqueue.AddPlaceJob;
import com.soltator.android.activities.BaseActivity;
import com.yqritc.recyclerviewmultipleviewtypesadapter.ListBindAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Response;
import soltator.web.app.R;

/**
 * Picks the place where the user bought a wine of theirs (extra LOCAL_USER_VINTAGE_ID): their own
 * places, the places the server knows, their online shops, or a new place or online shop. The
 * picked place is set on the wine and sent with it; the screen returns the wine's local id.
 */
public class WineLocationActivity extends BaseActivity implements NearbyPlacesAdapter.OnPlaceClickListener,
        NearbyVenuesAdapter.OnVenueClickListener, AddPlaceFooterAdapter.OnAddPlaceListener,
        OnlineShopFooterAdapter.OnOnlineShopListener {

    /**
     * Shared by every binder: each binder is constructed with it and registered in onCreate.
     */
    private final ListBindAdapter adapter = new ListBindAdapter();
    /**
     * These three are set in onCreate and filled by loadPlaces. onPlaceClick reads
     * onlineShops.items to tell a shop from a place.
     */
    NearbyPlacesAdapter userPlaces;
    NearbyVenuesAdapter nearbyPlaces;
    PlacesAdapter onlineShops;
    /**
     * Local id of the user's wine, read from the intent. It is 0 when the extra is absent.
     */
    private long userVintageId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userVintageId = getIntent().getLongExtra("LOCAL_USER_VINTAGE_ID", 0);
        // Without a stored wine for this id there is nothing to set a place on, so the screen
        // closes before any layout is set. choose later reloads the same row and relies on it
        // existing.
        if (SoltatorDatabaseHelper.userVintageDao.load(userVintageId) == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_wine_location);
        // Each separator is its own instance because each holds its own single title item,
        // inserted below.
        PlacesSeparatorAdapter yourPlaces = new PlacesSeparatorAdapter(adapter);
        userPlaces = new NearbyPlacesAdapter(adapter, this, null, null);
        nearbyPlaces = new NearbyVenuesAdapter(adapter, this, null, null);
        PlacesSeparatorAdapter shops = new PlacesSeparatorAdapter(adapter);
        onlineShops = new PlacesAdapter(adapter, this);
        adapter.addBinder(yourPlaces);
        adapter.addBinder(userPlaces);
        adapter.addBinder(nearbyPlaces);
        adapter.addBinder(new AddPlaceFooterAdapter(adapter, this));
        adapter.addBinder(shops);
        adapter.addBinder(onlineShops);
        adapter.addBinder(new OnlineShopFooterAdapter(adapter, this));
        adapter.addBinder(new PoweredByFooterAdapter(adapter));
        // Each separator gets one item: the string resource shown as its section title.
        yourPlaces.insertItem(0, R.string.your_places);
        shops.insertItem(0, R.string.online_shops);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // The three REST calls use the blocking execute, so they run off the main thread. The
        // lists stay empty until loadPlaces posts its results.
        new Thread(this::loadPlaces).start();
    }

    private void loadPlaces() {
        long userId = MainApplication.getCurrentUserId();
        // The calls run one after another. A failed call yields an empty list through body, so the
        // later calls still run and the UI update never sees null.
        final List<PlaceBackend> own = body(() -> RestClient.getInstance().restGoApi.getUserOfflinePlaces(userId).execute());
        final List<PlaceBackend> known = body(() -> RestClient.getInstance().restGoApi.getNearByPlaces(null, null).execute());
        final List<PlaceBackend> online = body(() -> RestClient.getInstance().restGoApi.getUserOnlinePlaces(userId).execute());
        // The adapter lists are changed only inside this UI-thread block.
        runOnUiThread(() -> {
            userPlaces.items.addAll(own);
            // The user's own places are listed once, among theirs.
            List<Long> ownIds = new ArrayList<>();
            for (PlaceBackend place : own) {
                ownIds.add(place.getId());
            }
            // Example: own ids [4, 7] and known ids [7, 9] show 7 once, under the user's places,
            // and only 9 as a nearby item.
            for (PlaceBackend place : known) {
                if (!ownIds.contains(place.getId())) {
                    // Known places are wrapped with a null venue. onVenueClick takes a set first
                    // as an existing place, not as a new venue.
                    nearbyPlaces.items.add(new Pair<Place, CompactVenue>(place, null));
                }
            }
            onlineShops.items.addAll(online);
            // A single full refresh covers all three lists, since they share one adapter.
            adapter.notifyDataSetChanged();
        });
    }

    /**
     * Lets body wrap each Retrofit call as a lambda that may throw IOException.
     */
    private interface Request {
        Response<List<PlaceBackend>> execute() throws IOException;
    }

    /**
     * Returns the body of a successful response with a non-null body. It returns a new empty list
     * on an HTTP error, a null body or an IOException, so callers never get null. Unchecked
     * exceptions are not caught here.
     */
    private static List<PlaceBackend> body(Request request) {
        try {
            Response<List<PlaceBackend>> response = request.execute();
            if (response.isSuccessful() && response.body() != null) {
                return response.body();
            }
        } catch (IOException e) {
            // No places of this kind to offer.
        }
        return new ArrayList<>();
    }

    @Override
    public void onPlaceClick(Place place) {
        // Both the user's places and their online shops come from the server.
        boolean online = onlineShops.items.contains(place);
        // The online flag comes only from membership in onlineShops.items, so an item from the
        // user's own places is saved and linked as a location. The cast holds because both lists
        // are filled with PlaceBackend items in loadPlaces.
        PlaceHelper.savePlace((PlaceBackend) place, online);
        choose(place, online ? AddPlaceBody.Type.onlineshop : AddPlaceBody.Type.location);
    }

    @Override
    public void onVenueClick(Pair<Place, CompactVenue> venueItem) {
        // first is set for server places from loadPlaces. A null first means a venue with no
        // stored Place, which becomes a new local place with the venue's name and coordinates.
        if (venueItem.first != null) {
            PlaceHelper.savePlace((PlaceBackend) venueItem.first);
            choose(venueItem.first, AddPlaceBody.Type.location);
        } else {
            Place place = new Place();
            place.setName(venueItem.second.name);
            // A venue without a location leaves lat and lng unset on the new place.
            if (venueItem.second.location != null) {
                place.setLat(venueItem.second.location.lat);
                place.setLng(venueItem.second.location.lng);
            }
            newPlace(place, AddPlaceBody.Type.location);
        }
    }

    @Override
    public void onAddPlaceClick() {
        // Both footers go through askName. Only the title and the type differ, and the type
        // decides whether the category spinner is shown.
        askName(R.string.add_place, AddPlaceBody.Type.location);
    }

    @Override
    public void onOnlineShopClick() {
        askName(R.string.add_online_shop, AddPlaceBody.Type.onlineshop);
    }

    /**
     * A new place or shop gets the name the user types; a place also its category, and it lies in
     * the user's country.
     */
    private void askName(int title, final AddPlaceBody.Type type) {
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        final EditText name = new EditText(this);
        name.setHint(R.string.name);
        form.addView(name);
        final Spinner category = new Spinner(this);
        // Spinner entries are the private categories followed by the public ones, each in resource
        // order.
        List<String> categories = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.category_private_list)));
        categories.addAll(Arrays.asList(getResources().getStringArray(R.array.category_public_list)));
        category.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, categories));
        // The spinner is built for both types but added to the form only for a location, so an
        // online shop gets no category.
        if (type == AddPlaceBody.Type.location) {
            form.addView(category);
        }
        new AlertDialog.Builder(this).setTitle(title).setView(form)
                .setPositiveButton(android.R.string.ok, (DialogInterface dialog, int which) -> {
                    // An empty field closes the dialog without creating a place.
                    if (TextUtils.isEmpty(name.getText())) {
                        return;
                    }
                    Place place = new Place();
                    place.setName(name.getText().toString().trim());
                    if (type == AddPlaceBody.Type.location) {
                        place.setCategory((String) category.getSelectedItem());
                        Address address = new Address();
                        // The country comes from the stored preference, with "us" when it is
                        // unset. No other address field is set here.
                        address.country = RestClient.getInstance().getPreferences().getString("pref_key_country", "us");
                        place.setAddress(address);
                    }
                    newPlace(place, type);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private void newPlace(Place place, AddPlaceBody.Type type) {
        // Marks the place online for shops. The new Place has no server id set, so after the local
        // insert, choose queues an AddPlaceJob for it by its local id.
        place.setOnline(type == AddPlaceBody.Type.onlineshop);
        SoltatorDatabaseHelper.placeDao.insert(place);
        choose(place, type);
    }

    /**
     * Sets the place on the wine, and queues adding a new place before the job that links it to
     * the wine, in the same queue.
     */
    private void choose(Place place, AddPlaceBody.Type type) {
        // Reloaded here rather than kept from onCreate, so the update writes the current row.
        // onCreate already checked that the row exists.
        UserVintage userVintage = SoltatorDatabaseHelper.userVintageDao.load(userVintageId);
        userVintage.setPlace(place);
        userVintage.update();
        // Places from the server already carry an id and skip this job. Only places created by
        // newPlace reach it.
        if (place.getId() == null) {
            MainApplication.getJobManager().addJobInBackground(new AddPlaceJob(place.getLocal_id(), PersistentJob.PRIMARY_QUEUE, type));
        }
        MainApplication.getJobManager().addJobInBackground(new LocationUserVintageJob(userVintage));
        // The result carries the same local id, so the caller can reload the wine with its new
        // place.
        setResult(Activity.RESULT_OK, new Intent().putExtra("LOCAL_USER_VINTAGE_ID", userVintageId));
        finish();
    }
}

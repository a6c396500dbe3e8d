/*
 * Lazily builds one shared Retrofit client and exposes its two service interfaces, the client
 * credentials, and helpers for the app preferences and the current user id. Building reads the
 * base URL and credentials from string resources, so CoreApplication must have its context before
 * the first getInstance call. The OkHttp interceptor copies the RequestHeaders map into each
 * request at send time, so header changes apply to later calls without rebuilding anything. The
 * shared Gson instance decodes replies and is also reused elsewhere for JSON kept in preferences.
 */
package com.android.soltator.retrofit;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.android.soltator.database.RequestHeaders;
import com.android.soltator.jsonModels.ActivityItem;
import com.android.soltator.jsonModels.Status;
import com.android.soltator.jsonadapters.ActivityItemDeserializer;
import com.android.soltator.jsonadapters.DateAdapter;
import com.android.soltator.jsonadapters.StatusAdapter;
import com.android.soltator.jsonadapters.UriAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.soltator.android.CoreApplication;

import java.util.Date;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's backend client. The server's address is the api_base_url setting (a string
 * resource). Every request carries the headers held by {@link RequestHeaders}.
 */
public class RestClient {

    /**
     * Dates, Uri, Status and ActivityItem get custom adapters; registerTypeHierarchyAdapter makes
     * the Uri adapter cover its subclasses, since Uri itself is abstract and real instances are
     * always subclasses.
     */
    public static final Gson gson = new GsonBuilder()
            .registerTypeAdapter(Date.class, new DateAdapter())
            .registerTypeHierarchyAdapter(Uri.class, new UriAdapter())
            .registerTypeAdapter(Status.class, new StatusAdapter())
            .registerTypeAdapter(ActivityItem.class, new ActivityItemDeserializer())
            .create();

    private static RestClient instance;

    public final SoltatorGoRestInterface restGoApi;
    public final SoltatorRestInterface restApi;
    public final String clientId;
    public final String clientSecret;

    private RestClient() {
        android.content.Context context = CoreApplication.getAppContext();
        String baseUrl = context.getString(soltator.web.app.R.string.api_base_url);
        clientId = context.getString(soltator.web.app.R.string.api_client_id);
        clientSecret = context.getString(soltator.web.app.R.string.api_client_secret);
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    // header() replaces any value the call already set under the same name, so the
                    // stored headers win over per-call ones.
                    Request.Builder request = chain.request().newBuilder();
                    for (Map.Entry<String, String> header : RequestHeaders.getHeaders().entrySet()) {
                        request.header(header.getKey(), header.getValue());
                    }
                    return chain.proceed(request.build());
                })
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                // Callbacks run on the main thread, where screens may touch their views.
                .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
        // Both services share the one base URL, OkHttp client and Gson converter.
        restGoApi = retrofit.create(SoltatorGoRestInterface.class);
        restApi = retrofit.create(SoltatorRestInterface.class);
    }

    /**
     * Synchronized so concurrent first calls build only one client and one set of services.
     */
    public static synchronized RestClient getInstance() {
        if (instance == null) {
            instance = new RestClient();
        }
        return instance;
    }

    /**
     * The app's "wine_list" preferences, where the signed-in user's id is kept too.
     */
    public SharedPreferences getPreferences() {
        return CoreApplication.getPreferences();
    }

    /**
     * Returns the same preferences as getPreferences.
     */
    public SharedPreferences getSharedPreferences() {
        return CoreApplication.getPreferences();
    }

    public long getUserId() {
        return CoreApplication.getCurrentUserId();
    }
}

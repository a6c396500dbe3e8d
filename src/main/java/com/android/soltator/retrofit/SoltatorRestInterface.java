package com.android.soltator.retrofit;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;

/**
 * Retrofit service for the backend's bulk reference data that is read as a stream.
 */
public interface SoltatorRestInterface {

    /**
     * The whole keyword list as one JSON array, read element by element from the body.
     */
    @GET("keywords")
    @Streaming
    Call<ResponseBody> getKeywords();
}

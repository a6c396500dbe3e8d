/*
 * Receives the asynchronous Algolia reply to a request sent by WineSearchClient.search, turns each
 * hit into a WineHit and hands the list to the owner's SearchListener. It works on the owner's
 * shared searching flag and clears it on every completion, and it stops the Firebase trace that
 * search started on both the success and the failure paths, tagging failures. The query and wineId
 * passed to the constructor are given back to onSuccess unchanged.
 */
package com.soltator.android.usercorrections.search;

import com.algolia.search.saas.AlgoliaException;
import com.algolia.search.saas.CompletionHandler;
import com.android.soltator.MainApplication;
import com.android.soltator.restmanager.vivinomodels.WineBackend;
import com.android.soltator.retrofit.RestClient;
import com.google.firebase.perf.metrics.Trace;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

final class SearchResponseHandler implements CompletionHandler {

    private final WineSearchClient owner;
    private final Trace trace;
    private final String query;
    private final long wineId;

    @Override
    public final void requestCompleted(JSONObject result, AlgoliaException error) {
        // The flag is cleared before the cancellation check, so a cancelled listener does not
        // block the owner's next page request.
        this.owner.searching = false;
        if (this.owner.listener.isCancelled()) return;

        // If the result is null and there is no error, onError receives null.
        if (result == null || error != null) {
            this.owner.listener.onError(error);
            this.trace.putAttribute("status", "onFailure");
            this.trace.stop();
            return;
        }

        this.trace.incrementMetric("retrieved", 1L);
        List<WineSearchClient.WineHit> results = new ArrayList<>();
        JSONArray hits = result.optJSONArray("hits");
        if (hits == null) return;

        for (int i = 0; i < hits.length(); i++) {
            JSONObject object = hits.optJSONObject(i);
            if (object == null) continue;

            WineBackend wine;
            try {
                // Each hit is serialized again and parsed with the shared Gson. A hit that fails
                // to parse is reported and skipped, so the remaining hits are still delivered.
                wine = RestClient.gson.fromJson(object.toString(), WineBackend.class);
                if (wine == null) continue;
            } catch (Exception e) {
                MainApplication.getInstance2().onError(e);
                continue;
            }
            Set<String> highlights = new HashSet<>();
            JSONObject highlightResult = object.optJSONObject("_highlightResult");
            if (highlightResult != null) {
                WineSearchClient.collectHighlights(highlightResult, highlights);
            }
            // WineHit is an inner class of WineSearchClient, so it must be created through the
            // owner instance.
            results.add(owner.new WineHit(wine, highlights));
        }

        this.owner.listener.onSuccess(results, this.query, this.wineId);
        this.trace.stop();
    }

    SearchResponseHandler(WineSearchClient owner, Trace trace, String query, long wineId) {
        super();
        this.owner = owner;
        this.trace = trace;
        this.query = query;
        this.wineId = wineId;
    }
}

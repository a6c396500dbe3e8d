/*
 * Runs wine searches against an Algolia index and adapts both search hits and locally stored
 * vintages to the VintageCorrection interface. search cancels any pending request, starts a
 * Firebase trace, writes a two-digit year in the query out in full, and sends an async request.
 * The SearchResponseHandler for that request clears the shared searching flag and reports to the
 * SearchListener. The year found in the query also decides which vintage of a wrapped hit supplies
 * its id, ratings and price, with the "U.V." vintage as the fallback.
 */
package com.soltator.android.usercorrections.search;

import android.net.Uri;

import com.algolia.search.saas.Client;
import com.algolia.search.saas.Index;
import com.algolia.search.saas.Query;
import com.algolia.search.saas.Request;
import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.vivinomodels.PriceAvailability;
import com.android.soltator.databasemanager.vivinomodels.Vintage;
import com.android.soltator.databasemanager.vivinomodels.Wine;
import com.android.soltator.jsonModels.VintageHelper;
import com.android.soltator.restmanager.vivinomodels.VintageBackend;
import com.android.soltator.restmanager.vivinomodels.WineBackend;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.soltator.android.usercorrections.data.VintageCorrection;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class WineSearchClient {

    private static final String tag = "a";
    /**
     * Set once a request is sent and cleared by SearchResponseHandler when it completes. While it
     * is set, requests with a non-zero wineId are dropped.
     */
    public boolean searching;
    /**
     * Package-private so that SearchResponseHandler can notify the listener and ask whether it is
     * cancelled.
     */
    SearchListener listener;
    /**
     * Holds the last request sent, so that cancel can abort it.
     */
    private Request pendingSearch;

    public WineSearchClient(SearchListener listener) {
        this.listener = listener;
    }

    /**
     * wineId is used as the result page number. Zero asks for the first page and always runs,
     * cancelling any request in flight. A non-zero page is ignored while a search is still
     * running, so page requests do not pile up.
     */
    public final void search(long wineId, int hitsPerPage, String query) {
        if (wineId != 0L && this.searching) {
            return;
        }
        cancel();
        Trace trace = FirebasePerformance.getInstance().newTrace("algolia");
        trace.start();
        Index index = new Client("YOUR_ALGOLIA_APP_ID", "YOUR_ALGOLIA_SEARCH_KEY")
                .getIndex("WINES_prod");
        // The handler is built before the year rewrite, so the listener gets back the query
        // exactly as the caller passed it.
        SearchResponseHandler responseHandler = new SearchResponseHandler(this, trace, query, wineId);
        // For the query "merlot 15", parseYear gives "2015" once the current year has reached
        // 2015, and the pattern "\s15" then turns the query into "merlot 2015". For a full
        // four-digit year the pattern only matches a separate two-digit token, so a year already
        // written in full stays as it is.
        String year = extractYear(query);
        // Write a two-digit year in the query out in full
        if (year != null)
            query = query.replaceAll("\\s" + year.substring(2), " " + year);

        // Algolia returns only the listed attributes, so any other field of WineBackend stays
        // unset after parsing.
        Query algoliaQuery = new Query(query)
                .setAttributesToRetrieve("id", "name", "type_id", "region.name", "region.country", "image", "vintages",
                        "winery.name", "winery.region.name", "winery.region.country", "light_winery.name",
                        "light_winery.country", "statistics").setHitsPerPage(hitsPerPage);
        if (wineId != 0)
            algoliaQuery.setPage((int) wineId);

        this.pendingSearch = index.searchAsync(algoliaQuery, responseHandler);
        trace.incrementMetric("requested", 1L);
        // The flag is set only after the request has been queued.
        this.searching = true;
    }

    /**
     * Scans each run of digits from left to right and returns the first one that parseYear
     * accepts. For "500 ml 2012", the 500 is rejected and "2012" is returned. Returns null when no
     * run qualifies.
     */
    private static String extractYear(String query) {
        Matcher year = Pattern.compile("\\d+").matcher(query);
        while (year.find()) {
            String group = year.group();
            String validYear = parseYear(group);
            if (validYear != null)
                return validYear;
        }
        return null;
    }

    /**
     * Accepts values from 10 to 99 and four-digit years from 1700 up to and including the current
     * year, and returns the year as a four-digit string. Single digits (a pair such as "05" parses
     * to 5), 100 to 1699 and future years all give null. Digit runs too long for an int make
     * parseInt throw, which is caught and treated as no year.
     */
    private static String parseYear(String text) {
        try {
            Integer year = Integer.parseInt(text);
            Calendar now = Calendar.getInstance();
            int current_year = now.get(Calendar.YEAR);
            // Two-digit years become 19xx if 20xx would lie in the future
            if (year > 9 && year < 100) {
                // The value 30 becomes "1930" while the current year is below 2030, and "2030"
                // from then on.
                int century = current_year < (year + 2000) ? 19 : 20;
                return century + "" + year;
            } else if (year >= 1700 && year <= current_year) {
                return String.valueOf(year);
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    /**
     * Adds the emphasized fragments of the wine name and the winery name from Algolia's
     * _highlightResult to terms. If there is no winery entry, the chained call throws and the
     * exception is swallowed, after the wine name fragments have already been added.
     */
    static void collectHighlights(JSONObject result, Set<String> terms) {
        try {
            collectHighlightTerms(result.optJSONObject("name"), terms);
            collectHighlightTerms(result.optJSONObject("winery").optJSONObject("name"), terms);
        } catch (Exception ignored) {
        }
    }

    /**
     * index starts at the sentinel -2, so the first pass searches from 0 and each later pass
     * searches from one past the previous <em>. The loop ends when no further <em> is found. From
     * "<em>Chat</em>eau <em>Mar</em>got" it adds "Chat" and "Mar". An <em> with no closing tag is
     * skipped, and a null term throws, which is caught silently.
     */
    private static void collectHighlightTerms(JSONObject term, Set<String> terms) {
        try {
            String highlighted = term.getString("value");
            if (highlighted == null) return;

            int index = -2;

            while (index != -1) {
                index = index == -2 ? 0 : index + 1;
                index = highlighted.indexOf("<em>", index);
                if (index != -1) {
                    int end = highlighted.indexOf("</em>", index);
                    if (end != -1) {
                        String match = highlighted.substring(index + "<em>".length(), end);
                        terms.add(match);
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Aborts the last request, if there is one. The reference is kept, so a second call cancels
     * the same request again.
     */
    public final void cancel() {
        if (this.pendingSearch != null)
            this.pendingSearch.cancel();
    }

    /**
     * Wraps local vintages as VintageCorrection views that read from the Vintage on every call. A
     * null input gives an empty immutable list. These items carry no highlights and no query year,
     * and they resolve at once.
     */
    public static List<VintageCorrection> toVintageItems(List<Vintage> vintages) {
        if (vintages != null) {
            List<VintageCorrection> result = new ArrayList<>();
            for (final Vintage vintage : vintages) {
                result.add(new VintageCorrection() {
                    @Override
                    public final long getVintageId() {
                        return vintage.getId();
                    }

                    @Override
                    public final long getWineId() {
                        return vintage.getWine_id();
                    }

                    @Override
                    public final Wine getWine() {
                        return vintage.getLocal_wine();
                    }

                    @Override
                    public final String getYear() {
                        return vintage.getYear();
                    }

                    @Override
                    public final Float getRatingsAverage() {
                        // Returns null when the vintage has no local statistics or no stored
                        // average.
                        if (vintage.getLocal_statistics() != null && vintage.getLocal_statistics().getRatings_average() != null) {
                            return vintage.getLocal_statistics().getRatings_average();
                        } else {
                            return null;
                        }
                    }

                    @Override
                    public final Integer getRatingsCount() {
                        if (vintage.getLocal_statistics() != null && vintage.getLocal_statistics().getRatings_count() != null) {
                            return vintage.getLocal_statistics().getRatings_count();
                        } else {
                            return null;
                        }
                    }

                    @Override
                    public final PriceAvailability getPriceAvailability() {
                        // The vintage is refreshed before each read, so the price availability
                        // comes from its latest stored state.
                        vintage.refresh();
                        return vintage.getPriceAvailability();
                    }

                    @Override
                    public final Uri getImageUrl() {
                        return VintageHelper.getImageUrl(vintage);
                    }

                    @Override
                    public final String getRegionName() {
                        return VintageHelper.getRegionName(vintage);
                    }

                    @Override
                    public final String getCountryCode() {
                        return VintageHelper.getCountryCode(vintage);
                    }

                    @Override
                    public final boolean hasQueryYear() {
                        return false;
                    }

                    @Override
                    public final String getWineryName() {
                        if (vintage.getLocal_wine() != null &&
                                vintage.getLocal_wine().getLocal_winery() != null) {
                            return vintage.getLocal_wine().getLocal_winery().getName();
                        } else {
                            return null;
                        }
                    }

                    @Override
                    public final Set<String> getHighlights() {
                        return null;
                    }

                    @Override
                    public final void resolve(VintageCorrection.Listener listener) {
                        // The item is already a concrete local vintage, so it reports itself
                        // resolved without any lookup.
                        listener.onResolved();
                    }
                });
            }
            return result;
        } else {
            return Collections.emptyList();
        }
    }

    /**
     * Wraps each hit with the same query and callback. A null list gives an empty immutable list.
     */
    public static List<VintageCorrection> toWineItems(List<WineHit> wines, String query, ResultCallback callback) {
        if (wines != null) {
            List<VintageCorrection> result = new ArrayList<>();

            for (final WineHit wine : wines) {
                result.add(wrapWine(wine, query, callback));
            }

            return result;
        } else {
            return Collections.emptyList();
        }
    }

    /**
     * The adapter is lazy: each getter works the year out of query again and searches the hit's
     * vintages again. Results therefore always follow the query given here, not any later search.
     */
    public static VintageCorrection wrapWine(WineHit wineHit, String query, ResultCallback callback) {
        return new VintageCorrection() {
            @Override
            public final long getVintageId() {
                VintageBackend vintage = findVintageBackend();
                // Falls back to the wine's own id when no vintage matches the query year and there
                // is no "U.V." vintage. In that case the vintage id and the wine id are equal.
                return vintage != null ? vintage.getId() : wineHit.wine.getId();
            }

            @Override
            public final long getWineId() {
                VintageBackend vintage = findVintageBackend();
                return vintage != null ? vintage.getWine_id() : wineHit.wine.getId();
            }

            @Override
            public final Wine getWine() {
                return wineHit.wine;
            }

            @Override
            public final String getYear() {
                // The year in the four-digit form that parseYear produces, such as "2015" for the
                // query "merlot 15", or null.
                return extractYear(query);
            }

            @Override
            public final Float getRatingsAverage() {
                // With a year in the query, ratings come only from the matched vintage, which may
                // be the "U.V." one. They are null when no vintage matches, with no fallback to
                // the wine-level statistics.
                if (hasQueryYear()) {
                    VintageBackend vintage = findVintageBackend();
                    return (vintage != null && vintage.statistics != null) ? vintage.statistics.getRatings_average() : null;
                } else if (wineHit.wine.statistics != null && wineHit.wine.statistics.getRatings_average() != null) {
                    return wineHit.wine.statistics.getRatings_average();
                } else {
                    return null;
                }
            }

            @Override
            public final Integer getRatingsCount() {
                if (hasQueryYear()) {
                    VintageBackend vintage = findVintageBackend();
                    return (vintage != null && vintage.statistics != null) ? vintage.statistics.getRatings_count() : null;
                } else if (wineHit.wine.statistics != null && wineHit.wine.statistics.getRatings_count() != null) {
                    return wineHit.wine.statistics.getRatings_count();
                } else {
                    return null;
                }
            }

            @Override
            public final PriceAvailability getPriceAvailability() {
                VintageBackend vintage = findVintageBackend();
                // The price is read from the local database by vintage id, so a hit with no
                // matching vintage gives null.
                if (vintage != null)
                    return SoltatorDatabaseHelper.priceAvailabilityDao.load(vintage.getId());
                else
                    return null;
            }

            @Override
            public final Uri getImageUrl() {
                return VintageHelper.getImageUrl(wineHit.wine);
            }

            @Override
            public final String getRegionName() {
                return VintageHelper.getRegionName(wineHit.wine);
            }

            @Override
            public final String getCountryCode() {
                return VintageHelper.getCountryCode(wineHit.wine);
            }

            private VintageBackend findVintageBackend() {
                // The hit's vintages list must not be null, because findVintage iterates over it
                // directly.
                return findVintage(query, wineHit.wine.vintages);
            }

            @Override
            public final boolean hasQueryYear() {
                return extractYear(query) != null;
            }

            @Override
            public final String getWineryName() {
                if (wineHit.wine.winery != null) {
                    return wineHit.wine.winery.getName();
                } else {
                    return null;
                }
            }

            @Override
            public final Set<String> getHighlights() {
                return wineHit.highlights;
            }

            @Override
            public final void resolve(VintageCorrection.Listener listener) {
                // Delegates to the callback with the chosen vintage id, or the wine id as the
                // fallback. Without a callback, the listener is never notified.
                if (callback != null) {
                    callback.onResult(listener, this.getVintageId());
                }
            }
        };
    }

    /**
     * The response handler checks isCancelled before calling either of the other methods. While it
     * returns true, no result or error is delivered.
     */
    public interface SearchListener {

        /**
         * query is the text passed to search before the year rewrite, and wineId is the page
         * number that was requested.
         */
        void onSuccess(List<WineHit> wineHits, String query, long wineId);

        void onError(Throwable t);

        boolean isCancelled();
    }


    public interface ResultCallback {
        void onResult(VintageCorrection.Listener listener, Long id);
    }

    /**
     * Prefers the vintage whose year string equals the query's four-digit year, then the first
     * vintage whose year is "U.V." in any letter case, and otherwise returns null. For the query
     * "merlot 15" with years "2014" and "U.V.", the exact match fails and the "U.V." vintage is
     * returned. Years are compared as strings, so a vintage matches only if its year is stored in
     * four digits.
     */
    public static VintageBackend findVintage(String query, List<VintageBackend> vintages) {
        String validYear = extractYear(query);
        if (validYear != null) {
            for (VintageBackend vintage : vintages) {
                if (vintage.getYear() != null && validYear.equals(vintage.getYear())) {
                    return vintage;
                }
            }
        }

        for (VintageBackend vintage : vintages) {
            if ("U.V.".equalsIgnoreCase(vintage.getYear()))
                return vintage;
        }

        return null;
    }

    /**
     * A non-static inner class, so each instance is created through a WineSearchClient. It pairs a
     * parsed hit with the highlighted name fragments collected for it.
     */
    public final class WineHit {

        public WineBackend wine;
        Set<String> highlights;

        WineHit(WineBackend wineBackend, Set<String> highlightsResult) {
            this.wine = wineBackend;
            this.highlights = highlightsResult;
        }
    }
}

/*
 * Declares conversions of auth entries, analytics records and events, tracked items, maps,
 * collections and string lists into serialized strings or generic objects.
 */
package com.helpshift.network;

import com.helpshift.analytics.model.AnalyticsEvent;
import com.helpshift.analytics.model.AnalyticsRecord;
import com.helpshift.auth.model.AuthEntry;
import com.helpshift.tracking.model.TrackedItem;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface Serializer {

    Object convertEntries(List<AuthEntry> originalValue);

    Object convertRecords(List<AnalyticsRecord> originalValue);

    Object convertSerializableMap(Map<String, Serializable> mapValue);

    Object convertList(List<AnalyticsEvent> listValue);

    String serializeItems(List<TrackedItem> items);

    Object convertMap(Map<String, Object> mapValue);

    String serializeMap(Map<String, Object> originalValue);

    /**
     * Takes a raw Collection, so element types are not checked at compile time.
     */
    String serializeCollection(Collection collection);

    String formatPair(String key, String value);

    Object serializeStrings(List<String> strings);

}

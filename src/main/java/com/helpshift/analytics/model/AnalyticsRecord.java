package com.helpshift.analytics.model;

/** A stored analytics record, as converted by Serializer. */
public interface AnalyticsRecord {
}

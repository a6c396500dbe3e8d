package com.helpshift.analytics.model;

/** An analytics event, as converted by Serializer. */
public interface AnalyticsEvent {
}

package com.helpshift.tracking.model;

/** A tracked item, as serialized by Serializer. */
public interface TrackedItem {
}

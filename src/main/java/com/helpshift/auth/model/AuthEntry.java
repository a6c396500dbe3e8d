package com.helpshift.auth.model;

/** An authentication entry, as converted by Serializer. */
public interface AuthEntry {
}

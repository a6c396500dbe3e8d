/*
 * Immutable record of one stored user; every field is assigned once in the constructor and exposed
 * directly.
 */
package com.helpshift.users.model;

/** A stored support user; localId is the database row id (null before insert). */
public final class User2 {
    public final Long localId;
    public final String identifier;
    public final String email;
    public final String name;
    public final String deviceId;
    public final boolean active;
    public final boolean anonymous;
    public final boolean pushTokenSynced;
    public final String authToken;
    public final boolean issueExists;
    /**
     * Kept as passed, since the constructor does not check it against the SyncStateCodes values.
     */
    public final int syncState;

    /**
     * Arguments are positional and several neighbours share a type (three booleans, then a String
     * and a boolean), so swapped values still compile.
     */
    public User2(Long localId, String identifier, String email, String name, String deviceId,
                 boolean active, boolean anonymous, boolean pushTokenSynced, String authToken,
                 boolean issueExists, int syncState) {
        this.localId = localId;
        this.identifier = identifier;
        this.email = email;
        this.name = name;
        this.deviceId = deviceId;
        this.active = active;
        this.anonymous = anonymous;
        this.pushTokenSynced = pushTokenSynced;
        this.authToken = authToken;
        this.issueExists = issueExists;
        this.syncState = syncState;
    }
}

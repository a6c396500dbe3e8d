package com.helpshift.users.model;

/** A user that was logged out and still has to be cleared on the server. */
public final class ClearedUser {
    public final Long localId;
    public final String identifier;
    public final String email;
    public final String authToken;
    public final String deviceId;
    public final int syncState;

    public ClearedUser(Long localId, String identifier, String email, String authToken,
                       String deviceId, int syncState) {
        this.localId = localId;
        this.identifier = identifier;
        this.email = email;
        this.authToken = authToken;
        this.deviceId = deviceId;
        this.syncState = syncState;
    }
}

package com.helpshift.migration.model;

/** A user profile kept by an older storage format, waiting to be migrated. */
public final class LegacyProfile {
    public final String identifier;
    public final String email;
    public final String name;
    public final String serverId;
    public final int migrationState;

    public LegacyProfile(String identifier, String email, String name, String serverId,
                         int migrationState) {
        this.identifier = identifier;
        this.email = email;
        this.name = name;
        this.serverId = serverId;
        this.migrationState = migrationState;
    }
}

package com.android.soltator.databasemanager.othermodels;

import java.io.Serializable;

/**
 * A user's current and previous rank, stored on User as JSON.
 */
public class UserRanking implements Serializable {
    public int rank;
    public int previous_rank;

}

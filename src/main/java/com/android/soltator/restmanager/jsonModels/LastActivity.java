package com.android.soltator.restmanager.jsonModels;

import com.android.soltator.databasemanager.othermodels.ActivityVerb;

import java.io.Serializable;
import java.util.Date;

/**
 * A user's latest activity as the server sends it.
 */
public class LastActivity implements Serializable {

    public ActivityVerb verb;
    public Date occurred_at;
}

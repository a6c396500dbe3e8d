/*
 * Plain Serializable holder of the fields shared by activity feed entries, with no behavior of its
 * own. Primitive ids are 0 and object fields null until they are set.
 */
package com.android.soltator.jsonModels;

import com.android.soltator.databasemanager.othermodels.ActivityObjectType;
import com.android.soltator.databasemanager.othermodels.ActivityVerb;
import com.android.soltator.databasemanager.othermodels.Context;
import com.android.soltator.databasemanager.vivinomodels.ActivityStatistics;
import com.android.soltator.databasemanager.vivinomodels.UserContext;
import com.android.soltator.restmanager.vivinomodels.UserBackend;

import java.io.Serializable;
import java.util.Date;

/**
 * Fields shared by every activity feed entry; the "object" payload is added by ActivityItem.
 */
public class ActivityItemBase implements Serializable {

    public long id;
    public UserBackend subject;
    /**
     * Kept beside the subject object, so the user id can be read even when the nested user is
     * null.
     */
    public long subject_id;
    public ActivityObjectType object_type;
    /**
     * Read together with object_type, which says what kind of object this id refers to.
     */
    public long object_id;
    public Date occurred_at;
    public Context context;
    public ActivityStatistics statistics;
    public UserContext user_context;
    public ActivityVerb verb;
}

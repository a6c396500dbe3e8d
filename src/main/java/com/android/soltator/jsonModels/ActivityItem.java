/*
 * Holds one activity-feed entry: the base fields plus a typed object payload. getType() sorts the
 * entry by its object_type and verb pair.
 */
package com.android.soltator.jsonModels;

import com.android.soltator.databasemanager.othermodels.ActivityObjectType;
import com.android.soltator.databasemanager.othermodels.ActivityVerb;
import com.android.soltator.restmanager.jsonModels.ActivityItemObject;

import java.io.Serializable;

public class ActivityItem extends ActivityItemBase implements Serializable {

    public ActivityItem() {
    }

    /**
     * Copies every base field one by one, so the new item shares the same subject, context,
     * statistics and user_context objects with the source. The object payload is not copied and
     * starts null.
     */
    public ActivityItem(ActivityItemBase item) {
        super();
        this.id = item.id;
        this.subject = item.subject;
        this.subject_id = item.subject_id;
        this.object_type = item.object_type;
        this.object_id = item.object_id;
        this.occurred_at = item.occurred_at;
        this.context = item.context;
        this.statistics = item.statistics;
        this.user_context = item.user_context;
        this.verb = item.verb;
    }

    public enum Type {
        USER_RATED_WINE, USER_FOLLOWED_USER
    }

    /**
     * Payload the entry refers to. For user_vintage entries other code casts it to
     * UserVintageBackend.
     */
    private ActivityItemObject object;

    public Object getObject() {
        return object;
    }

    public void setObject(ActivityItemObject object) {
        this.object = object;
    }

    /**
     * Only two pairs are recognised: user_vintage with reviewed, and user with followed. Any other
     * pair, including nulls, returns null, so callers must handle a null type.
     */
    public Type getType() {
        if (object_type == ActivityObjectType.user_vintage && verb == ActivityVerb.reviewed) {
            return Type.USER_RATED_WINE;
        }

        if (object_type == ActivityObjectType.user && verb == ActivityVerb.followed) {
            return Type.USER_FOLLOWED_USER;
        }

        return null;
    }
}

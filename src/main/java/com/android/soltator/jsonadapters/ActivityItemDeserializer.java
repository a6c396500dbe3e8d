/*
 * Builds an ActivityItem from a feed JSON element. It first reads the shared ActivityItemBase
 * fields through the Gson context, then decodes the element's "object" member into a model class
 * chosen by object_type and verb. The decoded model is attached with setObject, and object_id is
 * filled from it when the JSON left it at 0. Some branches act outside parsing: user_vintage items
 * query the local database and toplist items are passed to TopListHelper.saveTopList, so
 * deserializing a feed has those side effects.
 */
package com.android.soltator.jsonadapters;

import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.othermodels.ActivityVerb;
import com.android.soltator.databasemanager.vivinomodels.UserVintage;
import com.android.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.android.soltator.jsonModels.ActivityItem;
import com.android.soltator.jsonModels.ActivityItemBase;
import com.android.soltator.jsonModels.TopListHelper;
import com.android.soltator.jsonModels.WebContent;
import com.android.soltator.restmanager.jsonModels.MenuScanFull;
import com.android.soltator.restmanager.vivinomodels.TopListBackend;
import com.android.soltator.restmanager.vivinomodels.UserBackend;
import com.android.soltator.restmanager.vivinomodels.UserVintageUnifiedBackend;
import com.android.soltator.restmanager.vivinomodels.UserWineStyleBackend;
import com.android.soltator.restmanager.vivinomodels.VintageBackend;
import com.android.soltator.restmanager.vivinomodels.WineStyleBackend;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public final class ActivityItemDeserializer implements JsonDeserializer {
    @Override
    public final Object deserialize(JsonElement je, Type type, JsonDeserializationContext jdc) throws JsonParseException {

        // Reads the common fields as ActivityItemBase rather than ActivityItem, then copies them
        // into a new ActivityItem through its constructor.
        ActivityItemBase activityItemBase = jdc.deserialize(je, ActivityItemBase.class);
        ActivityItem activityItem = new ActivityItem(activityItemBase);

        // A subject_id of 0 counts as missing and is replaced by the embedded subject's id, but
        // only when a subject object is present.
        if (activityItemBase.subject_id == 0 && activityItemBase.subject != null) {
            activityItem.subject_id = activityItemBase.subject.getId();
        }

        // The null check is required because switching on a null enum throws NullPointerException.
        // Items without an object_type take the verb-only branch below instead.
        if (activityItem.object_type != null) {
            switch (activityItem.object_type){
                case user:
                    // Only followed and recommended items get a user object. Other verbs with a
                    // user object_type leave the object unset and object_id as parsed.
                    if (activityItem.verb == ActivityVerb.followed || activityItem.verb == ActivityVerb.recommended) {
                        UserBackend user = jdc.deserialize(je.getAsJsonObject().get("object"), UserBackend.class);
                        activityItem.setObject(user);
                        if (activityItem.object_id == 0) {
                            activityItem.object_id = user.getId();
                        }
                    }
                    break;
                case vintage:
                    VintageBackend vintage = jdc.deserialize(je.getAsJsonObject().get("object"), VintageBackend.class);
                    activityItem.setObject(vintage);
                    // For example, an item with object_type vintage, object_id 0 and an object
                    // whose getId() returns 42 ends with object_id 42, while a nonzero object_id
                    // from the JSON is kept.
                    if (activityItem.object_id == 0) {
                        activityItem.object_id = vintage.getId();
                    }
                    break;
                case style:
                    if (activityItem.verb == ActivityVerb.reviewed || activityItem.verb == ActivityVerb.recommended) {
                        WineStyleBackend wineStyle = jdc.deserialize(je.getAsJsonObject().get("object"), WineStyleBackend.class);
                        // Unlike the other branches, both style cases overwrite object_id
                        // unconditionally. For leveled_up, the value comes from the user style's
                        // local id.
                        activityItem.object_id = wineStyle.getId();
                        activityItem.setObject(wineStyle);
                    } else if (activityItem.verb == ActivityVerb.leveled_up) {
                        UserWineStyleBackend userWineStyle = jdc.deserialize(je.getAsJsonObject().get("object"), UserWineStyleBackend.class);
                        activityItem.object_id = userWineStyle.getLocal_id();
                        activityItem.setObject(userWineStyle);
                    }
                    break;
                case web_content:
                    WebContent webContent = jdc.deserialize(je.getAsJsonObject().get("object"), WebContent.class);
                    activityItem.setObject(webContent);
                    if (activityItem.object_id == 0) {
                        activityItem.object_id = webContent.getId();
                    }
                    break;
                case user_vintage:
                    // Looks up at most one stored UserVintage with the same vintage id. This needs
                    // SoltatorDatabaseHelper.userVintageDao to be set up before parsing, and it
                    // runs a database query on the parsing thread.
                    UserVintageUnifiedBackend userVintageBackend=jdc.deserialize(je.getAsJsonObject().get("object"), UserVintageUnifiedBackend.class);
                    // Keep the locally stored wishlist date of this vintage
                    UserVintage uv = SoltatorDatabaseHelper.userVintageDao.queryBuilder()
                            .where(UserVintageDao.Properties.Vintage_id.eq(userVintageBackend.vintage.getId()))
                            .limit(1).build().unique();
                    // When no local row exists, the wishlisted_at value deserialized from the JSON
                    // is left as is.
                    if(uv!=null){
                        userVintageBackend.setWishlisted_at(uv.getWishlisted_at());
                    }
                    activityItem.setObject(userVintageBackend);
                    if (activityItem.object_id == 0) {
                        activityItem.object_id = userVintageBackend.getId();
                    }
                    break;
                case menu_scan:
                    MenuScanFull menuScan = jdc.deserialize(je.getAsJsonObject().get("object"), MenuScanFull.class);
                    activityItem.setObject(menuScan);
                    if (activityItem.object_id == 0) {
                        activityItem.object_id = menuScan.getId();
                    }
                    break;
                case toplist:
                    TopListBackend topList = jdc.deserialize(je.getAsJsonObject().get("object"), TopListBackend.class);
                    // Called before setObject, so every toplist item in a parsed feed reaches
                    // TopListHelper.saveTopList even if the caller later discards the item.
                    TopListHelper.saveTopList(topList);
                    activityItem.setObject(topList);
                    if (activityItem.object_id == 0) {
                        activityItem.object_id = topList.getId();
                    }
                    break;
            }
        } else {
            // activity items without an object type
            if(activityItem.verb == ActivityVerb.upgraded) {
                // Upgraded items carry a wine style and joined items carry a user. Any other verb
                // without an object_type returns the item with no object attached.
                WineStyleBackend wineStyle = jdc.deserialize(je.getAsJsonObject().get("object"), WineStyleBackend.class);
                activityItem.setObject(wineStyle);
                if (activityItem.object_id == 0) {
                    activityItem.object_id = wineStyle.getId();
                }
            } else if(activityItem.verb == ActivityVerb.joined) {
                UserBackend user = jdc.deserialize(je.getAsJsonObject().get("object"), UserBackend.class);
                activityItem.setObject(user);
                if (activityItem.object_id == 0) {
                    activityItem.object_id = user.getId();
                }
            }
        }
        return activityItem;
    }
}

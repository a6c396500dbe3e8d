/*
 * Carries one piece of web content (link, image, headline, title, excerpt and creation time) as an
 * ActivityItemObject, so it can be passed wherever that type is expected.
 */
package com.android.soltator.jsonModels;

import com.android.soltator.restmanager.jsonModels.ActivityItemObject;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * Read-only model filled by Gson from the JSON keys named below. There are no setters, so values
 * only come from deserialization.
 */
public class WebContent implements ActivityItemObject {
    private static final long serialVersionUID = 8127540391701928286L;
    /**
     * Each annotation fixes the JSON key for the field below, so renaming a Java field does not
     * change which key it reads.
     */
    @SerializedName("id")
    private long id;
    @SerializedName("url")
    private String url;
    @SerializedName("image")
    private String image;
    @SerializedName("headline")
    private String headline;
    @SerializedName("title")
    private String title;
    @SerializedName("excerpt")
    private String excerpt;
    @SerializedName("created_at")
    private Date createdAt;

    /**
     * Gson can build an instance through this constructor. Any key absent from the JSON leaves its
     * field at the default: 0 for id, null for the rest.
     */
    public WebContent() {
    }

    public long getId() {
        return this.id;
    }

    public String getUrl() {
        return this.url;
    }

    public String getImage() {
        return this.image;
    }

    public String getHeadline() {
        return this.headline;
    }

    public String getTitle() {
        return this.title;
    }

    public String getExcerpt() {
        return this.excerpt;
    }

    /**
     * Null when the JSON had no created_at value.
     */
    public Date getCreatedAt() {
        return this.createdAt;
    }
}

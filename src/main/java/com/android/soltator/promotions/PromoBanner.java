/*
 * Firebase Realtime Database model for a promotional banner. Each public field maps to a
 * snake_case key through @PropertyName, and keys not declared here are ignored during
 * deserialization instead of causing a failure.
 */
package com.android.soltator.promotions;

import com.google.firebase.database.PropertyName;
import com.google.firebase.database.IgnoreExtraProperties;

@IgnoreExtraProperties
public final class PromoBanner {

    @PropertyName("id")
    public long promoId;
    @PropertyName("valid_until")
    public String validUntil;
    @PropertyName("valid_from")
    public String validFrom;
    @PropertyName("message_text_html")
    public String messageHtml;
    @PropertyName("image_url")
    public String imageUrl;
    @PropertyName("background_image_url")
    public String backgroundImageUrl;
    
}

/*
 * Gson fills an in-app announcement from JSON, and getMD5Id() gives it a content-derived id.
 * isOfferAnnouncement() tells whether its link points to an offer page.
 */
package com.android.soltator.jsonModels;

import android.util.Log;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Announcement implements Serializable {
    private final static String TAG = Announcement.class.getSimpleName();

    private String image, title, text;
    @SerializedName(value = "url_text")
    private String urlText;
    private String url;
    @SerializedName(value = "valid_until")
    private String validUntil;

    /**
     * The six fields are joined in a fixed order. A null field adds the text "null", so changing
     * any field or the order changes the id.
     */
    public String getMD5Id() {
        return getMd5For(image + title + text + urlText + url + validUntil);
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getUrlText() {
        return urlText;
    }

    public String getUrl() {
        return url;
    }

    public String getValidUntil() {
        return validUntil;
    }

    /**
     * True only when url is non-null and contains one of the two offer URL fragments. The match is
     * a plain substring check, case-sensitive.
     */
    public boolean isOfferAnnouncement() {
        return url != null && (url.contains("shops.winecellar.example") || url.contains("winecellar.example/offer/"));
    }

    /**
     * Turns the UTF-8 bytes of text into a 32-character lowercase hex MD5 string. If MD5 is
     * unavailable it logs the error and returns an empty string. A null text throws
     * NullPointerException.
     */
    private static String getMd5For(String text) {
        try {
            byte[] bytesOfMessage;
            try {
                bytesOfMessage = text.getBytes("UTF-8");
            } catch (Exception e) {
                // Fallback for a missing UTF-8 charset: uses the platform default encoding, which
                // can give a different hash for non-ASCII text.
                bytesOfMessage = text.getBytes();
            }

            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(bytesOfMessage);

            StringBuilder stringBuffer = new StringBuilder();

            for (byte aDigest : digest) {
                // Masking with 0xFF makes a negative byte positive: -1 becomes ff. A small byte
                // such as 10 gives "a", which is padded to "0a" so each byte always takes two hex
                // digits.
                String h = Integer.toHexString(0xFF & aDigest);
                if (h.length() == 1) {
                    h = "0" + h;
                }
                stringBuffer.append(h);
            }

            return stringBuffer.toString();
        } catch(NoSuchAlgorithmException e) {
            Log.e(TAG, "Exception: ", e);
        }
        return "";
    }
}

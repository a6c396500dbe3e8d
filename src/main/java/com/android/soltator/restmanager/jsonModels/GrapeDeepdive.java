/*
 * Holds the detailed grape profile parsed by Gson, adding to the inherited Grape fields a
 * description, main region, acidity, body and colour values with their descriptions, a flavour
 * profile, a user opinion, and lists of top types, countries of use, foods, originating grapes and
 * aliases. The getters for the opinion and every list create an empty value on first call when the
 * JSON left the key out, store it and return that same instance afterwards, so callers can read or
 * iterate without null checks; the other getters return fields as parsed.
 */
package com.android.soltator.restmanager.jsonModels;

import com.android.soltator.databasemanager.vivinomodels.Food;
import com.android.soltator.databasemanager.vivinomodels.Grape;
import com.android.soltator.restmanager.vivinomodels.RegionBackend;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Extends Grape, so an instance can be passed wherever a Grape is expected.
 */
public class GrapeDeepdive extends Grape implements Serializable {

    private static final long serialVersionUID = 7866543807510590942L;

    @SerializedName(value = "description")
    private String description;

    /**
     * Unlike the lists, mainRegion gets no default, so getMainRegion can return null.
     */
    @SerializedName(value = "main_region")
    private RegionBackend mainRegion;

    /**
     * Acidity, body and color are ints, so a missing key leaves them at 0, which callers cannot
     * tell apart from a sent 0.
     */
    @SerializedName(value = "acidity")
    private int acidity;

    @SerializedName(value = "acidity_description")
    private String acidityDescription;

    @SerializedName(value = "body_description")
    private String bodyDescription;

    @SerializedName(value = "color")
    private int color;

    @SerializedName(value = "flavor_profile")
    private String flavorProfile;

    @SerializedName(value = "body")
    private int body;

    @SerializedName(value = "user_opinion")
    private UserOpinion userOpinion;

    @SerializedName(value = "top_types")
    private ArrayList<TopTypes> topTypes;

    @SerializedName(value = "top_countries_of_use")
    private ArrayList<TopCountriesOfUse> topCountriesOfUse;

    @SerializedName(value = "food")
    private ArrayList<Food> food;

    /**
     * Originating grapes and aliases use plain Grape as element type, so each entry carries only
     * Grape's own fields.
     */
    @SerializedName(value = "originating_grapes")
    private ArrayList<Grape> originatingGrapes;

    @SerializedName(value = "aliases")
    private ArrayList<Grape> aliases;

    public String getFlavorProfile() {
        return flavorProfile;
    }

    public String getDescription() {
        return description;
    }

    public RegionBackend getMainRegion() {
        return mainRegion;
    }

    public int getAcidity() {
        return acidity;
    }

    public String getAcidityDescription() {
        return acidityDescription;
    }

    public int getColor() {
        return color;
    }

    public int getBody() {
        return body;
    }

    public String getBodyDescription() {
        return bodyDescription;
    }

    public UserOpinion getUserOpinion() {
        if (userOpinion == null) {
            userOpinion = new UserOpinion();
        }
        return userOpinion;
    }

    /**
     * The returned list is the stored one, so a caller adding to it changes this object's state.
     */
    public ArrayList<TopTypes> getTopTypes() {
        if (topTypes == null) {
            topTypes = new ArrayList<>();
        }
        return topTypes;
    }

    public ArrayList<TopCountriesOfUse> getTopCountriesOfUse() {
        if (topCountriesOfUse == null) {
            topCountriesOfUse = new ArrayList<>();
        }
        return topCountriesOfUse;
    }

    public ArrayList<Food> getFood() {
        if (food == null) {
            food = new ArrayList<>();
        }
        return food;
    }

    public ArrayList<Grape> getOriginatingGrapes() {
        if (originatingGrapes == null) {
            originatingGrapes = new ArrayList<>();
        }
        return originatingGrapes;
    }

    public ArrayList<Grape> getAliases() {
        if (aliases == null) {
            aliases = new ArrayList<>();
        }
        return aliases;
    }
}

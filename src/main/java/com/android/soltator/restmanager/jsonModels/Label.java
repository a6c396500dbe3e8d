package com.android.soltator.restmanager.jsonModels;

import com.android.soltator.databasemanager.othermodels.WineType;
import com.android.soltator.databasemanager.vivinomodels.Grape;
import com.android.soltator.restmanager.vivinomodels.PriceBackend;
import com.android.soltator.restmanager.vivinomodels.ReviewBackend;
import com.android.soltator.restmanager.vivinomodels.WineImageBackend;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/****
 * This Pojo represent a search result/label and
 * contains various fields/information related to it
 */
public class Label implements Serializable {

    private static final long serialVersionUID = 4612045627426481773L;
    @SerializedName(value = "vintage_name")
    private String vintageName;

    @SerializedName(value = "wine_id")
    private long wineId;

    @SerializedName(value = "vintage_id")
    private long vintageId;

    /**
     * These fields have no SerializedName, so Gson matches label, prices, reviews, ratings,
     * country, type, region, wishlist and spottings by field name.
     */
    private WineImageBackend label;

    /**
     * Starts as an empty list, and getPrices still checks for null before returning it.
     */
    private List<PriceBackend> prices = new ArrayList<>();

    private List<ReviewBackend> reviews = new ArrayList<>();

    @SerializedName(value = "avg_rate")
    private Float avgRate;

    private String ratings;

    /**
     * Gson reads wine_type_id straight into the WineType enum.
     */
    @SerializedName(value = "wine_type_id")
    private WineType wineType;

    @SerializedName(value = "country_code")
    private String countryCode;

    private String country;

    private int type;

    @SerializedName(value = "winery_name")
    private String wineryName;

    @SerializedName(value = "wine_grapes")
    private List<Grape> wineGrapes;

    @SerializedName(value = "region_group_name")
    private String regionGroupName;

    private String region;

    @SerializedName(value = "wine_name")
    private String wineName;

    private boolean wishlist;

    private String spottings;


    @SerializedName("user_rate")
    private String userRate;

    public Label() {
        super();
    }

    /**
     * Returns the grapes of the wine, never null
     */
    public List<Grape> getWineGrapes() {
        if (wineGrapes == null) {
            wineGrapes = new ArrayList<>();
        }
        return wineGrapes;
    }

    /**
     * Get label.
     */
    public WineImageBackend getLabel() {
        return label;
    }

    public String getCountry() {
        return country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    /**
     * Return the region name of the wine.
     *
     * @return regionName as string
     */
    public String getRegion() {
        return region;
    }

    /**
     * Return the winery name of the wine.
     *
     * @return wineryName as string
     */
    public String getWineryName() {
        return wineryName;
    }

    /**
     * Returns true if the wine has been added to the users wishlist.
     *
     * @return wishlist flag
     */
    public boolean getWishlist() {
        return wishlist;
    }

    /**
     * Return the wine name of the wine.
     *
     * @return wineName as string
     */
    public String getWineName() {
        return wineName;
    }

    /**
     * Return the vintage name of the wine.
     *
     * @return vintage name
     */
    public String getVintageName() {
        return vintageName;
    }

    /**
     * Return the wine id of the wine.
     *
     * @return wineId
     */
    public long getWineId() {
        return wineId;
    }

    /**
     * Return the vintage id of the wine.
     *
     * @return vintageId
     */
    public long getVintageId() {
        return vintageId;
    }

    /**
     * Return the average wine rating.
     *
     * @return avgRate
     */
    public Float getAvgRate() {
        return avgRate;
    }

    /**
     * Return the number of ratings for the wine.
     *
     * @return ratings
     */
    public String getRatings() {
        return ratings;
    }

    /**
     * Set the average wine rating.
     *
     * @param rating the rating.
     */
    public void setRatings(final Float rating) {
        this.avgRate = rating;
    }

    /**
     * Getter for prices
     */
    public List<PriceBackend> getPrices() {
        if (prices == null) {
            prices = new ArrayList<>();
        }
        return prices;
    }

    public WineType getWineType() {
        return wineType;
    }

    /**
     * @return the type
     */
    public int getType() {
        return type;
    }

    /**
     * Return a string with the number of spottings the wine has had.
     *
     * @return spottings
     */
    public String getSpottings() {
        return spottings;
    }

    public String getUserRate() {
        return userRate;
    }

    /**
     * When reviews are null this returns an immutable empty list, so callers must not add to it.
     * Prices and grapes get a mutable list instead.
     */
    public List<ReviewBackend> getReviews() {
        if (reviews == null) {
            reviews = Collections.emptyList();
        }
        return reviews;
    }

    public String getRegionGroupName() {
        return regionGroupName;
    }

    @Override
    public int hashCode() {
        return (int) (vintageId ^ (vintageId >>> 32));
    }

    /**
     * Two labels are equal when their vintage ids match; all other fields are ignored.
     */
    @Override
    public boolean equals(final Object obj) {
        boolean _result = false;
        if (obj instanceof Label) {
            _result = ((Label) obj).getVintageId() == this.vintageId;
        }
        return _result;
    }
}

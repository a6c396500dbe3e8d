/*
 * Represents one matched line of a scanned menu: its id, line number, text, bounding polygon as
 * lists of float coordinates and the matched vintage, plus a rank colour and Rect that callers
 * set. It fulfils RankedBoundingItem, taking its rating from the vintage's local statistics
 * average. Parcelling writes the scalars, the bounding area, only the vintage's id, the colour and
 * the Rect, and the private constructor reads them back in that same order, reloading the vintage
 * from the local database by id.
 */
package com.android.soltator.restmanager.jsonModels;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.vivinomodels.Vintage;
import com.android.soltator.restmanager.interfaces.RankedBoundingItem;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MenuScanMatch<T extends Vintage> implements Parcelable, RankedBoundingItem {

    /**
     * Needed because RankedBoundingItem extends Serializable, even though parcelling is done by
     * hand below.
     */
    private static final long serialVersionUID = 4412752260697723328L;

    @SerializedName(value = "id")
    private int id;

    @SerializedName(value = "line")
    private int line;

    @SerializedName(value = "text")
    private String text;

    @SerializedName(value = "bounding_area")
    private ArrayList<ArrayList<Float>> boundingArea;

    @SerializedName(value = "vintage")
    private T vintage;

    private int rankColor;

    private Rect rect;

    public MenuScanMatch() {
    }

    public int getId() {
        return id;
    }

    public void setId(int _id) {
        this.id = _id;
    }

    public int getLine() {
        return line;
    }

    public void setLine(int _line) {
        this.line = _line;
    }

    public String getText() {
        return text;
    }

    public void setText(String _text) {
        this.text = _text;
    }

    /**
     * Never returns null; an absent bounding area becomes an empty list stored for later calls.
     */
    public ArrayList<ArrayList<Float>> getBoundingArea() {
        if (boundingArea == null) {
            boundingArea = new ArrayList<>();
        }
        return boundingArea;
    }

    public void setBoundingArea(final ArrayList<ArrayList<Float>> _boundingArea) {
        this.boundingArea = _boundingArea;
    }

    public T getVintage() {
        return vintage;
    }

    public void setVintage(final T _vintage) {
        this.vintage = _vintage;
    }

    @Override
    public Rect getRect() {
        return rect;
    }

    @Override
    public void setRect(final Rect _rect) {
        this.rect = _rect;
    }

    /**
     * Returns null when there is no vintage or it has no local statistics, so callers must check
     * before unboxing.
     */
    public Float getRating() {
        if (vintage == null || vintage.getLocal_statistics() == null) {
            return null;
        } else {
            return vintage.getLocal_statistics().getRatings_average();
        }
    }

    @Override
    public int getRankColor() {
        return rankColor;
    }

    @Override
    public void setRankColor(int _rankColor) {
        this.rankColor = _rankColor;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel _parcel, final int _flags) {
        _parcel.writeInt(id);
        _parcel.writeInt(line);
        _parcel.writeString(text);
        // The nested lists go through writeList as they are, and a null boundingArea is written as
        // a null list.
        _parcel.writeList(boundingArea);
        // only the vintage id is written; the vintage is loaded from the database again
        if (vintage != null) {
            _parcel.writeLong(vintage.getId());
        } else {
            // With no vintage, 0 is written, and the reading constructor passes it to
            // vintageDao.load like any other id.
            _parcel.writeLong(0l);
        }
        _parcel.writeInt(rankColor);
        // The Rect is written with the write-return-value flag; it may be null, which
        // writeParcelable records as such.
        _parcel.writeParcelable(rect, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
    }

    /**
     * Raw-typed creator, so unparcelled matches lose their type argument and T is resolved only by
     * the cast in the constructor.
     */
    public static final Creator<MenuScanMatch> CREATOR = new Creator<MenuScanMatch>() {
        @SuppressWarnings("unchecked")
        @Override
        public MenuScanMatch createFromParcel(Parcel _parcel) {
            return new MenuScanMatch(_parcel);
        }

        @Override
        public MenuScanMatch[] newArray(int size) {
            return new MenuScanMatch[size];
        }
    };

    /**
     * Must read in exactly the order writeToParcel writes: id, line, text, bounding area, vintage
     * id, rank colour, Rect; changing one side alone misaligns every later field.
     */
    private MenuScanMatch(Parcel in) {
        id = in.readInt();
        line = in.readInt();
        text = in.readString();
        // The class loader of ArrayList is used for reading the nested lists of Float values.
        boundingArea = in.readArrayList(new ArrayList<Float>().getClass().getClassLoader());
        // Requires SoltatorDatabaseHelper.vintageDao to be ready, since the vintage is re-read
        // from the database instead of taken from the parcel.
        vintage = (T) SoltatorDatabaseHelper.vintageDao.load(in.readLong());
        rankColor = in.readInt();
        rect = in.readParcelable(Rect.class.getClassLoader());
    }
}

/*
 * Contract for an item with a bounding area, a Rect, a nullable Float rating and a settable rank
 * colour, serializable with its data.
 */
package com.android.soltator.restmanager.interfaces;

import android.graphics.Rect;

import java.io.Serializable;
import java.util.ArrayList;

public interface RankedBoundingItem extends Serializable {

    public ArrayList<ArrayList<Float>> getBoundingArea();

    public Rect getRect();

    public void setRect(final Rect _rect);

    public Float getRating();

    public int getRankColor();

    public void setRankColor(int _rankColor);
}

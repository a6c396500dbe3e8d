/*
 * Holds the colour, price range and taste characteristics picked in a market guide; the taste list
 * starts empty, not null.
 */
package com.android.soltator.databasemanager.othermodels;

import android.support.v4.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class MarketGuideSelections {
	public Color selectedColor;
	public Pair<Integer, Integer> selectedPriceRange;
	public List<TasteCharacteristic> selectedTasteCharacteristics = new ArrayList<>();
}

/*
 * Pairs each wine colour with its WineType, its singular and plural string resources, and the
 * ordered taste characteristics offered for it. All values are set in the constructor and exposed
 * as final fields.
 */
package com.android.soltator.databasemanager.othermodels;

import com.android.soltator.database.R;

import java.util.Arrays;
import java.util.List;

public enum Color {

	RED(
			WineType.RED,
			R.string.red,
			R.string.reds,
			Arrays.asList(
					TasteCharacteristic.BOLD,
					TasteCharacteristic.FRUITY,
					TasteCharacteristic.PERFUMED,
					TasteCharacteristic.SPICY,
					TasteCharacteristic.EARTHY)
	),

	WHITE(
			WineType.WHITE,
			R.string.white,
			R.string.whites,
			Arrays.asList(
					TasteCharacteristic.CRISP,
					TasteCharacteristic.AROMATIC,
					TasteCharacteristic.FLORAL,
					TasteCharacteristic.FRUITY,
					TasteCharacteristic.MINERAL
			)
	);

	public final WineType wineType;
	public final int resourceId;
	public final int resourceIdPlural;
	/**
	 * This is a fixed-size list from Arrays.asList, and FRUITY appears under both RED and WHITE.
	 */
	public final List<TasteCharacteristic> tasteCharacteristics;

	private Color(
			WineType wineType,
			int resourceId,
			int resourceIdPlural,
			List<TasteCharacteristic> tasteCharacteristics) {
		this.wineType = wineType;
		this.resourceId = resourceId;
		this.resourceIdPlural = resourceIdPlural;
		this.tasteCharacteristics = tasteCharacteristics;
	}
}

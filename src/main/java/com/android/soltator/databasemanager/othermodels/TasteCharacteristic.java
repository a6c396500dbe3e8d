/*
 * Lists the taste characteristics that Color offers, each bound to the string resource id of its
 * label, which is exposed as resourceId.
 */
package com.android.soltator.databasemanager.othermodels;

import com.android.soltator.database.R;

public enum TasteCharacteristic {
	BOLD(R.string.bold),
	FRUITY(R.string.fruity),
	PERFUMED(R.string.perfumed),
	SPICY(R.string.spicy),
	EARTHY(R.string.earthy),
	CRISP(R.string.crisp),
	AROMATIC(R.string.aromatic),
	FLORAL(R.string.floral),
	MINERAL(R.string.mineral);

	public final int resourceId;

	private TasteCharacteristic(int resourceId) {
		this.resourceId = resourceId;
	}
}

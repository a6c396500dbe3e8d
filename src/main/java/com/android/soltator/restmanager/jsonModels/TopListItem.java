/*
 * Adds a vintage object to the ranking fields inherited from VintageToplistRankingBackend; with no
 * SerializedName on it, Gson matches the field by its own name, vintage.
 */
package com.android.soltator.restmanager.jsonModels;

import com.android.soltator.restmanager.vivinomodels.VintageBackend;
import com.android.soltator.restmanager.vivinomodels.VintageToplistRankingBackend;

import java.io.Serializable;

public class TopListItem extends VintageToplistRankingBackend implements Serializable {

	private static final long serialVersionUID = 8810027845030965617L;

	private VintageBackend vintage;
	
	public VintageBackend getVintage() {
		return vintage;
	}
}

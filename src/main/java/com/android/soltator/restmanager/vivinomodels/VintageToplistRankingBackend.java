/*
 * Serializable VintageTopListRanking entity extended with the full top list object held in
 * top_list.
 */
package com.android.soltator.restmanager.vivinomodels;

import com.android.soltator.databasemanager.vivinomodels.VintageTopListRanking;

import java.io.Serializable;

public class VintageToplistRankingBackend extends VintageTopListRanking implements Serializable {

	public TopListBackend top_list;

}

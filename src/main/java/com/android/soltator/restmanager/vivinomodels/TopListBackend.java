/*
 * Extends TopList with ranked items, an image and an author, and implements ActivityItemObject so
 * an instance can be passed wherever that interface type is expected.
 */
package com.android.soltator.restmanager.vivinomodels;

import com.android.soltator.databasemanager.vivinomodels.TopList;
import com.android.soltator.restmanager.jsonModels.ActivityItemObject;
import com.android.soltator.restmanager.jsonModels.TopListItem;

import java.io.Serializable;
import java.util.ArrayList;

public class TopListBackend extends TopList implements ActivityItemObject, Serializable {

	public ArrayList<TopListItem> items;
	public WineImageBackend image;
	public UserBackend author;

}

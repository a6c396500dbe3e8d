/*
 * Serializable LabelScan entity that also carries its image as a WineImageBackend object.
 */
package com.android.soltator.restmanager.vivinomodels;

import com.android.soltator.databasemanager.vivinomodels.LabelScan;

import java.io.Serializable;

public class LabelScanBackend extends LabelScan implements Serializable {

	public WineImageBackend image;

}

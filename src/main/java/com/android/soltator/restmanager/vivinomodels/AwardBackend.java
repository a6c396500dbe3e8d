/*
 * Adds the Serializable marker to the Award entity and nothing else.
 */
package com.android.soltator.restmanager.vivinomodels;

import com.android.soltator.databasemanager.vivinomodels.Award;

import java.io.Serializable;

public class AwardBackend extends Award implements Serializable {

}

/*
 * Subclass of the CellarHistory entity that adds no fields or behavior.
 */
package com.android.soltator.restmanager.vivinomodels;

import com.android.soltator.databasemanager.vivinomodels.CellarHistory;

public class CellarHistoryBackend extends CellarHistory {

}

/*
 * Adds the Serializable marker to the WineFacts entity and nothing else.
 */
package com.android.soltator.restmanager.vivinomodels;

import com.android.soltator.databasemanager.vivinomodels.WineFacts;

import java.io.Serializable;

public class WineFactsBackend extends WineFacts implements Serializable {

}

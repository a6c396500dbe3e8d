/*
 * Wraps a single VintageBackend in its vintage field, nothing else.
 */
package com.android.soltator.restmanager.vivinomodels;

public class MatchBackend {

	public VintageBackend vintage;

}

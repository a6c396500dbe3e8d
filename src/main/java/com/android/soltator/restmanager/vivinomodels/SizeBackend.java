package com.android.soltator.restmanager.vivinomodels;

/**
 * Entry of CartItemBackend.other_sizes; no caller reads its fields yet.
 */
public class SizeBackend {

}

package com.android.soltator.restmanager.vivinomodels;

import java.io.Serializable;

/**
 * Entry of CartItemBackend.other_sizes; no caller reads its fields yet.
 */
public class SizeBackend implements Serializable {

}

/*
 * Two constants, rated and refused, which Gson matches by their exact constant names.
 */
package com.android.soltator.restmanager.jsonModels;

public enum NetPromoterType {
    rated, refused;
}

/*
 * Empty final class with no fields or methods, carrying no state.
 */
package com.soltator.android.wineexplorer.model;

public final class WineFilterStub {
}

/*
 * Declares no fields or methods, so an instance carries only its type.
 */
package com.android.soltator.winedetails.keys;

public final class DefaultKey {
}

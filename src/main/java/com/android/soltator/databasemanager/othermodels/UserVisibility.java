/*
 * Sets who can see a user: all, none or authorized.
 */
package com.android.soltator.databasemanager.othermodels;

public enum UserVisibility {
    all, 
    none, 
    authorized
}

/*
 * Lists the states of a winery review, including None.
 */
package com.android.soltator.databasemanager.othermodels;

public enum WineryReviewStatus {
    Undecided, //0
    InProgress, //1
    Completed, //2
    None //3
}

package com.android.soltator.databasemanager.vivinomodels;

/**
 * Latest review row; only its key is stored.
 */
public class LatestReview {

    private Long id;

    public LatestReview() {
    }

    public LatestReview(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}

package com.android.soltator.databasemanager.vivinomodels;

/**
 * Notification row; only its key is stored.
 */
public class Notification {

    private Long id;

    public Notification() {
    }

    public Notification(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}

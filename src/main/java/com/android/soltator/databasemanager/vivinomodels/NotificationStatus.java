package com.android.soltator.databasemanager.vivinomodels;

/**
 * Notification status row; only its key is stored.
 */
public class NotificationStatus {

    private Long id;

    public NotificationStatus() {
    }

    public NotificationStatus(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}

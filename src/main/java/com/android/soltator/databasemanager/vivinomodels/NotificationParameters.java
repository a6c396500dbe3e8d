/*
 * Holds one row of the NOTIFICATION_PARAMETERS table: a Long key and a po_id string, both
 * nullable, read and written through NotificationParametersDao.
 */
package com.android.soltator.databasemanager.vivinomodels;

/**
 * Notification parameters row.
 */
public class NotificationParameters {

    private Long id;
    private String po_id;

    public NotificationParameters() {
    }

    public NotificationParameters(Long id, String po_id) {
        this.id = id;
        this.po_id = po_id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPo_id() {
        return po_id;
    }

    public void setPo_id(String po_id) {
        this.po_id = po_id;
    }

}

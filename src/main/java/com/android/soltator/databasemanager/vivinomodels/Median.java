/*
 * Serializable record of a single median amount held as a primitive float and keyed by a nullable
 * Long id; it has no persistence logic of its own, and MedianDao maps it to the MEDIAN table.
 */
package com.android.soltator.databasemanager.vivinomodels;

import java.io.Serializable;

/**
 * Median price referenced from a price availability.
 */
public class Median implements Serializable {

    private Long id;
    private float amount;

    public Median() {
    }

    public Median(Long id, float amount) {
        this.id = id;
        this.amount = amount;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

}

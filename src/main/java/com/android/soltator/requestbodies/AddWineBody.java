package com.android.soltator.requestbodies;

import com.android.soltator.databasemanager.vivinomodels.Place;

/**
 * Body for adding a vintage to the user's wines; the place is sent by its server id.
 */
public class AddWineBody {

    public Long location_id;
    public Long label_id;
    public Price price;
    public String personal_note;

    public AddWineBody(Place place, Long labelId, Price price, String personalNote) {
        this.location_id = place != null ? place.getId() : null;
        this.label_id = labelId;
        this.price = price;
        this.personal_note = personalNote;
    }
}

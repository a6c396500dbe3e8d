package com.android.soltator.requestbodies;

/**
 * Body for pointing a user vintage at another vintage.
 */
public class ChangeVintageUserVintageBody {

    public Long vintage_id;

    public ChangeVintageUserVintageBody(Long vintageId) {
        this.vintage_id = vintageId;
    }
}

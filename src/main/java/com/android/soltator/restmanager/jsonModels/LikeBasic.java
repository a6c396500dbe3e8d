package com.android.soltator.restmanager.jsonModels;

import java.io.Serializable;

/**
 * A like on an activity.
 */
public class LikeBasic implements Serializable {

    public long id;
}

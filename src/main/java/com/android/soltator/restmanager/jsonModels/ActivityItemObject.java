package com.android.soltator.restmanager.jsonModels;

import java.io.Serializable;

/**
 * Marker type with no methods of its own; it only adds Serializable.
 */
public interface ActivityItemObject extends Serializable {

    /**
     * Interface used to match different activity item objects
     */

}

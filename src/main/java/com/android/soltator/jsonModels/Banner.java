/*
 * Untyped JSON model: an action and a type id, plus a payload whose structure is left to the
 * caller.
 */
package com.android.soltator.jsonModels;

public class Banner {

    public Object payload;
    public String action;
    public String type_id;

}

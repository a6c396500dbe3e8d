package com.android.soltator.restmanager.jsonModels;

import java.io.Serializable;

/**
 * A comment on an activity.
 */
public class CommentBasic implements Serializable {

    public String text;
}

package com.helpshift.widget;

/** The email field; isRequired marks it as mandatory. */
public class EmailWidget extends TextWidget {
    public boolean isRequired;
}

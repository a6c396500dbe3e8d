package com.helpshift.widget;

/** Whether the form as a whole is shown. */
public class VisibilityWidget extends Widget {
}

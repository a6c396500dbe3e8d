package com.android.soltator.jsonModels;

/**
 * Response to an uploaded label image.
 */
public class BasicLabelScan {
}

package com.android.soltator.jsonModels;

import java.io.Serializable;

/**
 * Tokens object of a purchase order.
 */
public class Tokens implements Serializable {
}

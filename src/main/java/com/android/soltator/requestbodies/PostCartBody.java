package com.android.soltator.requestbodies;

/**
 * Body for adding an item to a new cart.
 */
public class PostCartBody {
}

package com.android.soltator.jsonModels;

import java.io.Serializable;

/**
 * One entry of a Ranks list.
 */
public class Rank implements Serializable {
}

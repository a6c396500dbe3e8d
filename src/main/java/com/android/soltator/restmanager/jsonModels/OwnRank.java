package com.android.soltator.restmanager.jsonModels;

import java.io.Serializable;

/**
 * The user's own ranking.
 */
public class OwnRank implements Serializable {
}

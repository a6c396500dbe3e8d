package com.android.soltator.retrofit;

/**
 * How the vintage details call includes the top lists a vintage is ranked in.
 */
public enum TopListInclude {
    reference
}

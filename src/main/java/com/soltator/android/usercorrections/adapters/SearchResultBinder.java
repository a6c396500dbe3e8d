/*
 * Binds one search result row from a correction and the search query.
 */
package com.soltator.android.usercorrections.adapters;

import com.soltator.android.usercorrections.data.VintageCorrection;

public interface SearchResultBinder {

    void bind(VintageCorrection correction, String query);
}

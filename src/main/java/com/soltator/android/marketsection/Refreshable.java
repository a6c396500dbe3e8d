/*
 * A single no-argument refresh operation for implementers to define.
 */
package com.soltator.android.marketsection;

public interface Refreshable {

    void refresh();

}

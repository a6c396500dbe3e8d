/*
 * Declares one accessor that returns a single string key/value Map.Entry.
 */
package com.adjust.sdk.a;

import java.util.Map;

public interface a_2 {
    Map.Entry<String, String> a();
}

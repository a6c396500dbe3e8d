/*
 * Callback through which helpers hand an error message to their host.
 */
package com.soltator.checkout;

interface ErrorListener {
    void onError(String errorMessage);
}

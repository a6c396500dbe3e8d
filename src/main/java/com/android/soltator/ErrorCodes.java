/*
 * Defines one error constant whose public code field defaults to 119.
 */
package com.android.soltator;

public final class ErrorCodes {
    
    public enum ErrorCode {
        API_RESPONSES_ERROR;
        
        public int code = 119;
    }
}

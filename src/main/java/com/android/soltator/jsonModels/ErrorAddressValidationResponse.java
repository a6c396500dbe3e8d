package com.android.soltator.jsonModels;

import java.io.Serializable;

/**
 * Error body returned when a shipping address fails validation.
 */
public class ErrorAddressValidationResponse implements Serializable {
}

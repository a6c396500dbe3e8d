package com.android.soltator.restmanager.jsonModels;

import java.io.Serializable;

/**
 * Accounts of other services linked to a user.
 */
public class ExternalAccounts implements Serializable {
}

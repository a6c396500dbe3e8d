package com.helpshift.lib.download.manager.contracts;

import java.security.GeneralSecurityException;
import java.util.Map;

/** Adds authentication parameters to the parameters of a download request. */
public interface AuthDataProvider {

    Map<String, String> getAuthData(Map<String, String> params) throws GeneralSecurityException;
}

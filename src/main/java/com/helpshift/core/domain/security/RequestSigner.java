package com.helpshift.core.domain.security;

import com.helpshift.network.request.HttpMethod;

import java.security.GeneralSecurityException;
import java.util.Map;

/** Returns the request parameters with the authentication (signature) parameters added. */
public interface RequestSigner {

    Map<String, String> sign(HttpMethod method, Map<String, String> params)
            throws GeneralSecurityException;
}

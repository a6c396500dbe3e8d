package com.helpshift.auth.service;

/** Service that authenticates the user with the support backend; the service locator hands it out. */
public interface Authenticator {
}

package com.helpshift.common.exception;

/** The device could not reach the server. */
public class ConnectionException extends Exception {

    public ConnectionException(String message) {
        super(message);
    }
}

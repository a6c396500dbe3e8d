package com.helpshift.common.exception;

/** A request to the server failed; cause says why (e.g. a {@link ConnectionException}). */
public class NetworkException extends RuntimeException {
    public final Throwable cause;

    public NetworkException(Throwable cause) {
        super(cause);
        this.cause = cause;
    }
}

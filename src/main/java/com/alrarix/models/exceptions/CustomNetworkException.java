package com.alrarix.models.exceptions;

/** The service could not be reached. */
public class CustomNetworkException extends Exception {
    public CustomNetworkException(Throwable cause) {
        super(cause);
    }
}

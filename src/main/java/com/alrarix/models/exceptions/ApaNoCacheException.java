package com.alrarix.models.exceptions;

/** The remote configuration could not be fetched and none is kept from an earlier run. */
public class ApaNoCacheException extends Exception {
    public ApaNoCacheException(Throwable cause) {
        super("no remote configuration", cause);
    }
}

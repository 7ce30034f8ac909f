package com.alrarix.models.exceptions;

/** The server no longer accepts the user's session token. */
public class InvalidTokenException extends Exception {
    public InvalidTokenException(String message) {
        super(message);
    }
}

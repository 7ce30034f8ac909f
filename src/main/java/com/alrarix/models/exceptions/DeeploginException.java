package com.alrarix.models.exceptions;

/** A deep login refused by the server; the message is the catalog key of the reason. */
public class DeeploginException extends Exception {
    public DeeploginException(String catalogKey) {
        super(catalogKey);
    }
}

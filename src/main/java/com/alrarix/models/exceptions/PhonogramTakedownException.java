package com.alrarix.models.exceptions;

/** A track that may no longer be played: its rights were taken down. */
public class PhonogramTakedownException extends Exception {

    private final int phonogramId;

    public PhonogramTakedownException(Exception cause, int phonogramId) {
        super("phonogram " + phonogramId + " taken down", cause);
        this.phonogramId = phonogramId;
    }

    public int getPhonogramId() {
        return phonogramId;
    }
}

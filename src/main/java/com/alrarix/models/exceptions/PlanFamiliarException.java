package com.alrarix.models.exceptions;

/** The server refused a family plan request: the message is its reason, the code its status. */
public class PlanFamiliarException extends Exception {
    private final int code;

    public PlanFamiliarException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

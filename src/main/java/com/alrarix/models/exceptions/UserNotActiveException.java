package com.alrarix.models.exceptions;

/** The phone number has no active line. */
public class UserNotActiveException extends Exception {
}

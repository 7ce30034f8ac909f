package com.alrarix.models.exceptions;

/** The user already has the subscription that a code would give. */
public class SubsAlreadyExistsException extends Exception {
}

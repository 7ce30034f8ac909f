package com.alrarix.models.exceptions;

/** The SMS code does not match the one sent. */
public class InvalidCodeException extends Exception {
}

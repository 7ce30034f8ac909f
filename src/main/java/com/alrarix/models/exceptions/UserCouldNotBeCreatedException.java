package com.alrarix.models.exceptions;

/** The SMS could not be sent. */
public class UserCouldNotBeCreatedException extends Exception {
}

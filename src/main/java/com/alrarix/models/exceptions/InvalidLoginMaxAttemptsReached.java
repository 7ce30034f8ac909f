package com.alrarix.models.exceptions;

/** Too many codes were asked for the number. */
public class InvalidLoginMaxAttemptsReached extends Exception {
}

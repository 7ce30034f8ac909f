package com.alrarix.models.exceptions;

/** The server holds no playlist of the asked kind for the user. */
public class UserDoesntHavePlaylistException extends Exception {
}

package com.alrarix.models;

/** What a play metric tells: a song started, or was played to its end. */
public enum Event {
    START, COMPLETE
}

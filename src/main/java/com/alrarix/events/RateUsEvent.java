package com.alrarix.events;

/**
 * Posted on the bus when the rate-us countdown ends: the visible screen shows the rate-us alert.
 */
public class RateUsEvent {
}

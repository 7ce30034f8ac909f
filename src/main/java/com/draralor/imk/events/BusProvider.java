/*
 * Every caller gets EventBus's default instance, so all posts and subscriptions share one bus.
 */
package com.draralor.imk.events;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's event bus.
 */
public class BusProvider {

    public static EventBus getInstance() {
        return EventBus.getDefault();
    }
}

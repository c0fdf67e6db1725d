/*
 * Holds one Otto bus for the whole process, built on first use; tests null the field so that each
 * test starts with no subscribers.
 */
package com.evralix.batterydoctor.util;

import com.squareup.otto.Bus;

/**
 * The app's one event bus, on the main thread: BatteryStatusReceiver posts
 * PowerConnectionEvent and ChargeFragment subscribes to it.
 */
public class AppBus extends Bus {
    private static AppBus instance;

    public static AppBus getInstance() {
        if (instance == null)
            instance = new AppBus();
        return instance;
    }
}

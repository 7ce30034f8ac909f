package com.alrarix.models;

/** A device the app plays on: a cast receiver or a Bluetooth speaker. */
public class ConnectedDevice {

    private final String name;

    public ConnectedDevice(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

/*
 * Reads the devices that BluetoothManager reports as connected under the GATT profile and hands
 * their names to a callback, synchronously on the caller's thread.
 */
package com.alrarix.mvp.models;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.alrarix.interfaces.GenericCallback;
import com.alrarix.models.ConnectedDevice;

import java.util.ArrayList;
import java.util.List;

/** The audio devices connected over Bluetooth. */
public class ConnectedDevicesModel {

    private final Context context;

    public ConnectedDevicesModel(Context context) {
        this.context = context;
    }

    @SuppressLint("MissingPermission")
    public void requestConnectedBluetoothDevices(GenericCallback<List<ConnectedDevice>> callback) {
        List<ConnectedDevice> devices = new ArrayList<>();
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        // Without the Bluetooth service the callback still gets the empty list.
        if (manager != null) {
            try {
                // If an exception is thrown inside the loop, the devices added before it stay in
                // the list.
                for (BluetoothDevice device : manager.getConnectedDevices(BluetoothProfile.GATT)) {
                    devices.add(new ConnectedDevice(device.getName()));
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // no permission to see them
            }
        }
        // Every path reaches this call, so the callback runs exactly once, with a list that may be
        // empty.
        callback.onSuccess(devices);
    }
}

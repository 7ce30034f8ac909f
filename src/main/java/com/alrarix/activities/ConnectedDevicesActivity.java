/*
 * Builds a plain list of device names when the screen is created: a row for this device, then the
 * current cast device if there is one, then each connected Bluetooth device. The rows are
 * TextViews added to the layout's container. Closing the screen plays the slide animation pair.
 */
package com.alrarix.activities;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alrarix.managers.player.PlayerMusicManager;
import com.alrarix.models.ConnectedDevice;
import com.alrarix.mvp.models.ConnectedDevicesModel;
import com.draralor.imk.lib.R;

/** The devices the player can play on: this one, the connected Bluetooth ones and the cast device. */
public class ConnectedDevicesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connected_devices);
        LinearLayout list = findViewById(R.id.devices_list);
        addDevice(list, getString(R.string.devices_this_device));
        ConnectedDevice cast = PlayerMusicManager.getInstance().getCurrentConnectedCastDevice();
        // A null cast device means none is connected, so no row is added.
        if (cast != null) addDevice(list, cast.getName());
        // Bluetooth rows are appended in the model's callback, after the fixed rows.
        new ConnectedDevicesModel(this).requestConnectedBluetoothDevices(devices -> {
            for (ConnectedDevice device : devices) addDevice(list, device.getName());
        });
    }

    private void addDevice(LinearLayout list, String name) {
        TextView row = new TextView(this);
        row.setText(name);
        // The padding is in pixels: 24 above and 24 below each row.
        row.setPadding(0, 24, 0, 24);
        list.addView(row);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish, so the animation pair applies to this screen's closing.
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
    }
}

package com.draralor.imk.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Service para actualizar las imágenes
 * que ya han sido descargadas
 *
 */
public class UpdateDownloadedImages extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding, so this service can only be started.
        return null;
    }
}

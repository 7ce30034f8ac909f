package com.draralor.imk.services;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

import com.alrarix.utils.activity.ActivityUtils;
import com.draralor.imk.application.MyApplication;

/**
 * Utilería para el manejo de los Layouts
 *
 */
public class UtilsLayout {

    /**
     * Calcula la cantida de columnas de acuerdo al dispositivo y la pantalla actual
     * @param activity la activdad actual
     * @return la cantidad de columnas
     */
    @Deprecated
    public static int spandGrid(Activity activity) {
        Context context=activity;
        boolean isTablet=MyApplication.isTablet();
        // Falls back to the application context while the activity is dying, so the configuration
        // can still be read.
        if(ActivityUtils.isDying(activity)){
            context=MyApplication.getAppContext();
        }
        // Tablets get 6 columns in landscape and 4 otherwise. Phones always get 3, whatever the
        // orientation.
        if ( isTablet ){
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                return 6;
            }
            return 4;
        }
        return 3;
    }
}

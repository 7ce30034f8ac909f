/*
 * Callbacks for one image load: a placeholder as it starts, then either an error drawable or the
 * loaded bitmap.
 */
package com.alrarix.imagemanager.interfaces;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public interface ImageListener {

    void onLoadPrepare(Drawable placeholder);

    void onLoadFailed(Drawable errorDrawable);

    void onLoadSuccess(Bitmap bitmap);
}

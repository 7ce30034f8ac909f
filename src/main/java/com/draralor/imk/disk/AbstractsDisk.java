/*
 * Subclasses name a private SharedPreferences file through getFileName, and the shared read and
 * write helpers act on that file.
 */
package com.draralor.imk.disk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept on disk in one preferences file per subclass.
 */
public abstract class AbstractsDisk {

    protected abstract String getFileName();

    protected SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(getFileName(), Context.MODE_PRIVATE);
    }

    /** The stored value under key, or defaultValue when there is none. */
    @SuppressWarnings("unchecked")
    public <T> T getValueDataStorage(Context context, String key, T defaultValue) {
        Object value = preferences(context).getAll().get(key);
        // The cast is unchecked and erased, so a stored value of another type fails only where the
        // caller uses it: a stored Integer read with a false default throws ClassCastException on
        // unboxing.
        return value == null ? defaultValue : (T) value;
    }

    public String getValueDataStorage(Context context, String key) {
        return getValueDataStorage(context, key, (String) null);
    }

    public void setValueDataStorage(Context context, String key, Object value) {
        SharedPreferences.Editor editor = preferences(context).edit();
        // A null value removes the key, so the next read returns the caller's default.
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type, such as Double, is stored as its toString text and reads back as a
            // String.
            editor.putString(key, value.toString());
        }
        // apply writes to disk in the background, but reads in this process see the new value at
        // once.
        editor.apply();
    }
}

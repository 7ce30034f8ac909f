/*
 * Carries a server JSON object across a Parcel as a single string. writeToParcel serialises it,
 * and the creator built by creator() parses it back and passes it to the subclass's factory.
 */
package com.alrarix.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.function.Function;
import java.util.function.IntFunction;

/** A value the server sends as JSON, handed between screens as that JSON. */
public abstract class JsonParcelable implements Parcelable {

    protected final JSONObject json;

    protected JsonParcelable(JSONObject json) {
        // Null becomes an empty object, so subclasses can read keys without null checks.
        this.json = json == null ? new JSONObject() : json;
    }

    /** Sets a value of the JSON (the keys are the server's). */
    protected void put(String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            // Rethrows the checked JSONException, raised for values such as a non-finite double,
            // as an unchecked one.
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(json.toString());
    }

    protected static <T> Creator<T> creator(Function<JSONObject, T> make, IntFunction<T[]> array) {
        return new Creator<T>() {
            @Override
            public T createFromParcel(Parcel source) {
                try {
                    return make.apply(new JSONObject(source.readString()));
                } catch (JSONException e) {
                    // A string that fails to parse gives the factory null, which a factory
                    // reaching this constructor turns into an empty object.
                    return make.apply(null);
                }
            }

            @Override
            public T[] newArray(int size) {
                return array.apply(size);
            }
        };
    }
}

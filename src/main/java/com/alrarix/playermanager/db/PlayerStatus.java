/*
 * Holds a playback position and speed and turns them into and out of JSON.
 */
package com.alrarix.playermanager.db;

import org.json.JSONException;
import org.json.JSONObject;

/** Where the player was in the current item, and at which speed. */
public class PlayerStatus {

    private final long position;
    private final float speed;

    public PlayerStatus(long position, float speed) {
        this.position = position;
        this.speed = speed;
    }

    public PlayerStatus(JSONObject json) {
        // A missing position reads as 0 and a missing speed as 1.0, which is normal speed.
        this(json.optLong("position"), (float) json.optDouble("speed", 1.0));
    }

    public long getPosition() {
        return position;
    }

    public float getSpeed() {
        return speed;
    }

    public JSONObject toJson() throws JSONException {
        // The float speed widens to a double, so 1.5f is written as 1.5; a NaN or infinite speed
        // makes put throw.
        return new JSONObject().put("position", position).put("speed", speed);
    }
}

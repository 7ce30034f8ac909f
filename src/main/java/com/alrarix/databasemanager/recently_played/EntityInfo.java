package com.alrarix.databasemanager.recently_played;

import org.json.JSONObject;

/** Something the user played: an artist, album, radio or playlist. */
public class EntityInfo {

    private final String entityType;
    private final String id;

    public EntityInfo(JSONObject json) {
        entityType = json.optString("entity_type");
        id = json.optString("id");
    }

    public String getEntityType() {
        return entityType;
    }

    public String getId() {
        return id;
    }
}

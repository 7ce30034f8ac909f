package com.alrarix.linkfire.model;

/** An interaction with a track that the artist's campaign links are credited with. */
public class Linkfire {

    private final String id;
    private final String name;
    private final String type;
    private final String action;

    public Linkfire(String id, String name, String type, String action) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.action = action;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getAction() {
        return action;
    }
}

package com.alrarix.managers;

import com.alrarix.models.ApaMetadata;

/**
 * Holds the remote configuration (APA metadata) of the current store.
 */
public class ApaManager {

    private static ApaManager instance;
    private ApaMetadata metadata;

    public static synchronized ApaManager getInstance() {
        if (instance == null) {
            instance = new ApaManager();
        }
        return instance;
    }

    /** The configuration in use, or null before one is loaded. */
    public ApaMetadata getMetadata() {
        return metadata;
    }
}

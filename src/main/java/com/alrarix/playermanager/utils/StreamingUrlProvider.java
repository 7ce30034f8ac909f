package com.alrarix.playermanager.utils;

/** The URL a stream plays from, as the server gave it for the item's stream URL. */
public interface StreamingUrlProvider {
    String getStreamingUrl(String streamUrl);
}

package com.alrarix.playermanager.utils;

/** Told of the bytes a player downloads as it streams. */
public interface TransferCallback {
    void onBytesTransferred(String url, long bytes);
}

/*
 * Single-method callback that receives the Throwable an operation failed with.
 */
package com.alrarix.interfaces;

public interface ErrorCallback {
    void onError(Throwable error);
}

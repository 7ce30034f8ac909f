/*
 * Single-method callback for an operation's result, typed T; ErrorCallback carries the failures.
 */
package com.alrarix.interfaces;

public interface GenericCallback<T> {
    void onSuccess(T value);
}

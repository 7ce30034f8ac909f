package com.alrarix.repository.interfaces;

/** A repository answers through a callback. */
public interface BaseRepository {

    interface OnCallbackRepository<T> {
        void onSuccess(T data);

        void onError(Throwable error);
    }
}

/*
 * Declares loading of a user's recently played entries, answered later through the generic
 * callback with a list or a throwable.
 */
package com.alrarix.recently_played;

import com.alrarix.databasemanager.recently_played.EntityInfo;

import java.util.List;

public interface RecentlyPlayedRepository {

    interface RecentlyPlayedCallback<T> {
        void onSuccess(T value);

        void onError(Throwable throwable);
    }

    void getAllRecentlyPlayed(String userId, RecentlyPlayedCallback<List<EntityInfo>> callback, boolean refresh);
}

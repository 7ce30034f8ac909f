/*
 * Answers from a static map keyed by user id when refresh is false and the user has an entry.
 * Otherwise it sends a request, turns the response's items array into EntityInfo objects, stores
 * the list for that user and passes it on. A failed request goes straight to onError and leaves
 * the stored list unchanged.
 */
package com.alrarix.recently_played;

import android.content.Context;

import com.alrarix.databasemanager.recently_played.EntityInfo;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.RecentlyPlayedTask;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the user played last, from the server; kept in memory per user unless refreshed.
 */
public class RecentlyPlayedRepositoryImpl implements com.fenrofen.data.RecentlyPlayedRepository {

    /**
     * Static, so all instances share it for the life of the process.
     */
    private static final Map<String, List<EntityInfo>> cache = new HashMap<>();
    private final Context context;

    public RecentlyPlayedRepositoryImpl(Context context) {
        this.context = context;
    }

    @Override
    public void getAllRecentlyPlayed(String userId, RecentlyPlayedCallback<List<EntityInfo>> callback, boolean refresh) {
        // A stored empty list also counts as present.
        if (!refresh && cache.containsKey(userId)) {
            callback.onSuccess(cache.get(userId));
            return;
        }
        RecentlyPlayedTask task = new RecentlyPlayedTask(context);
        task.setOnRequestSuccess(response -> {
            List<EntityInfo> items = new ArrayList<>();
            JSONArray array = response.optJSONArray("items");
            // A response without an items array yields an empty list, which is still stored and
            // returned.
            for (int i = 0; array != null && i < array.length(); i++) {
                items.add(new EntityInfo(array.optJSONObject(i)));
            }
            cache.put(userId, items);
            callback.onSuccess(items);
        });
        task.setOnRequestFailed(callback::onError);
        RequestMusicManager.getInstance().addRequest(task);
    }
}

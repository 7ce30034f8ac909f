package com.alrarix.repository.interfaces;

import com.alrarix.models.PaginatedPlaylist;

/** The playlists the user follows, by pages. */
public interface FollowingRepository extends BaseRepository {
    /** The first page. */
    void getFollowingList(String userId, OnCallbackRepository<PaginatedPlaylist> callback);

    void getFollowingList(String userId, int offset, int limit, OnCallbackRepository<PaginatedPlaylist> callback);

    /** Forgets the first page's kept answer. */
    void clearCache(String userId);
}

package com.fenrofen.domain.usecase.common.playerManager;

import com.alrarix.models.TrackVO;

import java.util.List;

/** What use cases ask of the player. */
public interface PlayerMusicManagerUseCase {
    /** Queues the songs on the downloads. */
    void downloadTracks(List<TrackVO> tracks);
}

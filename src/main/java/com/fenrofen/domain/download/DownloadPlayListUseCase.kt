package com.fenrofen.domain.download

import com.alrarix.models.PlaylistVO

interface DownloadPlayListUseCase {
    /** Keeps the playlist for offline use and queues its songs on the downloads. */
    fun download(playlist: PlaylistVO)

    /** 0 not downloaded, 1 downloaded, 3 downloading; read off the main thread. */
    fun getDownloadState(playlist: PlaylistVO): Int
}

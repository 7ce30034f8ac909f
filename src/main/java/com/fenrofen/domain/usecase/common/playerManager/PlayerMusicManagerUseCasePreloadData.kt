package com.fenrofen.domain.usecase.common.playerManager

import android.content.Context

/** Brings the player back, at start, to what it played last (only downloads when offline). */
interface PlayerMusicManagerUseCasePreloadData {
    suspend fun preloadData(context: Context)
}

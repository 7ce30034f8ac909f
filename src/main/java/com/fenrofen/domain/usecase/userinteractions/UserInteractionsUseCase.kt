package com.fenrofen.domain.usecase.userinteractions

/** The user's interactions (favourites, followed playlists). */
interface UserInteractionsUseCase

/*
 * Binds the playlist page's use-case interfaces to their implementations in the app-wide
 * component, along with the download pieces they rest on. A PlaylistsRepository made from the
 * application context feeds PlayListInfoUseCaseImpl. The deletion, play and analytics bindings
 * take their collaborators from elsewhere in the graph. The download use case is assembled from
 * the database interface, a download-state provider and the player use case. None of these methods
 * carries a scope, so Dagger calls them again for each injection.
 */
package com.fenrofen.di.playlist

import android.content.Context
import com.alrarix.downloads.DbInterface
import com.alrarix.downloads.DbInterfaceImpl
import com.alrarix.managers.player.PlaylistDownloadStateProvider
import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.repository.PlaylistsRepository
import com.alrarix.repository.interfaces.MyFavoriteSongsRepository
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.data.RecentlyPlayedRepository
import com.fenrofen.domain.dialog.PlaylistDialogAnalyticUseCase
import com.fenrofen.domain.download.DownloadPlayListUseCase
import com.fenrofen.domain.playlist.PlayListInfoUseCase
import com.fenrofen.domain.playlist.PlayListUseCase
import com.fenrofen.domain.playlist.PlaylistAnalyticsUseCase
import com.fenrofen.domain.playlist.PlaylistDeletionUseCase
import com.fenrofen.domain.usecase.common.ErrorDialogLabelUseCase
import com.fenrofen.domain.usecase.common.LinkFireUseCase
import com.fenrofen.domain.usecase.common.UtilUseCase
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase
import com.fenrofen.domain.usecase.common.playerManager.PlayerMusicManagerUseCase
import com.fenrofen.domain.usecase.download.DownloadPlayListUseCaseImpl
import com.fenrofen.domain.usecase.playlist.PlayListInfoUseCaseImpl
import com.fenrofen.domain.usecase.playlist.PlayListUseCaseImpl
import com.fenrofen.domain.usecase.playlist.PlaylistAnalyticUseCaseImpl
import com.fenrofen.domain.usecase.playlist.PlaylistDeletionUseCaseImpl
import com.fenrofen.domain.usecase.playlist.PlaylistDialogAnalyticUseCaseImpl
import com.fenrofen.domain.usecase.userinteractions.UserInteractionsUseCase
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

/** A playlist's page: its songs, what the user may do with it, its deletion and its analytics. */
@Module
@InstallIn(SingletonComponent::class)
object PlayListUseCaseModule {
    /**
     * It gets the application context rather than an activity's, so the repository can outlive any
     * screen, and it has no scope, so each injection gets a new instance.
     */
    @Provides
    fun providePlaylistsRepository(@ApplicationContext context: Context) = PlaylistsRepository(context)

    /**
     * The return type is the interface, so callers ask for PlayListInfoUseCase and receive the
     * implementation that reads from the repository above.
     */
    @Provides
    fun providePlayListInfoUseCase(playlistsRepository: PlaylistsRepository): PlayListInfoUseCase = PlayListInfoUseCaseImpl(playlistsRepository)

    /**
     * Of the three parameters, only utilUseCase is passed to PlayListUseCaseImpl, so the
     * implementation built here depends on that one collaborator.
     */
    @Provides
    fun providePlayListUseCase(apaMetaDataRepository: ApaMetaDataRepository, utilUseCase: UtilUseCase,
                               userInteractionsUseCase: UserInteractionsUseCase): PlayListUseCase = PlayListUseCaseImpl(utilUseCase)

    /**
     * PlaylistDeletionUseCaseImpl is built from the request manager, the error-text use case and
     * the application context, in that constructor order.
     */
    @Provides
    fun providePlaylistDeletionUseCase(playerMusicManager: PlayerMusicManagerUseCase, recentlyPlayedRepository: RecentlyPlayedRepository,
                                       requestMusicManager: RequestMusicManager, errorDialogUseCase: ErrorDialogLabelUseCase,
                                       myFavoriteSongsRepository: MyFavoriteSongsRepository,
                                       @ApplicationContext context: Context): PlaylistDeletionUseCase =
        PlaylistDeletionUseCaseImpl(requestMusicManager, errorDialogUseCase, context)

    /**
     * Both analytics bindings wrap the same FirebaseEngagementUseCase binding: this one serves the
     * page's events and the next one serves the playlist dialogs.
     */
    @Provides
    fun providesPlaylistAnalytics(firebaseEngagementUseCase: FirebaseEngagementUseCase): PlaylistAnalyticsUseCase =
        PlaylistAnalyticUseCaseImpl(firebaseEngagementUseCase)

    @Provides
    fun providesPlaylistContextualAnalytics(firebaseEngagementUseCase: FirebaseEngagementUseCase): PlaylistDialogAnalyticUseCase =
        PlaylistDialogAnalyticUseCaseImpl(firebaseEngagementUseCase)
}

/** A playlist's download: the local database, the download state of its songs and the use case over them. */
@Module
@InstallIn(SingletonComponent::class)
object DownloadPlayListUseCaseModule {
    /**
     * It returns whatever DbInterfaceImpl.getInstance() yields; the method runs again for each
     * injection, but the object comes from that accessor.
     */
    @Provides
    fun provideDbInterface(): DbInterface = DbInterfaceImpl.getInstance()

    /**
     * The binding has no scope, so each injection gets a fresh PlaylistDownloadStateProvider, and
     * the download use case below receives its own.
     */
    @Provides
    fun providePlaylistDownloadStateProvider() = PlaylistDownloadStateProvider()

    /**
     * Passes the six collaborators in constructor order; the state provider given here is what
     * answers getDownloadState from the playlist's track list.
     */
    @Provides
    fun provideDownloadPlayListUseCase(linkFireUseCase: LinkFireUseCase, apaMetaDataRepository: ApaMetaDataRepository,
                                       playerMusicManagerUseCase: PlayerMusicManagerUseCase, dbInterface: DbInterface,
                                       playlistDownloadStateProvider: PlaylistDownloadStateProvider,
                                       myFavoriteSongsRepository: MyFavoriteSongsRepository): DownloadPlayListUseCase =
        DownloadPlayListUseCaseImpl(linkFireUseCase, apaMetaDataRepository, playerMusicManagerUseCase, dbInterface,
            playlistDownloadStateProvider, myFavoriteSongsRepository)
}

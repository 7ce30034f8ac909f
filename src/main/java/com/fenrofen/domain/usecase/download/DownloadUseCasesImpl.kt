/*
 * Downloads playlists and albums in the same three steps. The item is stored in the download
 * database, its track list is handed to the player use case for downloading, and the download is
 * then reported as a campaign-link interaction, using a type text from the metadata repository.
 * The playlist side also reports download state from its track list, and the album side reads that
 * state only to skip albums already downloaded.
 */
package com.fenrofen.domain.usecase.download

import com.alrarix.downloads.DbInterface
import com.alrarix.linkfire.model.Linkfire
import com.alrarix.managers.player.AlbumDownloadStateProvider
import com.alrarix.managers.player.PlaylistDownloadStateProvider
import com.alrarix.models.AlbumVO
import com.alrarix.models.PlaylistVO
import com.alrarix.repository.interfaces.MyFavoriteSongsRepository
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.domain.download.DownloadPlayListUseCase
import com.fenrofen.domain.usecase.common.LinkFireUseCase
import com.fenrofen.domain.usecase.common.playerManager.PlayerMusicManagerUseCase
import javax.inject.Inject

/** A playlist's download: its rows kept for offline use, its songs on the player's downloads, the campaign links credited. */
class DownloadPlayListUseCaseImpl @Inject constructor(
    private val linkFireUseCase: LinkFireUseCase,
    private val apaMetaDataRepository: ApaMetaDataRepository,
    private val playerMusicManagerUseCase: PlayerMusicManagerUseCase,
    private val dbInterfaceImpl: DbInterface,
    private val playlistDownloadStateProvider: PlaylistDownloadStateProvider,
    private val repository: MyFavoriteSongsRepository,
) : DownloadPlayListUseCase {
    /**
     * For a playlist with id 42 titled Road, the credit is a Linkfire of "42", "Road", the
     * playlist type text and "download"; the numeric id is converted to text.
     */
    override fun download(playlist: PlaylistVO) {
        dbInterfaceImpl.savePlaylistDownload(playlist)
        playerMusicManagerUseCase.downloadTracks(playlist.trackList)
        linkFireUseCase.validateIsLinkfireEnabled(
            Linkfire(playlist.id.toString(), playlist.title, apaMetaDataRepository.getApaText("linkfire_type_playlist"), "download"))
    }

    /**
     * The provider's answer for the track list is returned unchanged.
     */
    override fun getDownloadState(playlist: PlaylistVO) = playlistDownloadStateProvider.getDownloadState(playlist.trackList)
}

/** An album's download, as a playlist's; a downloaded album is not downloaded again. */
class DownloadAlbumUseCaseImpl @Inject constructor(
    private val linkFireUseCase: LinkFireUseCase,
    private val apaMetaDataRepository: ApaMetaDataRepository,
    private val playerMusicManagerUseCase: PlayerMusicManagerUseCase,
    private val dbInterfaceImpl: DbInterface,
    private val albumDownloadStateProvider: AlbumDownloadStateProvider,
) {
    fun download(album: AlbumVO) {
        // Only state 1 stops the download, so any other value saves the album and queues its
        // tracks again.
        if (albumDownloadStateProvider.getDownloadState(album.trackList) == 1) return
        dbInterfaceImpl.saveAlbumDownload(album)
        playerMusicManagerUseCase.downloadTracks(album.trackList)
        // album.id is passed as it is, unlike the playlist's id, which is converted first.
        linkFireUseCase.validateIsLinkfireEnabled(
            Linkfire(album.id, album.albumName, apaMetaDataRepository.getApaText("linkfire_type_album"), "download"))
    }
}

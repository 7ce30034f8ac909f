/*
 * The albums tab of an artist page, acting as the view for ArtistAlbumsPresenter, which is built
 * from the artist id in the arguments. The presenter drives the loading, empty and retry states,
 * hands over the album list, and pages through more albums. A RowsAdapter shows the albums. When
 * its loading row scrolls into view it asks the presenter for more, and the presenter reports new
 * rows through notifyAlbumsAdded. Opening an album goes through showAlbum, whose play button
 * shuffles the tracks for a new free-experience user.
 */
package com.alrarix.artist.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.alrarix.interfaces.mvp.ArtistAlbumsMVP
import com.alrarix.managers.player.PlayerMusicManager
import com.alrarix.models.AlbumVO
import com.alrarix.mvp.models.ArtistAlbumsModel
import com.alrarix.presenter.ArtistAlbumsPresenter
import com.draralor.imk.application.DaggerMyApplication_HiltComponents_SingletonC
import com.draralor.imk.lib.R

/** The artist page's albums tab; an album shows its tracks and plays. */
class ArtistAlbumsFragment : Fragment(), ArtistAlbumsMVP.View {

    private lateinit var presenter: ArtistAlbumsMVP.Presenter
    private var adapter: RowsAdapter<AlbumVO>? = null
    private var shuffleOnly = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws if the fragment has no arguments, and the !! throws if the
        // artist id is missing, so both must be set before creation.
        presenter = ArtistAlbumsPresenter(this, ArtistAlbumsModel(requireContext(), requireArguments().getString(ArtistDetailFragment.ARTIST_ID)!!))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_artist_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) = presenter.onViewCreated()

    override fun onDestroyView() {
        // Passes true when only the view goes away and the fragment stays, as on the back stack,
        // and false when the fragment is being removed.
        presenter.onDestroy(!isRemoving)
        super.onDestroyView()
    }

    override fun showInternalLoading() = showList(loading = true)

    override fun hideInternalLoading() = showList()

    override fun showAlbums(albums: List<AlbumVO>, isNewFreeExperienceUser: Boolean) {
        // Remembered so that showAlbumDetail later picks shuffle or plain play.
        shuffleOnly = isNewFreeExperienceUser
        // Each call builds and attaches a new adapter; a row shows the album name over the artist
        // names.
        adapter = RowsAdapter(albums, { it.albumName to it.artistNameAsString }) { album, position -> presenter.onAlbumClick(album, albums, position) }.apply {
            // Called with the current album count once the loading row becomes visible.
            onEnd = presenter::onAlbumsScrolledToBottom
            attach(requireView().findViewById(R.id.list_items))
        }
    }

    override fun setAlbumsLoading(loading: Boolean) {
        // Does nothing before the first showAlbums, while there is no adapter.
        adapter?.loading = loading
    }

    override fun showResultsNotFound() = showList(empty = true)

    override fun notifyAlbumsAdded(start: Int, count: Int) {
        // The adapter reads the list it was given, so these positions only match if the new albums
        // were added to that same list.
        adapter?.notifyItemRangeInserted(start, count)
    }

    override fun showRetryDialog(retry: Runnable, cancel: Runnable?) = showRetry(retry, cancel)

    override fun showAlbumDetail(album: AlbumVO) = showAlbum(requireContext(), album, shuffleOnly)
}

/** An album's tracks, play (a free user's album plays shuffled) and download. */
fun showAlbum(context: Context, album: AlbumVO, shuffleOnly: Boolean) {
    val playlist = album.toPlaylist()
    AlertDialog.Builder(context).setTitle(album.albumName).setMessage(playlist.trackList.joinToString("\n") { it.title })
        .setPositiveButton(if (shuffleOnly) R.string.artist_shuffle else R.string.podcast_play) { _, _ ->
            if (shuffleOnly) playlist.trackList = playlist.trackList.shuffled()
            PlayerMusicManager.getInstance().playPlaylist(playlist)
        }
        .setNeutralButton(R.string.player_download_album) { _, _ ->
            val component = DaggerMyApplication_HiltComponents_SingletonC.of(context)
            // The download analytic is sent before the download starts.
            component.albumAnalyticsUseCase().sendDownloadAnalytic(album)
            component.downloadAlbumUseCase().download(album)
        }.show()
}

/*
 * The tracks tab of an artist page, acting as the view for ArtistTracksPresenter, which is built
 * from the artist id in the arguments. The presenter supplies the tracks and paging, and it can
 * block the list, mark the playing track, and show the shuffle-only alert. A tap or a long press
 * goes back to the presenter with the track list and position. The fragment also handles two bus
 * events while its view exists: a shuffle request and a subscription change.
 */
package com.alrarix.artist.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.alrarix.activities.PlayerActivity
import com.alrarix.events.ShuffleClickEvent
import com.alrarix.interfaces.mvp.ArtistTracksMVP
import com.alrarix.models.TrackVO
import com.alrarix.mvp.models.ArtistTracksModel
import com.alrarix.presenter.ArtistTracksPresenter
import com.draralor.imk.events.BusProvider
import com.draralor.imk.events.MySubscriptionUpdateEvent
import com.draralor.imk.lib.R
import com.fenrofen.entity.player.OpenDialog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** The artist page's tracks tab: a tap plays by the free plan's rules, a long press opens the track's options. */
class ArtistTracksFragment : Fragment(), ArtistTracksMVP.View {

    private lateinit var presenter: ArtistTracksMVP.Presenter
    private var adapter: RowsAdapter<TrackVO>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // As with the other tabs, the arguments must carry ARTIST_ID, or creation throws.
        presenter = ArtistTracksPresenter(this, ArtistTracksModel(requireContext(), requireArguments().getString(ArtistDetailFragment.ARTIST_ID)!!))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_artist_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Registered before the presenter starts, and unregistered in onDestroyView, so events
        // arrive only while the view exists.
        BusProvider.getInstance().register(this)
        presenter.onViewCreated()
    }

    override fun onDestroyView() {
        BusProvider.getInstance().unregister(this)
        // The same retained or removed flag as the albums tab.
        presenter.onDestroy(!isRemoving)
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ShuffleClickEvent) = presenter.onShuffleClickEvent(event.artistId)

    /** A plan bought or ended: the free play's blocking is looked at again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MySubscriptionUpdateEvent) = presenter.onFirstFreePlayCleared()

    override fun showInternalLoading() = showList(loading = true)

    override fun hideInternalLoading() = showList()

    override fun showTracks(tracks: List<TrackVO>, isNewFreeExperienceUser: Boolean) {
        // A row shows the track title over its album, and a tap sends the whole list with the
        // position.
        adapter = RowsAdapter(tracks, { it.title to it.album }) { track, position -> presenter.onTrackClick(track, tracks, position) }.apply {
            // The long press opens the track's options through the presenter.
            onLongClick = { track, position -> presenter.onTrackShowMoreClick(track, tracks, position) }
            onEnd = presenter::onTracksScrolledToBottom
            attach(requireView().findViewById(R.id.list_items))
        }
    }

    override fun setTrackListBlocked(blocked: Boolean) {
        // Before the first showTracks there is no adapter, so these setters do nothing.
        adapter?.blocked = blocked
    }

    override fun setTracksLoading(loading: Boolean) {
        adapter?.loading = loading
    }

    override fun setPlayingPhonogram(phonogramId: Int) {
        // Marks every row whose phonogram id matches; the adapter redraws all rows when this is
        // set.
        adapter?.marked = { it.phonogramId == phonogramId }
    }

    /** A link opened the artist page; asked once, so that its first track plays once. */
    override fun comesFromDeeplink() = requireArguments().getBoolean(ArtistDetailFragment.FROM_DEEPLINK).also { requireArguments().remove(ArtistDetailFragment.FROM_DEEPLINK) }

    override fun showResultsNotFound() = showList(empty = true)

    override fun notifyTracksAdded(start: Int, count: Int) {
        adapter?.notifyItemRangeInserted(start, count)
    }

    override fun showRetryDialog(retry: Runnable, cancel: Runnable?) = showRetry(retry, cancel)

    override fun showPlayOnlyShuffleAlert() {
        AlertDialog.Builder(requireContext()).setMessage(R.string.artist_shuffle_only).setPositiveButton(R.string.splash_accept, null).show()
    }

    /**
     * The cast means this only works while the fragment is hosted in a PlayerActivity.
     */
    override fun showTrackMenuDialog(track: TrackVO, position: Int) = (requireActivity() as PlayerActivity).showTypeDialog(OpenDialog.TrackMenu(track, position))
}

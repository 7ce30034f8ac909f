/*
 * An artist's page, acting as the view for ArtistDetailPresenter, which is built from the artist
 * id in the arguments. On the first creation it adds three child fragments: radios, albums and
 * tracks. The albums and tracks fragments get this fragment's arguments, and two tab buttons
 * switch between them by visibility. The presenter fills in the cover, title, favourite state and
 * loading, and handles the header buttons. ShuffleOnlyEvent arrives over the event bus while the
 * view exists. arguments() builds the bundle that this fragment and its tabs read.
 */
package com.alrarix.artist.view

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.alrarix.events.ShuffleOnlyEvent
import com.alrarix.interfaces.mvp.ArtistDetailMVP
import com.alrarix.managers.ImageManager
import com.alrarix.models.ArtistVO
import com.alrarix.models.util.SourceMenuEnum
import com.alrarix.mvp.models.ArtistDetailModel
import com.alrarix.presenter.ArtistDetailPresenter
import com.draralor.imk.controller.ControllerUpsellMapping
import com.draralor.imk.disk.DiskUtility
import com.draralor.imk.events.BusProvider
import com.draralor.imk.lib.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * An artist's page: cover, name, favourite, radio, shuffle and share; the artists' radios; the
 * albums and tracks tabs. Its arguments are the artist's id and whether a link opened it (the tracks tab then shows).
 */
class ArtistDetailFragment : Fragment(), ArtistDetailMVP.View {

    private lateinit var presenter: ArtistDetailMVP.Presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Same requirement as the tabs: the arguments must carry ARTIST_ID, or creation throws.
        presenter = ArtistDetailPresenter(this, ArtistDetailModel(requireContext(), requireArguments().getString(ARTIST_ID)!!))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_artist_detail, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // After recreation the child fragments are restored by the FragmentManager, so they are
        // added only when none is there yet; commitNow makes them exist before this method goes
        // on.
        if (childFragmentManager.findFragmentById(R.id.artist_albums) == null) {
            childFragmentManager.beginTransaction().add(R.id.artist_radios, ArtistRadiosFragment())
                .add(R.id.artist_albums, ArtistAlbumsFragment().apply { arguments = this@ArtistDetailFragment.arguments })
                .add(R.id.artist_tracks, ArtistTracksFragment().apply { arguments = this@ArtistDetailFragment.arguments }).commitNow()
        }
        view.findViewById<View>(R.id.artist_favorite).setOnClickListener { presenter.onFavoriteClick() }
        view.findViewById<View>(R.id.artist_radio).setOnClickListener { presenter.onRadioClick() }
        view.findViewById<View>(R.id.artist_shuffle).setOnClickListener { presenter.onShuffleClick() }
        view.findViewById<View>(R.id.artist_share).setOnClickListener { presenter.onShareClick() }
        val albums = view.findViewById<View>(R.id.artist_albums)
        val tracks = view.findViewById<View>(R.id.artist_tracks)
        // Tabs only swap visibility, so both lists keep their data and scroll position while
        // hidden.
        view.findViewById<View>(R.id.artist_tab_albums).setOnClickListener { albums.visibility = View.VISIBLE; tracks.visibility = View.GONE }
        view.findViewById<View>(R.id.artist_tab_tracks).setOnClickListener { albums.visibility = View.GONE; tracks.visibility = View.VISIBLE }
        // performClick runs the tab listener set just above, so it must come after that line; a
        // link-opened page starts on tracks.
        if (requireArguments().getBoolean(FROM_DEEPLINK)) view.findViewById<View>(R.id.artist_tab_tracks).performClick()
        // Registered before the presenter starts, so that events sent while it loads reach this
        // fragment; onDestroyView unregisters it.
        BusProvider.getInstance().register(this)
        presenter.onViewCreated()
    }

    override fun onDestroyView() {
        BusProvider.getInstance().unregister(this)
        presenter.onDestroy(!isRemoving)
        super.onDestroyView()
    }

    /**
     * Delivered on the main thread because of ThreadMode.MAIN.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ShuffleOnlyEvent) = presenter.onShuffleOnlyEvent(event.artistId)

    /**
     * The cover loads into a 240 by 240 target, with the artist placeholder shown until it arrives
     * or if it fails.
     */
    override fun setCover(picture: String) = ImageManager.getInstance().setImageWithProxy(ImageManager.getImageUrl(picture),
        ImageManager.getInstance().resourceIdToDrawable(R.drawable.cm_placeholder_artist), requireView().findViewById<ImageView>(R.id.artist_cover), 240, 240)

    override fun setTitle(title: String) {
        requireView().findViewById<TextView>(R.id.artist_title).text = title
    }

    override fun setFavorite(favorite: Boolean) {
        requireView().findViewById<TextView>(R.id.artist_favorite).setText(if (favorite) R.string.artist_favorite_on else R.string.artist_favorite)
    }

    override fun showLoading() {
        requireView().findViewById<View>(R.id.artist_loading).visibility = View.VISIBLE
    }

    override fun hideLoadingImmediately() {
        requireView().findViewById<View>(R.id.artist_loading).visibility = View.GONE
    }

    override fun showRetryDialog(retry: Runnable, cancel: Runnable?) = showRetry(retry, cancel)

    override fun atStartRadio() = ControllerUpsellMapping.getInstance().atStartRadio(requireActivity(), null)

    /** The artist with its link on the store's site. */
    override fun showShareIntent(fragmentManager: FragmentManager, artist: ArtistVO, source: SourceMenuEnum) {
        // With no stored site URL the default is empty, so the link becomes "/artist/" followed by
        // the id.
        val link = DiskUtility.getInstance().getValueDataStorage(requireContext(), "store_site_url", "") + "/artist/" + artist.artistId
        // The shared text is the artist name, a space and the link; the menu source travels as a
        // "source" extra.
        val share = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "${artist.name} $link").putExtra("source", source.value)
        startActivity(Intent.createChooser(share, getString(R.string.player_share)))
    }

    override fun showIncompleteDataDialog(message: String) {
        AlertDialog.Builder(requireContext()).setMessage(message).setPositiveButton(R.string.splash_accept, null).show()
    }

    override fun doShuffleButtonAnimation() {
        val shuffle = requireView().findViewById<View>(R.id.artist_shuffle)
        // The button grows to 1.3 times its size, then returns to normal size when that animation
        // ends.
        shuffle.animate().scaleX(1.3f).scaleY(1.3f).withEndAction { shuffle.animate().scaleX(1f).scaleY(1f) }
    }

    companion object {
        const val ARTIST_ID = "artist_id"
        const val FROM_DEEPLINK = "from_deeplink"

        /**
         * JvmOverloads gives Java callers arguments(artistId) as well, with fromDeeplink set to
         * false.
         */
        @JvmStatic
        @JvmOverloads
        fun arguments(artistId: String, fromDeeplink: Boolean = false) = bundleOf(ARTIST_ID to artistId, FROM_DEEPLINK to fromDeeplink)
    }
}

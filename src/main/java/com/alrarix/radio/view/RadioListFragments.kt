/*
 * RadioListFragment holds what both station pages share: one list layout, loading, empty and retry
 * states, back navigation, a share dialog, and show, which fills rows through a RowsAdapter. Each
 * subclass builds its presenter in onCreate from its arguments and asks it to load in
 * onViewCreated. The presenter answers through the View methods, which pass its click and
 * long-press handlers to show. The artist page adds a formatted title and a cover picture, and the
 * genre page takes its title from its arguments.
 */
package com.alrarix.radio.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.alrarix.activities.BaseActivity
import com.alrarix.artist.view.ArtistDetailFragment
import com.alrarix.artist.view.RowsAdapter
import com.alrarix.artist.view.showList
import com.alrarix.artist.view.showRetry
import com.alrarix.interfaces.mvp.ArtistRadioDetailMVP
import com.alrarix.interfaces.mvp.GenreRadioDetailMVP
import com.alrarix.managers.ImageManager
import com.alrarix.models.ArtistVO
import com.alrarix.models.DjSong
import com.alrarix.models.MediaItemVO
import com.alrarix.models.Radio
import com.alrarix.models.util.SourceMenuEnum
import com.alrarix.mvp.models.ArtistRadioDetailModel
import com.alrarix.mvp.models.GenreRadioDetailModel
import com.alrarix.presenter.ArtistRadioDetailPresenter
import com.alrarix.presenter.GenreRadioDetailPresenter
import com.draralor.imk.lib.R
import com.draralor.imk.model.ArtistRadio

/** A list of stations: a tap plays one, a long press offers to share it. */
abstract class RadioListFragment : Fragment() {

    /**
     * Both pages use the artist list layout; list_items, list_title and list_cover are looked up
     * in it later through requireView.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_artist_list, container, false)

    fun showLoading() = showList(loading = true)

    fun showEmptyResults(empty: Boolean) = showList(empty = empty)

    /**
     * Loading, empty and retry states go to the list helpers that the artist pages use as well.
     */
    fun showRetryDialog(retry: Runnable, cancel: Runnable?) = showRetry(retry, cancel)

    /**
     * Pops this page off the navigation back stack, so the presenter can leave the page.
     */
    fun goBackNavigation() {
        NavHostFragment.findNavController(this).popBackStack()
    }

    /**
     * Each call builds a new adapter: a row shows title(item) with an empty second text, and a tap
     * or long press passes the item, the whole list and the row's position to click or more.
     */
    protected fun <T : Any> show(items: List<T>, title: (T) -> String, click: (Any, List<Any>, Int) -> Unit, more: (Any, List<Any>, Int) -> Unit) {
        showList()
        RowsAdapter(items, { title(it) to "" }) { item, position -> click(item, items, position) }.apply {
            onLongClick = { item, position -> more(item, items, position) }
            attach(requireView().findViewById(R.id.list_items))
        }
    }

    /**
     * requireView throws before the view exists, so this is called from onViewCreated or later.
     */
    protected fun setTitle(title: String) = requireView().findViewById<TextView>(R.id.list_title).run {
        text = title
        visibility = View.VISIBLE
    }

    fun showRadioMenuDialog(item: MediaItemVO) {
        // The dialog offers only sharing; the cast requires the host activity to be a BaseActivity
        // and throws for any other.
        AlertDialog.Builder(requireContext()).setTitle(item.title).setPositiveButton(R.string.player_share) { _, _ ->
            (requireActivity() as BaseActivity).openAlertShare(21, item, SourceMenuEnum.CONTEXTUAL_MENU.value)
        }.show()
    }
}

/** An artist's radio stations, under the artist's name and picture. Its argument is the artist's id. */
class ArtistRadioDetailFragment : RadioListFragment(), ArtistRadioDetailMVP.View {

    private lateinit var presenter: ArtistRadioDetailMVP.Presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The artist id argument is required and read under ArtistDetailFragment's key; the !!
        // throws without it.
        presenter = ArtistRadioDetailPresenter(this, ArtistRadioDetailModel(requireContext(), requireArguments().getString(ArtistDetailFragment.ARTIST_ID)!!))
    }

    /**
     * Loading starts only once the view exists, since the answers write into it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) = presenter.getArtistRadios()

    /**
     * Function references send row taps and long presses straight to the presenter.
     */
    override fun showArtistRadios(radios: List<ArtistRadio>) = show(radios, ArtistRadio::getName, presenter::onRadioClick, presenter::onRadioThreeDotClick)

    override fun notifyUpdateArtistRadioInfo(artist: ArtistVO) {
        setTitle(getString(R.string.artist_radios_of, artist.name))
        val cover = requireView().findViewById<ImageView>(R.id.list_cover)
        cover.visibility = View.VISIBLE
        // The cover becomes visible and loads the artist's picture at 240 by 240 through the image
        // proxy, with the artist placeholder drawable passed in.
        ImageManager.getInstance().setImageWithProxy(ImageManager.getImageUrl(artist.picture),
            ImageManager.getInstance().resourceIdToDrawable(R.drawable.cm_placeholder_artist), cover, 240, 240)
    }

    /**
     * The View interface's Radio signature is forwarded to the base dialog, which takes any
     * MediaItemVO.
     */
    override fun showRadioMenuDialog(radio: Radio) = super.showRadioMenuDialog(radio)
}

/** A genre's radio stations, or the DJs' mixes. Its arguments: the genre's id and name, or none for the DJs. */
class GenreRadioDetailFragment : RadioListFragment(), GenreRadioDetailMVP.View {

    private lateinit var presenter: GenreRadioDetailMVP.Presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, or no genre id among them, the model gets null.
        presenter = GenreRadioDetailPresenter(this, GenreRadioDetailModel(requireContext(), arguments?.getString(GENRE_ID)))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // With no name argument, the title falls back to the DJs' label.
        setTitle(arguments?.getString(GENRE_NAME) ?: getString(R.string.search_djs))
        presenter.getRadios()
    }

    /**
     * Radios and mixes share one path; the presenter's handlers take Any, so the same two serve
     * both lists.
     */
    override fun showGenreRadios(radios: List<Radio>) = show(radios, Radio::getTitle, presenter::onRadioClick, presenter::onRadioThreeDotClick)

    override fun showDjRadios(mixes: List<DjSong>) = show(mixes, DjSong::getTitle, presenter::onRadioClick, presenter::onRadioThreeDotClick)

    companion object {
        const val GENRE_ID = "genre_id"
        const val GENRE_NAME = "genre_name"

        // Builds the genre page's arguments; the DJ page is opened with none.
        fun arguments(genreId: String, name: String) = bundleOf(GENRE_ID to genreId, GENRE_NAME to name)
    }
}

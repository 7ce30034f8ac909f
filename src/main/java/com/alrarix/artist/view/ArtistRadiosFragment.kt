/*
 * A horizontal carousel of artists that have radio stations. The presenter is created with the
 * fragment, gets its model in onCreate, and is asked for the list once the view exists. Tapping an
 * artist navigates to the radios destination with that artist's id. The first visible position is
 * saved on the presenter when the view goes and is restored after the next load. The presenter can
 * hide the whole view.
 */
package com.alrarix.artist.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alrarix.interfaces.mvp.RadiosMVP
import com.alrarix.models.ArtistStationModel
import com.alrarix.mvp.models.ArtistRadiosModel
import com.alrarix.presenter.ArtistRadiosPresenter
import com.draralor.imk.lib.R

/** The artists that have radio stations, in a carousel kept where it was left; one opens its stations. */
class ArtistRadiosFragment : Fragment(), RadiosMVP.Artist.View {

    /**
     * Created with the fragment because the presenter takes the view now, while the model also
     * needs the presenter.
     */
    private val presenter = ArtistRadiosPresenter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The model needs a context, so it is set here rather than at construction.
        presenter.setModel(ArtistRadiosModel(requireContext(), presenter))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_artist_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) = presenter.requestArtistRadios()

    override fun onDestroyView() {
        (carousel.layoutManager as? LinearLayoutManager)?.let { presenter.savePositionArtist(it.findFirstVisibleItemPosition()) }
        super.onDestroyView()
    }

    /**
     * Looked up on each use, so it only works while the view exists.
     */
    private val carousel get() = requireView().findViewById<RecyclerView>(R.id.list_items)

    override fun showProgressView() = showList(loading = true)

    override fun hideProgressView() = showList()

    override fun loadGenreRadios(artists: ArrayList<ArtistStationModel>) {
        RowsAdapter(artists, { it.name to getString(R.string.artist_radios) }) { artist, _ ->
            NavHostFragment.findNavController(this).navigate(R.id.nav_artist_radios, ArtistDetailFragment.arguments(artist.artistId))
        }.attach(carousel, RecyclerView.HORIZONTAL)
        // Restores the position saved in onDestroyView.
        carousel.scrollToPosition(presenter.positionArtist)
    }

    override fun hideViews() {
        // Hides the fragment's whole view.
        requireView().visibility = View.GONE
    }
}

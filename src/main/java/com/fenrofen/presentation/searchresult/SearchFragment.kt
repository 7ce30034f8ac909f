/*
 * Hosts the search screen in a fragment through a ComposeView. The fragment builds the view model
 * with a factory and passes a lambda that navigates by destination id. SearchScreen reads the
 * query, results, downloaded ids and genres, and picks a layout from the results status. Each kind
 * of result goes through section, whose click either navigates, opens an album, starts playback or
 * posts a bus event.
 */
package com.fenrofen.presentation.searchresult

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import com.alrarix.artist.view.ArtistDetailFragment
import com.alrarix.artist.view.showAlbum
import com.alrarix.events.SelectedStationEvent
import com.alrarix.managers.player.PlayerMusicManager
import com.alrarix.models.PlaylistVO
import com.alrarix.radio.view.GenreRadioDetailFragment
import com.draralor.imk.application.DaggerMyApplication_HiltComponents_SingletonC
import com.draralor.imk.events.BusProvider
import com.draralor.imk.lib.R
import com.draralor.imk.model.MySubscription
import com.fenrofen.entity.common.Status
import com.fenrofen.ui.designtokens.margin_sm
import com.fenrofen.ui.theme.CmsTheme
import com.fenrofen.ui.view.CmEdit
import com.fenrofen.ui.view.CmLoader

/** Home's Search: the search screen over its view model; a result opens or plays. */
class SearchFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = ComposeView(requireContext()).apply {
        // Wraps the fragment's default factory; the view model is scoped to this fragment.
        val factory = DaggerMyApplication_HiltComponents_SingletonC.of(requireContext()).viewModelFactory(defaultViewModelProviderFactory)
        val viewModel = ViewModelProvider(this@SearchFragment, factory)[SearchResultViewModel::class.java]
        // The open callback navigates with this fragment's NavController.
        setContent { CmsTheme { SearchScreen(viewModel) { destination, arguments -> NavHostFragment.findNavController(this@SearchFragment).navigate(destination, arguments) } } }
    }
}

/** The query and what it finds; with no query, the genres' and the DJs' radios. */
@Composable
fun SearchScreen(viewModel: SearchResultViewModel, open: (Int, Bundle?) -> Unit) {
    val query by viewModel.query.collectAsState()
    val results by viewModel.results.collectAsState()
    val downloaded by viewModel.downloaded.collectAsState()
    val genres by viewModel.genres.collectAsState()
    val context = LocalContext.current
    Column(Modifier.fillMaxSize().background(MaterialTheme.colors.background).padding(margin_sm)) {
        CmEdit(query, viewModel::onQueryChange, stringResource(R.string.search_hint))
        // null means a blank query, which shows the genre browse. Loading shows a loader, Error
        // shows a retry, Success shows the results, and any other status draws nothing.
        when (val status = results) {
            null -> Column(Modifier.verticalScroll(rememberScrollState())) {
                // An extra entry whose id is empty is added after the genres, labelled with the
                // DJs string. Its click sends null arguments to nav_genre_radios, while a real
                // genre gets GenreRadioDetailFragment arguments made from its id and name.
                section(R.string.search_radios, genres + ("" to stringResource(R.string.search_djs)), { it.second }) { genre ->
                    open(R.id.nav_genre_radios, genre.first.takeIf { it.isNotEmpty() }?.let { GenreRadioDetailFragment.arguments(it, genre.second) })
                }
            }
            Status.Loading -> CmLoader()
            is Status.Error -> Column {
                Text(stringResource(R.string.upsell_retry), color = Color.White)
                // Runs the search again on the current query.
                TextButton(onClick = viewModel::retry) { Text(stringResource(R.string.splash_retry)) }
            }
            is Status.Success -> if (status.data.isEmpty()) {
                // The empty message shows the query trimmed.
                Text(stringResource(R.string.search_no_results, query.trim()), color = Color.White)
            } else Column(Modifier.verticalScroll(rememberScrollState())) {
                val found = status.data
                // Appends the downloaded label when the id is in the view model's set. Playlist
                // ids are turned into strings to match how that set is built.
                val mark = { id: String -> if (id in downloaded) " · " + context.getString(R.string.search_downloaded) else "" }
                section(R.string.player_artists, found.artists, { it.name }) { open(R.id.nav_artist_detail, ArtistDetailFragment.arguments(it.artistId)) }
                // The album opens with the subscription's preview flag.
                section(R.string.artist_albums, found.albums, { it.albumName + mark(it.id) }) { showAlbum(context, it, MySubscription.isPreview(context)) }
                section(R.string.artist_tracks, found.tracks, { "${it.title} · ${it.artistNameAsString}" }) {
                    // Plays all the found tracks as one playlist titled by the trimmed query,
                    // starting at the tapped track. Tapping the third track gives position 2;
                    // indexOf returns the first equal track.
                    PlayerMusicManager.getInstance().playPlaylist(PlaylistVO().apply {
                        title = query.trim()
                        trackList = found.tracks
                        position = found.tracks.indexOf(it)
                    })
                }
                // A radio result is not played here; it is posted on the bus as a
                // SelectedStationEvent.
                section(R.string.search_radios, found.radios, { it.title }) { BusProvider.getInstance().post(SelectedStationEvent(it)) }
                // A playlist result is played directly.
                section(R.string.search_playlists, found.playlists, { it.title + mark(it.id.toString()) }) { PlayerMusicManager.getInstance().playPlaylist(it) }
            }
            else -> Unit
        }
    }
}

/** A kind of result under its heading; none, no heading. */
@Composable
private fun <T> section(title: Int, items: List<T>, label: (T) -> String, click: (T) -> Unit) {
    // An empty list draws nothing, not even its heading.
    if (items.isEmpty()) return
    Text(stringResource(title), style = MaterialTheme.typography.h6, color = Color.White, modifier = Modifier.padding(top = margin_sm))
    items.forEach { item ->
        Text(label(item), color = Color.White, modifier = Modifier.fillMaxWidth().clickable { click(item) }.padding(vertical = 12.dp))
    }
}

/*
 * Draws the artist picker's paged grid and its search view. The grid reads each index from the
 * paging items and draws a card for every loaded artist, ringed when its id is among the picks. A
 * tap hands the card's id and name up. The search view reads the query and results from the view
 * model, sends each keystroke back, and reuses the same grid.
 */
package com.fenrofen.presentation.artists.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import com.alrarix.models.ArtistTop
import com.fenrofen.ui.designtokens.margin_ml
import com.fenrofen.ui.designtokens.margin_sm
import com.fenrofen.ui.designtokens.margin_xs
import com.fenrofen.ui.view.CmBackToolbar
import com.fenrofen.ui.view.CmEdit
import com.fenrofen.utils.ui.CmWindow

/** The grid of artist cards; a picked card has a red ring. */
@Composable
fun ArtistSelectorFeed(
    cols: GridCells,
    artists: LazyPagingItems<ArtistTop>,
    clickedCardsIds: List<String>,
    applyDarkTheme: Boolean,
    onCardClick: (String, String) -> Unit,
    model: ArtistSelectorViewModel
) {
    // Leaves 96dp of empty space after the last row.
    LazyVerticalGrid(cols, Modifier.fillMaxSize(), contentPadding = PaddingValues(bottom = 96.dp)) {
        // There is one slot per item count. Reading artists[index] is what makes the paging items
        // fetch more pages, and a slot whose item is not loaded yet gets null and draws nothing.
        items(artists.itemCount) { index ->
            artists[index]?.let { artist ->
                val picked = artist.id in clickedCardsIds
                // The whole card is the tap target, and onCardClick receives the id and then the
                // name.
                Column(Modifier.padding(margin_xs).clickable { onCardClick(artist.id, artist.name) }, horizontalAlignment = Alignment.CenterHorizontally) {
                    // no artist images here: a disc in the card's colour stands for the picture
                    Box(
                        Modifier.fillMaxWidth().aspectRatio(1f).background(if (applyDarkTheme) Color(0xFF37474F) else Color(0xFFB0BEC5), CircleShape)
                            .border(if (picked) 4.dp else 0.dp, if (picked) Color(0xFFE53935) else Color.Transparent, CircleShape)
                    )
                    // The name's colour follows the same dark flag as the disc.
                    Text(artist.name, color = if (applyDarkTheme) Color.White else Color.Black, textAlign = TextAlign.Center)
                }
            }
        }
    }
}

/** The search over the artists: a field and the grid of the artists whose name holds its text. */
@Composable
fun ArtistSelectorSearchScreen(
    window: CmWindow,
    cols: GridCells,
    isOpen: Boolean,
    clickedCardIds: List<String>,
    onCloseSection: (Boolean) -> Unit,
    viewModel: ArtistSelectorViewModel
) {
    // When closed, it composes nothing and collects neither flow.
    if (!isOpen) return
    val query by viewModel.searchQuery.collectAsState()
    // Each new query yields a new paging flow, so the grid starts over from the first page.
    val results = viewModel.searchResults.collectAsLazyPagingItems()
    Column(Modifier.fillMaxSize().padding(horizontal = if (window.isLarge()) margin_ml else margin_sm)) {
        CmBackToolbar { onCloseSection(false) }
        // Every keystroke goes to onSearch, which sets the query that the results follow.
        CmEdit(query, viewModel::onSearch, viewModel.artistSelectorFields.value.placeHolderLabel)
        // Dark colours are fixed on here, and taps toggle picks in the view model directly.
        ArtistSelectorFeed(cols, results, clickedCardIds, true, viewModel::onCardClicked, viewModel)
    }
}

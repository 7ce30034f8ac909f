/*
 * Builds the artist picker: a paged artist grid with a header, a search entry and Skip/Next
 * buttons, plus a separate search screen, switched by one saveable flag. The public composable
 * owns that flag and the view model's selected card ids, and passes both down through overloads of
 * ArtistSelectorScreen, each taking narrower inputs. The view model's origin string decides what
 * Back and Skip do: LAUNCH hands a response to onNavigate, and HOME finishes the activity. The
 * selection count gates the Next button and hides the search entry once ten artists are picked.
 */
package com.fenrofen.presentation.artists.presentation

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import com.alrarix.models.ArtistTop
import com.fenrofen.entity.artists.ArtistSelectorResponse
import com.fenrofen.entity.artists.ArtistSelectorScope
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.margin_sm
import com.fenrofen.ui.designtokens.margin_xs
import com.fenrofen.ui.view.CmOutlinedDarkButtonLg
import com.fenrofen.ui.view.CmPrimaryButtonLG
import com.fenrofen.ui.view.CmSearchEditLeadingIcon
import com.fenrofen.ui.view.HeadingMD
import com.fenrofen.utils.finishActivity
import com.fenrofen.utils.ui.CmWindow
import com.fenrofen.utils.ui.rememberCmWindow
import com.fenrofen.utils.ui.rememberGridColumns
import com.draralor.imk.lib.R

@Composable
fun ArtistSelectorScreen(viewModel: ArtistSelectorViewModel, onNavigate: (ArtistSelectorResponse) -> Unit) {
    val screenInfo = rememberCmWindow()
    val gridColumns = rememberGridColumns(screenInfo)
    // rememberSaveable keeps the search-open flag across configuration changes such as rotation,
    // so the user stays on the search screen.
    var isSearchComponentClicked by rememberSaveable {
        mutableStateOf(false)
    }

    val clickedCardIds = viewModel.clickedCardIds.collectAsState()

    // Shared callback for opening and closing search. It stores the passed value and clears the
    // view model's search each time, so opening (true) and closing (false) both start from an
    // empty search.
    val onCloseSection: (Boolean) -> Unit = {
        isSearchComponentClicked = it
        viewModel.onCleanSearch()
    }

    ArtistsSelectorBackHandler(viewModel.origin, isSearchComponentClicked) {
        isSearchComponentClicked = false
    }

    // Both screens are composed on every pass. The search screen gets the flag itself and the feed
    // gets its negation, so the feed hides whenever the flag is true.
    ArtistSelectorSearchScreen(screenInfo, gridColumns, isSearchComponentClicked, clickedCardIds.value, onCloseSection, viewModel)

    ArtistSelectorScreen(
        screenInfo,
        viewModel.origin,
        gridColumns,
        isFeedVisible = !isSearchComponentClicked,
        clickedCardsIds = clickedCardIds.value,
        onCloseSection = onCloseSection,
        model = viewModel,
        onNavigate = onNavigate
    )
}

@Composable
fun ArtistsSelectorBackHandler(
    origin: String?, isSearchComponentClicked: Boolean,
    onBackFromSearch: () -> Unit
) {
    val context = LocalContext.current

    // Enabled unconditionally, so every system back press is consumed here. If search is open,
    // only search closes. If search is closed and origin is HOME, the activity finishes. Any other
    // origin, such as LAUNCH or null, with search closed does nothing.
    BackHandler(true) {
        if (origin != "LAUNCH" && origin == "HOME" && !isSearchComponentClicked) {
            context.finishActivity()
        }
        if (isSearchComponentClicked) {
            onBackFromSearch()
        }
    }
}

@Composable
private fun ArtistSelectorScreen(
    screenInfo: CmWindow,
    origin: String?,
    cols: GridCells,
    isFeedVisible: Boolean,
    clickedCardsIds: List<String>,
    onCloseSection: (Boolean) -> Unit,
    model: ArtistSelectorViewModel,
    onNavigate: (ArtistSelectorResponse) -> Unit
) {
    // Paging items are collected outside AnimatedVisibility, so the collection stays in
    // composition while the feed is hidden behind search.
    val artists = model.artists.collectAsLazyPagingItems()
    val artistSelectorFields = model.artistSelectorFields

    // The feed expands in when search closes and fades out when it opens.
    AnimatedVisibility(
        visible = isFeedVisible,
        enter = expandVertically(),
        exit = fadeOut()
    ) {
        val context = LocalContext.current
        ArtistSelectorScreen(
            screenInfo = screenInfo,
            gridColumns = cols,
            headerLabel = artistSelectorFields.value.headerLabel,
            placeHolderLabel = artistSelectorFields.value.placeHolderLabel,
            artists = artists,
            clickedCardsIds = clickedCardsIds,
            onCloseSection = onCloseSection,
            onArtistCardClick = model::onCardClicked,
            skipLabel = artistSelectorFields.value.skipButtonLabel,
            nextLabel = artistSelectorFields.value.nextButtonLabel,
            onSkipClick = {
                if (origin == "LAUNCH") {
                    // For LAUNCH, the view model's skip result drives navigation. For HOME, the
                    // activity just finishes. For any other origin, Skip does nothing.
                    onNavigate(model.onSkipClick())
                } else
                    if (origin == "HOME") {
                        context.finishActivity()
                    }
            },
            onContinueClick = {
                onNavigate(model.onNextClick())
            },
            model = model
        )
    }
}

@Composable
private fun ArtistSelectorScreen(
    screenInfo: CmWindow,
    gridColumns: GridCells,
    headerLabel: String,
    placeHolderLabel: String,
    artists: LazyPagingItems<ArtistTop>,
    clickedCardsIds: List<String>,
    onCloseSection: (Boolean) -> Unit,
    onArtistCardClick: (String, String) -> Unit,
    skipLabel: String,
    nextLabel: String,
    onSkipClick: () -> Unit,
    onContinueClick: () -> Unit,
    model: ArtistSelectorViewModel
) {
    // The scope is rebuilt on each recomposition, and isLoading is set before FeedWrapper and the
    // controls read it. Zero items counts as loading, so an empty first page also hides the
    // Skip/Next row.
    val screenScope = ArtistSelectorScope.buildFeedScope(screenInfo)
    screenScope.isLoading = artists.itemCount <= 0
    // Large landscape windows use the landscape gradient, large portrait windows use the portrait
    // one, and every other window uses the mobile one.
    val gradient = if (screenInfo.isLarge()) {
        if (screenInfo.isLandscape()) {
            R.drawable.gradient_artist_landscape
        } else
            R.drawable.gradient_artist_portrait
    } else R.drawable.gradient_artist_mobile

    Box(contentAlignment = Alignment.TopStart) {
        // FeedWrapper gets the header block as errorSection, with a modifier for its spacer, and
        // the grid as content, which receives a dark-theme flag from FeedWrapper. The header's max
        // check uses exactly 10 ids.
        screenScope.FeedWrapper(
            errorSection = { mod ->
                ArtistSelectorScreen(
                    headerLabel = headerLabel,
                    searchPlaceHolderText = placeHolderLabel,
                    isMaxArtistsSelectedReached = clickedCardsIds.size == 10,
                    onSearchComponentClick = onCloseSection,
                    spacer = {
                        Spacer(mod)
                    }
                )
            }
        ) { applyDarkTheme ->
            ArtistSelectorFeed(
                cols = gridColumns,
                artists = artists,
                clickedCardsIds = clickedCardsIds,
                applyDarkTheme = applyDarkTheme,
                onCardClick = onArtistCardClick,
                model = model
            )
        }
        // Drawn after the feed inside the same Box, so the gradient covers the grid, cropped to
        // fill the screen.
        Box(
            Modifier
                .fillMaxSize()
                .paint(
                    painterResource(gradient),
                    contentScale = ContentScale.Crop
                )
        )
        if (!screenScope.isLoading) {
            // Continuing needs between 3 and 10 selected artists
            val isEnabled = clickedCardsIds.size in 3..10
            // Aligned to the bottom of the outer Box and drawn after the gradient, so the buttons
            // sit on top of it.
            ArtistSelectorControls(
                modifier = Modifier
                    .align(Alignment.BottomCenter),
                skipLabel = skipLabel,
                nextLabel = nextLabel,
                isNextEnabled = isEnabled,
                onSkipClick = onSkipClick,
                onContinueClick = onContinueClick
            )
        }
    }
}

@Composable
private fun ArtistSelectorControls(
    modifier: Modifier = Modifier,
    skipLabel: String,
    nextLabel: String,
    isNextEnabled: Boolean,
    onSkipClick: () -> Unit,
    onContinueClick: () -> Unit
) {
    Row(
        modifier
            .padding(bottom = margin_xs),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Both buttons are fixed at 118dp wide, so the pair keeps the same size on every window
        // class.
        CmOutlinedDarkButtonLg(
            Modifier.width(118.dp),
            text = skipLabel, onClick = onSkipClick
        )
        // A small horizontal gap between the two buttons.
        Spacer(Modifier.padding(start = margin_xs))
        CmPrimaryButtonLG(
            texto = nextLabel,
            enabled = isNextEnabled,
            onclick = onContinueClick,
            tamano = Modifier.width(118.dp)
        )
    }
}

@Composable
private fun ArtistSelectorScreen(
    headerLabel: String,
    searchPlaceHolderText: String,
    isMaxArtistsSelectedReached: Boolean,
    onSearchComponentClick: (Boolean) -> Unit,
    spacer: @Composable () -> Unit
) {
    HeadingMD(
        color = StyleDictionaryColor.color_neutral_cero_0d7,
        text = headerLabel
    )
    spacer()
    // With exactly 10 selected ids, the search entry and its trailing spacer are hidden. With 9,
    // they still show.
    if (!isMaxArtistsSelectedReached) {
        // The field is created with enabled = false and serves only as a tap target. Its onClick
        // passes true to onSearchComponentClick, which opens the search screen and clears the view
        // model's search.
        CmSearchEditLeadingIcon(
            placeholder = searchPlaceHolderText,
            onClick = {
                onSearchComponentClick(true)
            },
            enabled = false
        )
        Spacer(
            Modifier.padding(top = margin_sm)
        )
    }
}

/*
 * Lays out the artist picker's feed inside a column sized to the window. A fixed-height error slot
 * comes first, then either a loader or the feed, chosen by a flag the caller sets.
 */
package com.fenrofen.entity.artists

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.fenrofen.ui.designtokens.margin_ml
import com.fenrofen.ui.designtokens.margin_sm
import com.fenrofen.ui.view.CmLoader
import com.fenrofen.utils.ui.CmWindow

/** The layout of the artist feed in a window: the header, then the feed, or a loader until it has items. */
class ArtistSelectorScope private constructor(private val window: CmWindow) {
    /**
     * A plain field, not Compose state, so a change shows only when FeedWrapper is composed again.
     */
    var isLoading = true

    @Composable
    fun FeedWrapper(errorSection: @Composable (Modifier) -> Unit, content: @Composable (applyDarkTheme: Boolean) -> Unit) {
        // Side margins widen to margin_ml when window.isLarge() is true.
        Column(Modifier.fillMaxSize().padding(horizontal = if (window.isLarge()) margin_ml else margin_sm, vertical = margin_sm)) {
            errorSection(Modifier.height(margin_sm))
            // The feed's content is always asked for its dark variant.
            if (isLoading) CmLoader() else content(true)
        }
    }

    companion object {
        /**
         * The constructor is private, so this is the only way to build a scope.
         */
        fun buildFeedScope(screenInfo: CmWindow) = ArtistSelectorScope(screenInfo)
    }
}

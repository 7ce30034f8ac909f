package com.fenrofen.utils.ui

import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalConfiguration

/** The window a screen is laid out in: large (tablet width) or not, and its orientation. */
class CmWindow(private val widthDp: Int, private val heightDp: Int) {
    fun isLarge() = minOf(widthDp, heightDp) >= 600

    fun isLandscape() = widthDp > heightDp
}

@Composable
fun rememberCmWindow(): CmWindow {
    val configuration = LocalConfiguration.current
    return remember(configuration.screenWidthDp, configuration.screenHeightDp) {
        CmWindow(configuration.screenWidthDp, configuration.screenHeightDp)
    }
}

/** Three columns on phones, more on large windows. */
@Composable
fun rememberGridColumns(window: CmWindow): GridCells =
    remember(window) { GridCells.Fixed(if (window.isLarge()) (if (window.isLandscape()) 6 else 4) else 3) }

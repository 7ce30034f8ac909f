package com.fenrofen.ui.theme

import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/** The app's Compose theme: light text on the player's dark background, red accents. */
@Composable
fun CmsTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colors = darkColors(primary = Color(0xFFE53935), secondary = Color(0xFFE53935), background = Color(0xFF121212), surface = Color(0xFF1E1E1E)),
        content = content,
    )
}

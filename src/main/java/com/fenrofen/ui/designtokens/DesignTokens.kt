/*
 * Holds the design system's shared values in one place: a white and a partly see-through white,
 * spacings and box sizes in dp, and two text styles in sp, all read directly by the view
 * composables.
 */
package com.fenrofen.ui.designtokens

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** The design system's colours. */
object StyleDictionaryColor {
    val color_neutral_cero = Color(0xFFFFFFFF)
    val color_neutral_cero_0d7 = Color(0xB3FFFFFF)
}

val margin_xs = 8.dp
val margin_sm = 16.dp
val margin_ml = 32.dp
val size_onboarding_box_md = 420.dp
val size_onboarding_box_lg = 520.dp

val mobile_heading_md = TextStyle(fontSize = 24.sp, fontWeight = FontWeight.Bold)
val mobile_paragraph_xs = TextStyle(fontSize = 12.sp)

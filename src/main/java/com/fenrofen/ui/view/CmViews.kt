/*
 * Compose wrappers that give the design system's controls one look: buttons tinted with the accent
 * colour and greyed when disabled, outlined and circular buttons, text and password fields, a
 * heading, a loader and a checklist row. None of them holds state: each value, enabled flag and
 * callback comes from the caller, and the caller keeps it, so the field composables show whatever
 * the caller passes back through onValueChange. The accent and disabled colours are shared by the
 * primary and circular buttons, so changing either constant changes both.
 */
package com.fenrofen.ui.view

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.OutlinedButton
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import com.draralor.imk.lib.R
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.margin_xs
import com.fenrofen.ui.designtokens.mobile_heading_md

/** The design system's controls: red when they act, grey when they can't. */
private val accent = Color(0xFFE53935)
/**
 * Background of the primary and circular buttons whenever their enabled argument is false.
 */
private val disabled = Color(0xFF5A5A5A)

@Composable
fun HeadingMD(color: Color, text: String) = Text(text, color = color, style = mobile_heading_md)

@Composable
fun CmBackToolbar(onBack: () -> Unit) {
    // The label comes from the back string resource in the neutral white token, and the tap calls
    // onBack.
    TextButton(onClick = onBack) { Text(stringResource(R.string.back), color = StyleDictionaryColor.color_neutral_cero) }
}

@Composable
fun CmPrimaryButtonLG(texto: String, enabled: Boolean, onclick: () -> Unit, tamano: Modifier) {
    // The caller's tamano modifier decides size and placement. When enabled is false the disabled
    // grey background and light grey text replace the accent and white.
    Button(
        onClick = onclick, enabled = enabled, modifier = tamano,
        colors = ButtonDefaults.buttonColors(backgroundColor = accent, contentColor = Color.White, disabledBackgroundColor = disabled, disabledContentColor = Color.LightGray)
    ) { Text(texto) }
}

@Composable
fun CmOutlinedDarkButtonLg(modifier: Modifier, text: String, onClick: () -> Unit) {
    // A 1 dp white border with white text, for dark backgrounds. No enabled argument is passed, so
    // the button always takes taps.
    OutlinedButton(onClick = onClick, modifier = modifier, border = BorderStroke(1.dp, Color.White)) { Text(text, color = Color.White) }
}

/** A search field that only opens the search: a tap on it acts, typing happens elsewhere. */
@Composable
fun CmSearchEditLeadingIcon(placeholder: String, onClick: () -> Unit, enabled: Boolean) {
    // Clickable comes after the border but before the padding, so taps anywhere inside the rounded
    // 24 dp border call onClick, padding included. Enabled picks only the placeholder colour,
    // white or light grey.
    Row(
        Modifier.fillMaxWidth().border(1.dp, Color.Gray, RoundedCornerShape(24.dp)).clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 12.dp)
    ) { Text(placeholder, color = if (enabled) Color.White else Color.LightGray) }
}

@Composable
fun CmCircularButtonLG(modifier: Modifier, onClick: () -> Unit, enabled: Boolean, iconId: Int) {
    // Adds a 56 dp size to the caller's modifier and uses CircleShape, so the button draws as a
    // round accent disc, or grey when disabled.
    Button(
        onClick = onClick, enabled = enabled, shape = CircleShape, modifier = modifier.size(56.dp),
        colors = ButtonDefaults.buttonColors(backgroundColor = accent, disabledBackgroundColor = disabled)
    ) { Image(painterResource(iconId), contentDescription = null) }
}

/** A rule and whether it is met: a check mark in green, or a grey dot. */
@Composable
fun CmIconText(checked: Boolean, label: String) {
    // The mark and the label share one colour, green when the rule is met and light grey when it
    // is not.
    val color = if (checked) Color(0xFF43A047) else Color.LightGray
    Row(Modifier.padding(vertical = 4.dp)) {
        // The prefix carries its own trailing space, so the label needs no padding of its own.
        Text(if (checked) "✓ " else "• ", color = color)
        Text(label, color = color)
    }
}

@Composable
fun CmLoader() {
    // Takes all the space its parent gives and centres the accent spinner in it.
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator(color = accent) }
}

@Composable
fun CmPasswordEdit(modifier: Modifier, value: String, onValueChange: (String) -> Unit, label: String, imeAction: ImeAction, keyboardActions: KeyboardActions) {
    // PasswordVisualTransformation masks only what is drawn, while value and onValueChange still
    // carry the plain text. imeAction together with keyboardActions lets a form move from one
    // field to the next, for example Next on the first field and Done on the last.
    OutlinedTextField(
        value = value, onValueChange = onValueChange, modifier = modifier, label = { Text(label) },
        visualTransformation = PasswordVisualTransformation(), keyboardActions = keyboardActions,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = imeAction)
    )
}

/** A plain text field of the design system (e-mail, phone, code, name). */
@Composable
fun CmEdit(value: String, onValueChange: (String) -> Unit, label: String, keyboardType: KeyboardType = KeyboardType.Text) {
    // Single line and full width, with margin_xs above and below. The keyboard defaults to text,
    // and callers pass Email, Phone or Number for those fields.
    OutlinedTextField(
        value = value, onValueChange = onValueChange, label = { Text(label) }, singleLine = true,
        modifier = Modifier.fillMaxWidth().padding(vertical = margin_xs), keyboardOptions = KeyboardOptions(keyboardType = keyboardType)
    )
}

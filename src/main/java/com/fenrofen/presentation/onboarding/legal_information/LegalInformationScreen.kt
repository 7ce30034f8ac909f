/*
 * Shows one legal text, chosen by the route's type argument and read through the configuration
 * repository, on a scrolling page with a back bar.
 */
package com.fenrofen.presentation.onboarding.legal_information

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.entity.legal.TypeLegalInformation
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.margin_sm
import com.fenrofen.ui.view.CmBackToolbar
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/** The terms and conditions or the privacy policy, as the configuration gives them. */
@HiltViewModel
class LegalInformationViewModel @Inject constructor(savedStateHandle: SavedStateHandle, apa: ApaMetaDataRepository) : ViewModel() {
    /**
     * type is the enum constant name that LegalInformation.createRoute puts into the route. A
     * missing argument throws on !!, and a name that matches no constant makes valueOf throw. For
     * example, legal/TERMS_CONDITIONS reads the text stored under TERMS_CONDITIONS's key.
     */
    val text = apa.getApaText(TypeLegalInformation.valueOf(savedStateHandle["type"]!!).key)
}

@Composable
fun LegalInformationScreen(onBack: () -> Unit, viewModel: LegalInformationViewModel = hiltViewModel()) {
    // Scroll comes after padding, so the text scrolls inside the padded area.
    Column(Modifier.fillMaxSize().padding(margin_sm).verticalScroll(rememberScrollState())) {
        CmBackToolbar(onBack)
        Text(viewModel.text, color = StyleDictionaryColor.color_neutral_cero)
    }
}

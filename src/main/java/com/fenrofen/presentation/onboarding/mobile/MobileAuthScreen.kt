/*
 * Collects a phone number, validates it as the screen reads it and, on Next, hands it with the
 * country code to the button use case, whose status flow drives the shared StepStatus. Unlike the
 * e-mail step, validity and the error text are getters over the number state. They are recomputed
 * against the current number each time the screen reads them, with no separate coroutine.
 */
package com.fenrofen.presentation.onboarding.mobile

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.KeyboardType
import androidx.hilt.navigation.compose.hiltViewModel
import com.draralor.imk.model.Store
import com.fenrofen.domain.mobile.MobileAuthButtonClickUseCase
import com.fenrofen.domain.mobile.MobileAuthInitUseCase
import com.fenrofen.domain.usecase.mobile.MobileAuthTextFieldEvalUseCaseImpl
import com.fenrofen.presentation.onboarding.StepStatus
import com.fenrofen.presentation.onboarding.StepViewModel
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.margin_sm
import com.fenrofen.ui.designtokens.mobile_paragraph_xs
import com.fenrofen.ui.view.CmBackToolbar
import com.fenrofen.ui.view.CmEdit
import com.fenrofen.ui.view.HeadingMD
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/** The mobile step: a valid number gets an SMS code and goes on to the code step. */
@HiltViewModel
class MobileAuthViewModel @Inject constructor(
    private val context: Context,
    mobileAuthInitUseCase: MobileAuthInitUseCase,
    private val textFieldEvalUseCase: MobileAuthTextFieldEvalUseCaseImpl,
    private val buttonClickUseCase: MobileAuthButtonClickUseCase
) : StepViewModel() {
    val fields = mobileAuthInitUseCase.initializeTexts()
    var number by mutableStateOf("")
        private set
    /**
     * A getter rather than stored state: each read during composition re-evaluates the current
     * number.
     */
    val isValid get() = textFieldEvalUseCase.isValid(number)
    /**
     * No error text while the field is empty or valid; a partly typed number that fails the check
     * shows the invalid text.
     */
    val invalidText get() = if (number.isEmpty() || isValid) null else textFieldEvalUseCase.invalidText()

    fun onNumberChange(value: String) {
        // Trimmed, so spaces around the number never reach validation or the request.
        number = value.trim()
    }

    /**
     * The country code is read at click time; the use case's statuses fill status for StepStatus.
     */
    fun onContinueClick() = launchStep(buttonClickUseCase.handleButtonClick(number, Store.getCountryCode(context)))
}

@Composable
fun MobileAuthScreen(onBack: () -> Unit, navigate: (String) -> Unit, viewModel: MobileAuthViewModel = hiltViewModel()) {
    val status by viewModel.status.collectAsState()
    val fields = viewModel.fields
    Column(Modifier.fillMaxSize().padding(margin_sm)) {
        CmBackToolbar(onBack)
        HeadingMD(StyleDictionaryColor.color_neutral_cero, fields.heading)
        CmEdit(viewModel.number, viewModel::onNumberChange, fields.hint, KeyboardType.Phone)
        // Drawn in light red only while invalidText is non-null.
        viewModel.invalidText?.let { Text(it, color = Color(0xFFFF8A80), style = mobile_paragraph_xs) }
        // Next is enabled only while the number passes the check; the terms links navigate to the
        // legal pages.
        TermsAndNext(fields.terms, navigate, "mobile_confirm_button", viewModel.isValid, viewModel::onContinueClick)
    }
    // Renders loading, errors and routes for this step; routes go to navigate.
    StepStatus(viewModel, status, navigate)
}

/*
 * Collects an e-mail, checks it as the user types and, on Next, runs the e-mail use case, whose
 * status stream decides where to go. EmailViewModel keeps the text and its validity as Compose
 * state. launchStep from StepViewModel copies the use case's flow into status, and StepStatus
 * renders that status as a loader, an error snackbar or a route.
 */
package com.fenrofen.presentation.onboarding.email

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
import androidx.lifecycle.viewModelScope
import com.draralor.imk.model.Store
import com.fenrofen.domain.email.EmailButtonClickUseCase
import com.fenrofen.domain.email.EmailInitUseCase
import com.fenrofen.domain.email.EmailTextFieldEvalUseCase
import com.fenrofen.presentation.onboarding.StepStatus
import com.fenrofen.presentation.onboarding.StepViewModel
import com.fenrofen.presentation.onboarding.mobile.TermsAndNext
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.margin_sm
import com.fenrofen.ui.designtokens.mobile_paragraph_xs
import com.fenrofen.ui.view.CmBackToolbar
import com.fenrofen.ui.view.CmEdit
import com.fenrofen.ui.view.HeadingMD
import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/** The e-mail step: a well-formed e-mail goes on to the password step, to define or to enter it. */
@HiltViewModel
class EmailViewModel @Inject constructor(
    private val context: Context,
    emailInitUseCase: EmailInitUseCase,
    private val emailButtonClickUseCase: EmailButtonClickUseCase,
    private val emailTextFieldEvalUseCase: EmailTextFieldEvalUseCase
) : StepViewModel() {
    /**
     * The texts are fetched once, when the view model is created.
     */
    val fields = emailInitUseCase.initializeTexts()
    var email by mutableStateOf("")
        private set
    var isValid by mutableStateOf(false)
        private set

    fun onEmailChange(value: String) {
        // Trimmed before storing, so the text that is checked and sent never has leading or
        // trailing spaces.
        email = value.trim()
        // isValid is set when the flow emits, not within this call, so it can lag the text until
        // validation emits.
        viewModelScope.launch { emailTextFieldEvalUseCase.validateText(email).collect { isValid = it } }
    }

    /**
     * The country code is read at click time and sent with the e-mail; the returned flow's
     * statuses fill status.
     */
    fun onContinueClick() = launchStep(emailButtonClickUseCase.handleLoginButtonClick(email, Store.getCountryCode(context)))
}

@Composable
fun EmailScreen(onBack: () -> Unit, navigate: (String) -> Unit, viewModel: EmailViewModel = hiltViewModel()) {
    // Recomposes the screen on every status the step publishes.
    val status by viewModel.status.collectAsState()
    val fields = viewModel.fields
    Column(Modifier.fillMaxSize().padding(margin_sm)) {
        CmBackToolbar(onBack)
        HeadingMD(StyleDictionaryColor.color_neutral_cero, fields.heading)
        CmEdit(viewModel.email, viewModel::onEmailChange, fields.hint, KeyboardType.Email)
        // The claims line is shown only when its text is non-empty.
        if (fields.bookClaims.isNotEmpty()) Text(fields.bookClaims, color = Color.LightGray, style = mobile_paragraph_xs)
        // Next stays disabled until isValid is true; the tag lets the button be found by tag.
        TermsAndNext(fields.terms, navigate, "email_confirm_button", viewModel.isValid, viewModel::onContinueClick)
    }
    // Placed after the form, in the same parent; any route that comes from a status goes through
    // navigate.
    StepStatus(viewModel, status, navigate)
}

/*
 * Shows the onboarding password step. The stateful PasswordScreen reads its state from
 * PasswordViewModel and reacts to its status by navigating, showing an error snackbar or drawing a
 * loader. It then hands plain values and callbacks to the stateless overload, which lays out the
 * heading, password field, rule checklist, recovery link and a bottom row with the terms text and
 * next button. The isAvailable flag switches between two modes: define-password shows the
 * checklist, and enter-password shows the recovery link. The layout adapts to the window size
 * reported by CmWindow.
 */
package com.fenrofen.presentation.onboarding.password

import androidx.annotation.VisibleForTesting
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.fenrofen.entity.common.NavigateOnBoardingFlowEvent
import com.fenrofen.entity.common.Status
import com.fenrofen.entity.common.handleResultNavigation
import com.fenrofen.entity.legal.TypeLegalInformation
import com.fenrofen.presentation.onboarding.LocalComponentsDelegate
import com.fenrofen.presentation.onboarding.mobile.TermsAndPrivacyPolicy
import com.fenrofen.presentation.onboarding.navigation.OnBoardingScreens
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.margin_ml
import com.fenrofen.ui.designtokens.margin_xs
import com.fenrofen.ui.designtokens.mobile_heading_md
import com.fenrofen.ui.designtokens.mobile_paragraph_xs
import com.fenrofen.ui.designtokens.size_onboarding_box_lg
import com.fenrofen.ui.designtokens.size_onboarding_box_md
import com.fenrofen.ui.view.CmBackToolbar
import com.fenrofen.ui.view.CmCircularButtonLG
import com.fenrofen.ui.view.CmIconText
import com.fenrofen.ui.view.CmLoader
import com.fenrofen.ui.view.CmPasswordEdit
import com.fenrofen.utils.SnackbarState
import com.fenrofen.utils.ui.CmWindow
import com.fenrofen.utils.ui.rememberCmWindow
import com.draralor.imk.lib.R

/**
 * Stateful entry point. It wires the view model's state into the stateless overload below and runs
 * navigation side effects based on the collected status.
 */
@Composable
fun PasswordScreen(
    modifier: Modifier = Modifier,
    navigateToLegalInformationScreen: (String) -> Unit,
    onBack: () -> Unit,
    viewModel: PasswordViewModel = hiltViewModel(),
    navigateToRecoverScreen: (String) -> Unit
) {
    val context = LocalContext.current

    // Keyed on Unit, so it runs once when the screen enters composition, not on each
    // recomposition. The view model is initialized before the screen name is sent.
    LaunchedEffect(Unit) {
        viewModel.initializeViewModel()
        viewModel.sendScreenName(context)
    }

    val delegate = LocalComponentsDelegate.current
    // Each `by` read unwraps a Compose State, so a change in any of these values recomposes the
    // screen. passwordFields and isAvailable are read as plain values.
    val isFabEnabled by viewModel.isFabEnabled
    val hasNavigated by viewModel.hasNavigated
    val isUppercaseLowerCaseEnabled by viewModel.isUppercaseLowerCaseEnabled
    val isNumberEnabled by viewModel.isNumberEnabled
    val isLengthEnabled by viewModel.isLengthEnabled
    val textFieldValue by viewModel.textFieldValue
    val passwordFields = viewModel.passwordFields
    val isAvailable = viewModel.isAvailable
    // Status is collected as Compose state, so each new status recomposes the screen and re-runs
    // the status checks below.
    val status by viewModel.status.collectAsState()

    // Navigation runs directly during composition, which can repeat. The hasNavigated check skips
    // it once it is set, and onNavigate is called right after each navigation.
    if (status is Status.Success && !hasNavigated) {
        handleResultNavigation((status as Status.Success<NavigateOnBoardingFlowEvent>).data, context)
        viewModel.onNavigate()
    }

    // A Navigate status carries its own route, which is passed on unchanged to the recovery
    // navigation callback.
    if (status is Status.Navigate && !hasNavigated) {
        navigateToRecoverScreen((status as Status.Navigate).route)
        viewModel.onNavigate()
    }

    if (status is Status.Error) {
        val message = (status as Status.Error).message
        // Keyed on the message, so the snackbar shows once per distinct message. Recomposing with
        // the same error does not show it again, but a new message starts a fresh effect.
        LaunchedEffect(message) {
            delegate.showSnackbar(
                SnackbarState.ERROR,
                message
            )
        }
    }

    // The loader is emitted alongside the content rather than replacing it, so the form stays
    // composed while loading.
    if (status is Status.Loading) {
        CmLoader()
    }

    // The column scrolls vertically so the content stays reachable when the available height is
    // smaller than the content.
    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .height(IntrinsicSize.Max)
    ) {
        PasswordScreen(
            modifier = modifier,

            headingLabel = if (isAvailable) {
                // isAvailable true means the user is defining a new password. False means they are
                // entering an existing one.
                passwordFields.headingTextDefinePassword
            } else {
                passwordFields.headingTextEnterPassword
            },

            textFieldPasswordInput = textFieldValue,
            textFieldPasswordPlaceholder = passwordFields.placeHolderText,
            onFieldPasswordInputChange = viewModel::onTextValueChange,
            onKeyboardKeyDone = { viewModel.onKeyboardKeyDone(context) },

            containsUpperCaseLowerCase = isUppercaseLowerCaseEnabled,
            containsNumber = isNumberEnabled,
            isValidLength = isLengthEnabled,
            upperCaseLowerCaseLabel = passwordFields.upperCaseLowerCaseLabel,
            numberLabel = passwordFields.numberLabel,
            lengthLabel = passwordFields.lengthLabel,

            labelRecovery = passwordFields.recovery,
            isEnabled = isFabEnabled,
            isAvailable = isAvailable,
            navigateToRecoverScreen = {
                viewModel.clickRecoveryScreen()
                navigateToRecoverScreen(viewModel.recoverRoute)
            },
            onNextClick = { viewModel.onNextClick(context) },
            onBack = onBack,

            termsAndPrivacyText = passwordFields.termsAndConditions,
            onClickDetected = {
                // "isTerms" selects the terms page, anything else the privacy policy
                val type = if (it == "isTerms") {
                    // Any value other than "isTerms" falls through to the privacy policy,
                    // including an empty string.
                    TypeLegalInformation.TERMS_CONDITIONS
                } else {
                    TypeLegalInformation.PRIVACY_POLIES
                }

                navigateToLegalInformationScreen(
                    OnBoardingScreens.LegalInformation.createRoute(type)
                )
            },
        )

    }
}

/**
 * Stateless overload that takes every value and callback as a parameter, so it can be rendered in
 * tests without a view model. The window defaults to one remembered from the current
 * configuration. The password field, checklist, recovery link and bottom section are emitted in
 * that order inside one column.
 */
@VisibleForTesting
@Composable
fun PasswordScreen(
    modifier: Modifier = Modifier,

    headingLabel: String,

    textFieldPasswordInput: String,
    textFieldPasswordPlaceholder: String,
    onFieldPasswordInputChange: (String) -> Unit,
    onKeyboardKeyDone: () -> Unit,

    containsUpperCaseLowerCase: Boolean,
    containsNumber: Boolean,
    isValidLength: Boolean,
    upperCaseLowerCaseLabel: String,
    numberLabel: String,
    lengthLabel: String,

    labelRecovery: String,
    isEnabled: Boolean,
    isAvailable: Boolean,
    navigateToRecoverScreen: () -> Unit,
    onNextClick: () -> Unit,
    onBack: () -> Unit,
    termsAndPrivacyText: String,
    onClickDetected: (String) -> Unit,
    window: CmWindow = rememberCmWindow()
) {
    CmBackToolbar(
        onBack = onBack
    )
    // On large windows the content is a centered box of fixed width
    val borderLarge = if (window.isLarge()) Modifier.padding(bottom = margin_ml) else Modifier
    // Worked cases: a large landscape window gives the lg box width, and a large portrait window
    // gives the md box. Any other window adds no width, so the column fills the row.
    val borderSize = if (window.isLarge()) {
        if (window.isLandscape()) {
            Modifier.width(size_onboarding_box_lg)
        } else {
            Modifier.width(size_onboarding_box_md)
        }
    } else {
        Modifier
    }

    // Large windows center the fixed-width column both ways and add bottom padding. Smaller
    // windows place it at the top start.
    Row(
        modifier = modifier
            .padding(margin_xs)
            .fillMaxSize()
            .then(borderLarge),
        horizontalArrangement = if (window.isLarge()) Arrangement.Center else Arrangement.Start,
        verticalAlignment = if (window.isLarge()) Alignment.CenterVertically else Alignment.Top
    ) {
        Column(modifier = modifier.then(borderSize)) {
            PasswordScreenTextFieldContent(
                headingLabel,
                textFieldPasswordPlaceholder,
                textFieldPasswordInput,
                onFieldPasswordInputChange,
                onKeyboardKeyDone
            )

            PasswordConditionsSection(
                isAvailable,
                containsUpperCaseLowerCase,
                containsNumber,
                isValidLength,
                upperCaseLowerCaseLabel,
                numberLabel,
                lengthLabel,
            )

            RecoveryPasswordSection(
                isAvailable,
                labelRecovery,
                navigateToRecoverScreen,
            )

            // On windows that are not large, the bottom section fills the remaining size, so its
            // BottomEnd alignment pushes the terms and next button to the bottom of the screen. On
            // large windows it wraps its content under the other sections.
            PasswordBottomSection(
                modifier = modifier
                    .then(
                        if (window.isLarge().not()) {
                            Modifier.fillMaxSize()
                        } else {
                            Modifier
                        }
                    ),
                isEnabled,
                termsAndPrivacyText,
                onClickDetected,
                onNextClick,
            )
        }
    }
}

@Composable
private fun PasswordScreenTextFieldContent(
    headingLabel: String,

    textFieldPasswordPlaceholder: String,
    textFieldPasswordInput: String,
    onFieldPasswordInputChange: (String) -> Unit,
    onKeyboardKeyDone: () -> Unit
) {
    // The heading text is picked by the caller according to the isAvailable mode.
    Text(
        text = headingLabel,
        color = Color.White,
        style = mobile_heading_md
    )

    // The keyboard shows a Next action, and pressing it calls onKeyboardKeyDone. The test tag lets
    // UI tests find the field.
    CmPasswordEdit(
        modifier = Modifier
            .padding(top = 20.dp)
            .fillMaxWidth()
            .testTag("password_text_field"),
        value = textFieldPasswordInput,
        onValueChange = onFieldPasswordInputChange,
        label = textFieldPasswordPlaceholder,
        imeAction = ImeAction.Next,
        keyboardActions = KeyboardActions(
            onNext = { onKeyboardKeyDone() }
        )
    )
}

@Composable
private fun PasswordConditionsSection(
    isAvailable: Boolean,
    containsUpperCaseLowerCase: Boolean,
    containsNumber: Boolean,
    isValidLength: Boolean,
    upperCaseLowerCaseLabel: String,
    numberLabel: String,
    lengthLabel: String
) {
    // The checklist appears only in define mode. Each row pairs one rule flag with its label, so
    // the icon reflects whether the current input meets that rule.
    if (isAvailable) {
        Spacer(modifier = Modifier.height(16.dp))
        CmIconText(
            containsUpperCaseLowerCase,
            upperCaseLowerCaseLabel
        )
        CmIconText(
            containsNumber,
            numberLabel
        )
        CmIconText(
            isValidLength,
            lengthLabel
        )
    }
}

@Composable
fun RecoveryPasswordSection(
    isAvailable: Boolean,
    labelRecovery: String,
    navigateToRecoverScreen: () -> Unit
) {
    // Shown only when isAvailable is false, the opposite condition of the checklist. Exactly one
    // of the two sections is visible at a time.
    if (isAvailable.not()) {
        TextButton(
            onClick = navigateToRecoverScreen
        ) {
            Text(
                text = labelRecovery,
                color = StyleDictionaryColor.color_neutral_cero,
                style = mobile_paragraph_xs
            )
        }
    }

}

@Composable
private fun PasswordBottomSection(
    modifier: Modifier = Modifier,
    isEnabled: Boolean,
    termsAndPrivacyText: String,
    onClickDetected: (String) -> Unit,
    onNextClick: () -> Unit
) {
    // BottomEnd alignment only has a visible effect when the caller's modifier gives the box more
    // space than its content needs.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.BottomEnd
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // The weight makes the terms text take all the row width left after the button, so
            // long text wraps instead of pushing the button off screen.
            TermsAndPrivacyPolicy(
                modifier = Modifier
                    .weight(1f)
                    .padding(vertical = margin_xs),
                labelTermsAndPrivacy = termsAndPrivacyText,
                onClickDetected = onClickDetected,
            )

            // Enabled state comes from isFabEnabled in the stateful screen. While disabled, taps
            // do not reach onNextClick.
            CmCircularButtonLG(
                modifier = Modifier.testTag("password_confirm_button"),
                onClick = onNextClick,
                enabled = isEnabled,
                iconId = R.drawable.ic_btn_next
            )
        }

    }

}

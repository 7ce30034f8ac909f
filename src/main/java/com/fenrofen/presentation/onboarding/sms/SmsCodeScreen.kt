/*
 * Runs the SMS-code step of onboarding: the view model takes the number from the navigation
 * arguments and holds the code the user types, and the screen draws the toolbar, heading, input
 * and button over it. A tap on the button calls onValidateClick, which hands launchStep both an
 * error mapper and a block. That block logs in, saves the login data and returns the next
 * onboarding step. StepStatus is composed after the form and is given the same view model and the
 * status it exposes.
 */
package com.fenrofen.presentation.onboarding.sms

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.SavedStateHandle
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.data.tasks.LoginTaskMsisdnRepository
import com.fenrofen.domain.sms.SmsCodeErrorHandlerUseCase
import com.fenrofen.domain.usecase.common.NavigationOnBoardingUseCase
import com.fenrofen.domain.usecase.logindata.LoginDataUseCaseImpl
import com.fenrofen.entity.common.Status
import com.fenrofen.presentation.onboarding.StepStatus
import com.fenrofen.presentation.onboarding.StepViewModel
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.margin_sm
import com.fenrofen.ui.view.CmBackToolbar
import com.fenrofen.ui.view.CmEdit
import com.fenrofen.ui.view.CmPrimaryButtonLG
import com.fenrofen.ui.view.HeadingMD
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/** The SMS-code step: the code sent to the number logs it in, or signs it up. */
@HiltViewModel
class SmsCodeValidationViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    apa: ApaMetaDataRepository,
    private val loginTaskMsisdnRepository: LoginTaskMsisdnRepository,
    private val loginDataUseCase: LoginDataUseCaseImpl,
    private val navigationOnBoardingUseCase: NavigationOnBoardingUseCase,
    private val smsCodeErrorHandlerUseCase: SmsCodeErrorHandlerUseCase
) : StepViewModel() {
    /**
     * The number must be in the saved state under "msisdn"; if it is not there, the !! throws as
     * soon as the view model is created.
     */
    private val msisdn: String = savedStateHandle["msisdn"]!!
    val heading = apa.getApaText("sms_heading")
    val hint = apa.getApaText("sms_hint")
    val button = apa.getApaText("sms_button")
    /**
     * Compose state, so the field and the button's enabled flag recompose on each change.
     */
    var code by mutableStateOf("")

    /**
     * Failures in the block are turned into a message by the error handler's getErrorMessage. The
     * steps run in order: log in with the number and code, save the result, then choose the next
     * step. nextStep gets true when req.isLogin is false, so which step comes next depends on
     * whether the number logged in.
     */
    fun onValidateClick() = launchStep(smsCodeErrorHandlerUseCase::getErrorMessage) {
        val req = loginTaskMsisdnRepository.login(msisdn, code)
        loginDataUseCase.saveLoginData(req)
        Status.Success(navigationOnBoardingUseCase.nextStep(!req.isLogin))
    }
}

@Composable
fun SmsCodeScreen(onBack: () -> Unit, viewModel: SmsCodeValidationViewModel = hiltViewModel()) {
    // The step's status, collected as Compose state so StepStatus recomposes when it changes.
    val status by viewModel.status.collectAsState()
    Column(Modifier.fillMaxSize().padding(margin_sm)) {
        CmBackToolbar(onBack)
        HeadingMD(StyleDictionaryColor.color_neutral_cero, viewModel.heading)
        // Each edit is trimmed before it is stored, so " 12 " is kept as "12", and input made only
        // of spaces leaves the code empty and the button disabled.
        CmEdit(viewModel.code, { viewModel.code = it.trim() }, viewModel.hint, KeyboardType.Number)
        // The button is enabled only while the trimmed code is not empty.
        CmPrimaryButtonLG(viewModel.button, viewModel.code.isNotEmpty(), viewModel::onValidateClick, Modifier.fillMaxWidth().padding(top = margin_sm))
    }
    // Composed outside the Column, with the same view model and the current status.
    StepStatus(viewModel, status)
}

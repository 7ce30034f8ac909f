/*
 * Drives the password step for an e-mail passed in the route; isAvailable chooses between defining
 * a new password and entering an existing one. A new password must meet the case, digit and length
 * rules. The texts are read from configuration once, at creation. The typed text lives in one
 * Compose state, and derived states for each rule and for Next follow it. onNextClick sends the
 * login request, saves the returned login data, logs the login and succeeds with the next
 * onboarding step; onNavigate then clears the status and sets hasNavigated.
 */
package com.fenrofen.presentation.onboarding.password

import android.content.Context
import android.os.Bundle
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.managers.request.tasks.LoginByEmailTask
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.data.request
import com.fenrofen.domain.usecase.common.NavigationOnBoardingUseCase
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase
import com.fenrofen.domain.usecase.logindata.LoginDataUseCaseImpl
import com.fenrofen.entity.common.Status
import com.fenrofen.presentation.onboarding.StepViewModel
import com.fenrofen.presentation.onboarding.navigation.OnBoardingScreens
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * The screen's texts, filled in this order from the configuration keys listed in the view model.
 */
data class PasswordFields(
    val headingTextDefinePassword: String,
    val headingTextEnterPassword: String,
    val placeHolderText: String,
    val upperCaseLowerCaseLabel: String,
    val numberLabel: String,
    val lengthLabel: String,
    val recovery: String,
    val termsAndConditions: String
)

/**
 * The password step of an e-mail: an available e-mail defines a password that meets the rules and
 * signs up, one that names an account enters its password and signs in.
 */
@HiltViewModel
class PasswordViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val apa: ApaMetaDataRepository,
    private val requestMusicManager: RequestMusicManager,
    private val loginDataUseCase: LoginDataUseCaseImpl,
    private val navigationOnBoardingUseCase: NavigationOnBoardingUseCase,
    private val firebaseEngagementUseCase: FirebaseEngagementUseCase
) : StepViewModel() {
    /**
     * Required route argument; a missing one throws when the view model is created.
     */
    private val email: String = savedStateHandle["email"]!!
    /**
     * Route arguments arrive as strings; toBoolean gives true only for "true" in any letter case,
     * and false for null or anything else.
     */
    val isAvailable = savedStateHandle.get<String>("isAvailable").toBoolean()
    val passwordFields = PasswordFields(
        apa.getApaText("password_define_heading"), apa.getApaText("password_enter_heading"), apa.getApaText("password_placeholder"),
        apa.getApaText("password_rule_case"), apa.getApaText("password_rule_number"), apa.getApaText("password_rule_length"),
        apa.getApaText("password_recovery"), apa.getApaText("terms_and_privacy_text")
    )
    val recoverRoute = OnBoardingScreens.Recover.createRoute(email)

    private val text = mutableStateOf("")
    val textFieldValue: State<String> = text
    /**
     * Needs both cases: Abcdefg1 passes, while abcdefg1 fails for lack of an uppercase letter.
     */
    val isUppercaseLowerCaseEnabled = derivedStateOf { text.value.any { it.isUpperCase() } && text.value.any { it.isLowerCase() } }
    val isNumberEnabled = derivedStateOf { text.value.any { it.isDigit() } }
    /**
     * Counts characters: 7 fail and 8 pass.
     */
    val isLengthEnabled = derivedStateOf { text.value.length >= MIN_LENGTH }

    /** A new password must meet every rule; an account's password only has to be entered. */
    val isFabEnabled = derivedStateOf {
        // A user defining a password enables Next with Secret12; a user entering one enables it
        // with any non-empty text.
        if (isAvailable) isUppercaseLowerCaseEnabled.value && isNumberEnabled.value && isLengthEnabled.value else text.value.isNotEmpty()
    }
    /**
     * Set by onNavigate, reset by initializeViewModel, and exposed read-only as hasNavigated.
     */
    private val navigated = mutableStateOf(false)
    val hasNavigated: State<Boolean> = navigated

    fun initializeViewModel() {
        // Clears the flag so a new navigation can be noticed.
        navigated.value = false
    }

    fun sendScreenName(context: Context) = firebaseEngagementUseCase.sendScreen(context, if (isAvailable) "define_password" else "enter_password")

    /**
     * Clears the status through the base class first, then records that navigation happened.
     */
    override fun onNavigate() {
        super.onNavigate()
        navigated.value = true
    }

    fun onTextValueChange(value: String) {
        text.value = value
    }

    fun onKeyboardKeyDone(context: Context) {
        // The keyboard's done action submits only when Next would be enabled.
        if (isFabEnabled.value) onNextClick(context)
    }

    fun clickRecoveryScreen() = firebaseEngagementUseCase.sendEvent("password_recovery", Bundle())

    /**
     * Goes through StepViewModel: Loading, then either Success with the next step or an Error
     * whose text getErrorText builds from the exception.
     */
    fun onNextClick(context: Context) = launchStep(apa::getErrorText) {
        // The application context is passed, so the request does not hold the calling screen's
        // context.
        val req = requestMusicManager.request(LoginByEmailTask(context.applicationContext, email, text.value, isAvailable))
        // The login data is saved before the login is logged and before Success is returned.
        loginDataUseCase.saveLoginData(req)
        firebaseEngagementUseCase.sendEventLogin("correo electronico")
        // nextStep gets the negation of req.isLogin, so it receives true when the response is not
        // a login.
        Status.Success(navigationOnBoardingUseCase.nextStep(!req.isLogin))
    }

    companion object {
        /**
         * The lowest length that isLengthEnabled accepts.
         */
        const val MIN_LENGTH = 8
    }
}

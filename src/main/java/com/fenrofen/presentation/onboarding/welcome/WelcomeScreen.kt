/*
 * Drives the onboarding landing. The e-mail and mobile buttons only call navigate with a route
 * from OnBoardingScreens and do no work of their own. The Facebook button starts a login in the
 * view model through launchStep, using the activity's result registry owner. StepStatus is
 * composed after the buttons and shows the status that this login produces.
 */
package com.fenrofen.presentation.onboarding.welcome

import androidx.activity.compose.LocalActivityResultRegistryOwner
import androidx.activity.result.ActivityResultRegistryOwner
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import com.fenrofen.domain.mobile.FacebookAuthUseCase
import com.fenrofen.domain.usecase.onboarding.welcome.WelcomeUseCase
import com.fenrofen.presentation.onboarding.StepStatus
import com.fenrofen.presentation.onboarding.StepViewModel
import com.fenrofen.presentation.onboarding.navigation.OnBoardingScreens
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.margin_sm
import com.fenrofen.ui.view.CmOutlinedDarkButtonLg
import com.fenrofen.ui.view.CmPrimaryButtonLG
import com.fenrofen.ui.view.HeadingMD
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/** The landing: sign in or sign up with an e-mail, a mobile number or Facebook. */
@HiltViewModel
class WelcomeViewModel @Inject constructor(welcomeUseCase: WelcomeUseCase, private val facebookAuthUseCase: FacebookAuthUseCase) : StepViewModel() {
    /**
     * Read once, when the view model is built; the screen draws the title and button labels from
     * it.
     */
    val fields = welcomeUseCase.fields()

    /**
     * facebookAuthUseCase.login(owner) is called at the moment of the click, and what it returns
     * is passed to launchStep.
     */
    fun onFacebookClick(owner: ActivityResultRegistryOwner) = launchStep(facebookAuthUseCase.login(owner))
}

@Composable
fun WelcomeScreen(navigate: (String) -> Unit, viewModel: WelcomeViewModel = hiltViewModel()) {
    val status by viewModel.status.collectAsState()
    // Throws if the composition has no activity result registry owner. It is read here so the
    // Facebook click can pass it down to the view model.
    val owner = LocalActivityResultRegistryOwner.current!!
    val fields = viewModel.fields
    Column(Modifier.fillMaxSize().padding(margin_sm), verticalArrangement = Arrangement.spacedBy(margin_sm)) {
        HeadingMD(StyleDictionaryColor.color_neutral_cero, fields.title)
        // The e-mail button is always enabled.
        CmPrimaryButtonLG(fields.email, true, { navigate(OnBoardingScreens.Email.route) }, Modifier.fillMaxWidth())
        CmOutlinedDarkButtonLg(Modifier.fillMaxWidth(), fields.mobile) { navigate(OnBoardingScreens.Mobile.route) }
        CmOutlinedDarkButtonLg(Modifier.fillMaxWidth(), fields.facebook) { viewModel.onFacebookClick(owner) }
    }
    StepStatus(viewModel, status)
}

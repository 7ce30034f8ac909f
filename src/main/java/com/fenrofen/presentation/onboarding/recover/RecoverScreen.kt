/*
 * Asks the server to send recovery for the route's e-mail and, once it is sent, shows the sent
 * text in place of the e-mail. The view model's status is the only state. A Success carrying a
 * String marks the request as done, which both swaps the text and disables the button. Loading and
 * errors still go through StepStatus, and a success only updates this page.
 */
package com.fenrofen.presentation.onboarding.recover

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.SavedStateHandle
import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.managers.request.tasks.AccountTask
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.data.request
import com.fenrofen.entity.common.Status
import com.fenrofen.presentation.onboarding.StepStatus
import com.fenrofen.presentation.onboarding.StepViewModel
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.margin_sm
import com.fenrofen.ui.view.CmBackToolbar
import com.fenrofen.ui.view.CmPrimaryButtonLG
import com.fenrofen.ui.view.HeadingMD
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/** Password recovery: the server sends the account's e-mail a link that logs it in (the app opens it). */
@HiltViewModel
class RecoverViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val context: Context,
    private val apa: ApaMetaDataRepository,
    private val requestMusicManager: RequestMusicManager
) : StepViewModel() {
    /**
     * Required route argument; a missing one throws when the view model is created.
     */
    val email: String = savedStateHandle["email"]!!
    val heading = apa.getApaText("recover_heading")
    val button = apa.getApaText("recover_button")

    /** Succeeds with the text that tells the link was sent. */
    fun onSendClick() = launchStep(apa::getErrorText) {
        // The response is not inspected; any exception becomes an Error status through
        // getErrorText.
        requestMusicManager.request(AccountTask(context, "recover", mapOf("email" to email)))
        Status.Success(apa.getApaText("recover_sent"))
    }
}

@Composable
fun RecoverScreen(onBack: () -> Unit, viewModel: RecoverViewModel = hiltViewModel()) {
    val status by viewModel.status.collectAsState()
    // Only a Success whose data is a String counts as sent; Loading, Error or null leave sent
    // null.
    val sent = (status as? Status.Success)?.data as? String
    Column(Modifier.fillMaxSize().padding(margin_sm)) {
        CmBackToolbar(onBack)
        HeadingMD(StyleDictionaryColor.color_neutral_cero, viewModel.heading)
        Text(sent ?: viewModel.email, color = StyleDictionaryColor.color_neutral_cero)
        // Enabled only until the sent text arrives; after an error, sent is still null, so the
        // button stays enabled for another try.
        CmPrimaryButtonLG(viewModel.button, sent == null, viewModel::onSendClick, Modifier.fillMaxWidth().padding(top = margin_sm))
    }
    // A String Success is not a navigation event, so StepStatus leaves it in status and the page
    // keeps showing it; no onRoute is passed.
    StepStatus(viewModel, status)
}

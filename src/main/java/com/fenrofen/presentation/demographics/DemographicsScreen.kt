/*
 * Collects a name and a born date and sends them to the account. The view model holds the texts
 * and both inputs as Compose state, so each edit recomposes the form and re-checks isValid. Saving
 * runs through the base step launcher and ends in a status naming the next onboarding step, which
 * the screen passes to StepStatus.
 */
package com.fenrofen.presentation.demographics

import android.content.Context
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
import androidx.hilt.navigation.compose.hiltViewModel
import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.managers.request.tasks.AccountTask
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.data.request
import com.fenrofen.domain.usecase.common.NavigationOnBoardingUseCase
import com.fenrofen.entity.common.Status
import com.fenrofen.presentation.onboarding.StepStatus
import com.fenrofen.presentation.onboarding.StepViewModel
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.margin_sm
import com.fenrofen.ui.view.CmEdit
import com.fenrofen.ui.view.CmPrimaryButtonLG
import com.fenrofen.ui.view.HeadingMD
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/** A new account tells its name and born date (YYYY-MM-DD), then goes on with the onboarding. */
@HiltViewModel
class DemographicsViewModel @Inject constructor(
    private val context: Context,
    private val apa: ApaMetaDataRepository,
    private val requestMusicManager: RequestMusicManager,
    private val navigationOnBoardingUseCase: NavigationOnBoardingUseCase
) : StepViewModel() {
    val heading = apa.getApaText("demographics_heading")
    val nameHint = apa.getApaText("demographics_name")
    val bornDateHint = apa.getApaText("demographics_born_date")
    val button = apa.getApaText("title_btn_salvar")
    var name by mutableStateOf("")
    var bornDate by mutableStateOf("")
    /**
     * Checks shape only, on the whole string: 1990-05-17 and 2024-13-45 both pass, while 1990-5-17
     * fails.
     */
    val isValid get() = name.isNotBlank() && bornDate.matches(Regex("\\d{4}-\\d{2}-\\d{2}"))

    /**
     * The account request comes first. If it throws, nextStep is never reached, and the failure is
     * turned into text by apa.getErrorText.
     */
    fun onSaveClick() = launchStep(apa::getErrorText) {
        // The name is trimmed here; the date is already trimmed as it is typed.
        requestMusicManager.request(AccountTask(context, "demographics", mapOf("name" to name.trim(), "born_date" to bornDate)))
        Status.Success(navigationOnBoardingUseCase.nextStep(false))
    }
}

@Composable
fun DemographicsScreen(viewModel: DemographicsViewModel = hiltViewModel()) {
    val status by viewModel.status.collectAsState()
    Column(Modifier.fillMaxSize().padding(margin_sm)) {
        HeadingMD(StyleDictionaryColor.color_neutral_cero, viewModel.heading)
        CmEdit(viewModel.name, { viewModel.name = it }, viewModel.nameHint)
        // Spaces are dropped on every edit, so the regex never sees leading or trailing blanks.
        CmEdit(viewModel.bornDate, { viewModel.bornDate = it.trim() }, viewModel.bornDateHint)
        // The button gets isValid as it stands at this composition.
        CmPrimaryButtonLG(viewModel.button, viewModel.isValid, viewModel::onSaveClick, Modifier.fillMaxWidth().padding(top = margin_sm))
    }
    // Hands the collected step status to StepStatus.
    StepStatus(viewModel, status)
}

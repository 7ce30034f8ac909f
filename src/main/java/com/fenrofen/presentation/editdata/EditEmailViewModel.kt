/*
 * Checks and saves a new e-mail for the account. Each edit re-runs the validator into isValid.
 * Saving sends the address, reads the profile back and stores it in shared preferences. It then
 * publishes either the profile's e-mail or an error text through result.
 */
package com.fenrofen.presentation.editdata

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.managers.request.tasks.AccountTask
import com.alrarix.managers.request.tasks.ProfileDetailTask
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.data.request
import com.fenrofen.domain.usecase.editemail.EmailEvaluatorUseCase
import com.fenrofen.domain.usecase.editemail.EmailLabelUseCase
import com.fenrofen.entity.common.Status
import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/** A new e-mail for the account: its format checked, saved on the server, then the profile read again. */
@HiltViewModel
class EditEmailViewModel @Inject constructor(
    private val context: Context,
    private val apa: ApaMetaDataRepository,
    private val emailLabelUseCase: EmailLabelUseCase,
    private val emailEvaluatorUseCase: EmailEvaluatorUseCase,
    private val requestMusicManager: RequestMusicManager
) : ViewModel() {
    val heading get() = emailLabelUseCase.headingText()
    val hint get() = emailLabelUseCase.hintText()
    val button get() = emailLabelUseCase.buttonText()
    /**
     * Starts false, so nothing counts as valid until the validator first emits.
     */
    val isValid = MutableLiveData(false)

    /** The saved e-mail, or the text of the failure. */
    val result = MutableLiveData<Status<String>>()

    fun onEmailChange(email: String) {
        // Each change starts another collection of the validator's flow on the trimmed text, and
        // every value it emits lands in isValid.
        viewModelScope.launch { emailEvaluatorUseCase.validateText(email.trim()).collect { isValid.value = it } }
    }

    fun save(email: String) {
        viewModelScope.launch {
            result.value = try {
                requestMusicManager.request(AccountTask(context, "email", mapOf("email" to email.trim())))
                // The profile is read only after the update succeeds, so the stored profile
                // reflects the server's copy.
                val user = requestMusicManager.request(ProfileDetailTask(context))
                user.saveSharedPreference(context)
                // The e-mail reported is the profile's, not the typed one.
                Status.Success(user.email)
            } catch (e: Exception) {
                // A failure in either request, or while saving the profile, yields the error text.
                Status.Error(apa.getErrorText(e))
            }
        }
    }
}

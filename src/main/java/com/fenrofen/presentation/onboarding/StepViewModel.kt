package com.fenrofen.presentation.onboarding

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenrofen.entity.common.NavigateOnBoardingFlowEvent
import com.fenrofen.entity.common.Status
import com.fenrofen.entity.common.handleResultNavigation
import com.fenrofen.ui.view.CmLoader
import com.fenrofen.utils.SnackbarState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

/** A step of the onboarding: the status of its last action, kept until the screen has acted on it. */
abstract class StepViewModel : ViewModel() {
    private val _status = MutableStateFlow<Status<Any>?>(null)
    val status: StateFlow<Status<Any>?> = _status

    open fun onNavigate() {
        _status.value = null
    }

    protected fun launchStep(action: Flow<Status<Any>>) {
        viewModelScope.launch { action.collect { _status.value = it } }
    }

    /** Runs an action: loading, then its result, or the text of its failure. */
    protected fun launchStep(errorText: (Exception) -> String, action: suspend () -> Status<Any>) = launchStep(flow {
        emit(Status.Loading)
        emit(try { action() } catch (e: Exception) { Status.Error(errorText(e)) })
    })
}

/** What a step's screen does with its status: a loader, an error's snackbar, a route, or the next screen of a sign-in. */
@Composable
fun StepStatus(viewModel: StepViewModel, status: Status<Any>?, onRoute: (String) -> Unit = {}) {
    val context = LocalContext.current
    val delegate = LocalComponentsDelegate.current
    when (status) {
        is Status.Loading -> CmLoader()
        is Status.Error -> LaunchedEffect(status) { delegate.showSnackbar(SnackbarState.ERROR, status.message) }
        is Status.Navigate -> LaunchedEffect(status) {
            viewModel.onNavigate()
            onRoute(status.route)
        }
        is Status.Success -> (status.data as? NavigateOnBoardingFlowEvent)?.let { event ->
            LaunchedEffect(status) {
                viewModel.onNavigate()
                handleResultNavigation(event, context)
            }
        }
        null -> {}
    }
}

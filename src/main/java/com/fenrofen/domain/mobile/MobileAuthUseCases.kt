package com.fenrofen.domain.mobile

import androidx.activity.result.ActivityResultRegistryOwner
import com.fenrofen.entity.common.NavigateOnBoardingFlowEvent
import com.fenrofen.entity.common.Status
import kotlinx.coroutines.flow.Flow

data class MobileFields(val heading: String, val hint: String, val button: String, val terms: String)

interface MobileAuthInitUseCase {
    fun initializeTexts(): MobileFields
}

/** The mobile step's button: sends the SMS code to the number and leads to the code step. */
interface MobileAuthButtonClickUseCase {
    fun handleButtonClick(number: String, countryCode: String): Flow<Status<String>>
}

interface FacebookAuthUseCase {
    fun login(owner: ActivityResultRegistryOwner): Flow<Status<NavigateOnBoardingFlowEvent>>
}

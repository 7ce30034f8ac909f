package com.fenrofen.domain.usecase.common.analytics

import android.content.Context
import com.alrarix.repository.EngagementRepositoryImpl

/** A login as the engagement services see it: the user's properties, push identity and the login event. */
class EngagementUseCase(private val context: Context) {
    fun onLoginSuccess(method: String) {
        EngagementRepositoryImpl.setUserProperties(context)
        EngagementRepositoryImpl.addSalesForceToken(context)
        EngagementRepositoryImpl.sendLoginSuccessEvent(context, method)
    }
}

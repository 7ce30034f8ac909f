package com.fenrofen.domain.usecase.common

import com.alrarix.linkfire.model.Linkfire

/** Credits the campaign links with an interaction. */
interface LinkFireUseCase {
    fun validateIsLinkfireEnabled(linkfire: Linkfire)
}

/** The app's state that use cases read. */
interface UtilUseCase {
    fun isOffline(): Boolean
    fun getUserId(): String?
}

/** The texts of failures shown to the user. */
interface ErrorDialogLabelUseCase {
    fun getErrorText(e: Throwable): String
}

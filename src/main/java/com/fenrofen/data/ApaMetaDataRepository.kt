package com.fenrofen.data

import com.alrarix.managers.ApaManager
import com.alrarix.models.exceptions.CustomNetworkException
import com.alrarix.models.exceptions.InvalidTokenException
import com.fenrofen.domain.usecase.common.ErrorDialogLabelUseCase

/** The texts and links of the remote configuration in use. */
class ApaMetaDataRepository : ErrorDialogLabelUseCase {
    /** The text under key; the key itself when the configuration has none. */
    fun getApaText(key: String): String = ApaManager.getInstance().metadata.getString(key, key)

    /** The text of a failure: the server's reason for refusing, no connection, or the service's general error. */
    override fun getErrorText(e: Throwable): String = getApaText(
        when (e) {
            is InvalidTokenException -> e.message ?: GENERAL_ERROR_KEY
            is CustomNetworkException -> "dialog_disconected_message"
            else -> GENERAL_ERROR_KEY
        }
    )

    /** The link to the store's claims book, when it has one. */
    fun getClaimsUrl(): String? = ApaManager.getInstance().metadata.getString("book_claims_url")

    companion object {
        const val GENERAL_ERROR_KEY = "GENERAL_SERVICE_ERROR"
    }
}

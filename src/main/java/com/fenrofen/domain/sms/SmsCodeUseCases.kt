package com.fenrofen.domain.sms

import android.content.Context
import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.managers.request.tasks.AccountTask
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.data.request

/** Has the server send a login code by SMS to a phone number; the server makes and keeps it. */
class SmsCodeUseCase(private val context: Context, private val requestMusicManager: RequestMusicManager) {
    suspend fun sendCode(msisdn: String) {
        requestMusicManager.request(AccountTask(context, "sms/send", mapOf("msisdn" to msisdn)))
    }
}

/** The text of a failed SMS step: a wrong code, no connection, or the service's error. */
class SmsCodeErrorHandlerUseCase(private val apa: ApaMetaDataRepository) {
    fun getErrorMessage(e: Throwable) = apa.getErrorText(e)
}

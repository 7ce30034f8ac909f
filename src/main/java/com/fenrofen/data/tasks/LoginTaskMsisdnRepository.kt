package com.fenrofen.data.tasks

import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.managers.request.tasks.LoginByMSISDNTask
import com.draralor.imk.model.Reqs.LoginRegisterReq
import com.fenrofen.data.request

/** Logs in with a phone number and the SMS code sent to it. */
class LoginTaskMsisdnRepository(private val loginTask: LoginByMSISDNTask, private val musicManager: RequestMusicManager) {
    suspend fun login(msisdn: String, code: String): LoginRegisterReq {
        loginTask.setMsisdn(msisdn)
        loginTask.setCode(code)
        return musicManager.request(loginTask)
    }
}

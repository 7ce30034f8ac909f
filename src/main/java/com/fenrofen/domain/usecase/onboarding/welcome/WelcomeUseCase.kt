package com.fenrofen.domain.usecase.onboarding.welcome

import com.fenrofen.data.ApaMetaDataRepository

data class WelcomeFields(val title: String, val email: String, val mobile: String, val facebook: String)

/** The landing's texts: its title and the ways to sign in or sign up. */
class WelcomeUseCase(private val apa: ApaMetaDataRepository) {
    fun fields() = WelcomeFields(apa.getApaText("welcome_title"), apa.getApaText("welcome_email"), apa.getApaText("welcome_mobile"), apa.getApaText("welcome_facebook"))
}

package com.fenrofen.entity.legal

/** The legal texts, each under its configuration key. */
enum class TypeLegalInformation(val key: String) {
    TERMS_CONDITIONS("legal_terms_text"),
    PRIVACY_POLIES("legal_privacy_text")
}

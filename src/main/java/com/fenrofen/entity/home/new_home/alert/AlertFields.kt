/*
 * Parcelable holder for an alert's texts; title, subtitle and primary button default to empty
 * strings, the other three fields to null.
 */
package com.fenrofen.entity.home.new_home.alert

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class AlertFields(
    val titleText: String = "",
    val subtitleText: String = "",
    val btnPrimary: String = "",
    val btnSecondary: String? = null,
    val informationText: String? = null,
    val userDataText: String? = null,

    ): Parcelable

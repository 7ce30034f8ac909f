/*
 * Closed set of four states; only Retry carries data, the error dialog fields, while the others
 * are singleton objects.
 */
package com.fenrofen.entity.home.new_home.alert

import com.fenrofen.entity.common.ErrorDialogFields

sealed class HeaderEnrichmentStatus {
    object Loading : HeaderEnrichmentStatus()

    data class Retry(val errorFields: ErrorDialogFields) : HeaderEnrichmentStatus()

    object RefreshUI : HeaderEnrichmentStatus()

    object Success : HeaderEnrichmentStatus()

}

package com.fenrofen.entity.common

/** Where a step of a screen stands: working, done with a result, going to a route, or failed with a text to show. */
sealed class Status<out T> {
    object Loading : Status<Nothing>()
    data class Success<T>(val data: T) : Status<T>()
    data class Navigate(val route: String) : Status<Nothing>()
    data class Error(val message: String) : Status<Nothing>()
}

/*
 * A closed set of four singleton cases, so a `when` over it can be exhaustive without an else
 * branch.
 */
package com.fenrofen.entity.deleteaccount

sealed interface KindSubscription {
    object With : KindSubscription

    object WithItunes : KindSubscription

    object Without : KindSubscription

    object None : KindSubscription
}

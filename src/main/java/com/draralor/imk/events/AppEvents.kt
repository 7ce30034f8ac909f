package com.draralor.imk.events

import com.draralor.imk.model.MySubscription

/** A download waits for Wi-Fi because of the user's network setting. */
class CanNotDownloadEvent

/** Offline, the player reached content that is not stored. */
class EndedCacheEvent

/** The title on air of the radio playing changed. */
class RadioMetadataChange

/** A free user started a radio: the predictive upsell. */
class RadioPredictiveDialog

/** The user's subscription changed. */
class MySubscriptionUpdateEvent(val mySubscription: MySubscription)

/** The ticker above the player changed height. */
class UpdateSnackBarPosition(val tickerHeight: Float)

/** The user cancelled a plan or an add-on. */
class CancelPlan

package com.alrarix.events

import com.alrarix.models.Radio

/** Upsell triggers of the free plan's rules. */
class AtPlayFreePlaylistEvent
class AtPlayPremiumEvent
class AtSixFreeSongsEvent
class AtThreeNonFreeSongsEvent

/** The content asked for may not be played. */
class DmcaNotAvailableEvent

/** A station chosen in a list; option 0 plays it. */
class SelectedStationEvent(
    val selectedStation: Radio,
    val eventOption: Int = 0,
    val isDialogZeroPreviuosly: Boolean = false,
    val isExpandPlayer: Boolean = false,
)

/** Another device of the account plays: the message to show, or empty when it stopped. */
class SinglePlayEvent(val message: String?, val imageRes: Int = 0)

/** The free plan's skips are running out: one left (first warning) or none. */
class SnackBarWarningEvent(val isFirstWarning: Boolean)

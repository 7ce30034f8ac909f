package com.alrarix.events

/** The artist page's shuffle button was tapped: its tracks tab plays the artist's tracks shuffled. */
class ShuffleClickEvent(val artistId: String)

/** A free user may only shuffle the artist's tracks: the page points at its shuffle button. */
class ShuffleOnlyEvent(val artistId: String)

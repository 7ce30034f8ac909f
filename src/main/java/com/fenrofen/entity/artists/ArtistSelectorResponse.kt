package com.fenrofen.entity.artists

import com.fenrofen.entity.common.NavigateOnBoardingFlowEvent

/** What the artist picker leads to once the user skips or goes on. */
data class ArtistSelectorResponse(val event: NavigateOnBoardingFlowEvent)

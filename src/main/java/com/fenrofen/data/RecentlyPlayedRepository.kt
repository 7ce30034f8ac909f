package com.fenrofen.data

/** What the user played last. */
interface RecentlyPlayedRepository : com.alrarix.recently_played.RecentlyPlayedRepository

/*
 * Converts playlist types between text and numeric codes; 2 and 4 both give "user", but "user"
 * gives back 4, and unknown text gives 0.
 */
package com.alrarix.models.util

object PlaylistModelUtil {
    @JvmStatic
    fun getTypePlaylist(playListType: String?): Int = when {
        playListType.isNullOrEmpty() -> 0
        else -> when (playListType) {
            "system" -> 3
            "free" -> 5
            "user" -> 4
            else -> 0
        }
    }

    @JvmStatic
    fun getTypePlaylist(playListType: Int): String = when (playListType) {
        3 -> "system"
        5 -> "free"
        2, 4 -> "user"
        else -> "unknown"
    }
}

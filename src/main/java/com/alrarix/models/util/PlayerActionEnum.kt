/*
 * Lists the player controls, from play and pause to timer, share and favorite.
 */
package com.alrarix.models.util

enum class PlayerActionEnum {
    PLAY,
    PAUSE,
    NEXT,
    PREVIOUS,
    FORWARD,
    SPEED,
    TIMER,
    SHARE,
    STREAMING,
    FAVORITE,
    SHUFFLE,
    REPEAT,
    BACKWARD
}

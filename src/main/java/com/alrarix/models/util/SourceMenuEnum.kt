/*
 * Names the screen an action came from, each with its display text.
 */
package com.alrarix.models.util

enum class SourceMenuEnum(val value: String) {
    CONTEXTUAL_MENU("menu contextual"), PLAYER("reproductor"), DETAIL_CONTENT("detalle del contenido")
}

/*
 * Wraps an optional Compose color in a holder whose equality and hash code depend only on that
 * color, so holders with equal colors compare equal.
 */
package app.article.mapper

import androidx.compose.ui.graphics.Color

class ImageLoaderColor(val color: Color? = null) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ImageLoaderColor) return false

        if (color != other.color) return false

        return true
    }

    override fun hashCode(): Int {
        // A null color hashes to 0, which agrees with equals treating two null-color holders as
        // equal.
        return color?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "CoilImageLoaderColor(backgroundColor=$color)"
    }

}

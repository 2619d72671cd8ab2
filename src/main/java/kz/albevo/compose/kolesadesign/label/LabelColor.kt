/*
 * Defines the color pairs a label is drawn with: a background fill and a tint that LabelContent
 * copies into its text color. Five named presets live in the companion object, built from the
 * design color extensions on Color, so callers pick a preset rather than mixing colors.
 */
package kz.albevo.compose.kolesadesign.label

import androidx.compose.ui.graphics.Color
import kz.albevo.compose.kolesadesign.extensions.colors.torvilioBlackPrimary
import kz.albevo.compose.kolesadesign.extensions.colors.torvilioGreen
import kz.albevo.compose.kolesadesign.extensions.colors.torvilioPrimaryYellow
import kz.albevo.compose.kolesadesign.extensions.colors.torvilioRed
import kz.albevo.compose.kolesadesign.extensions.colors.torvilioTextPrimary
import kz.albevo.compose.kolesadesign.extensions.colors.yellowLight

/**
 * Being a data class, two instances with the same background and tint are equal, even if one is a
 * preset and the other is built by hand.
 */
data class LabelColor(
    val backgroundColor: Color,
    val tintColor: Color
) {
    companion object {
        val Yellow = LabelColor(
            backgroundColor = Color.torvilioPrimaryYellow,
            tintColor = Color.torvilioTextPrimary
        )
        val YellowLight = LabelColor(
            backgroundColor = Color.yellowLight,
            tintColor = Color.torvilioTextPrimary
        )
        /**
         * The dark and saturated backgrounds (Black, Green, Red) pair with a white tint, while
         * both yellow presets use the primary text color.
         */
        val Black = LabelColor(
            backgroundColor = Color.torvilioBlackPrimary,
            tintColor = Color.White
        )
        val Green = LabelColor(
            backgroundColor = Color.torvilioGreen,
            tintColor = Color.White
        )
        val Red = LabelColor(
            backgroundColor = Color.torvilioRed,
            tintColor = Color.White
        )
    }
}

/*
 * Describes what a label shows: its text, its LabelColor, and a TextStyle that each variant
 * derives itself. Every variant sets the style's text color from labelColor.tintColor, so the text
 * color follows the chosen preset.
 */
package kz.albevo.compose.kolesadesign.label

import androidx.annotation.DrawableRes
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

sealed interface LabelContent {
    val text: String
    val textStyle: TextStyle
    val labelColor: LabelColor

    /**
     * Icon also carries a drawable resource id; the annotation lets lint reject ids that are not
     * drawables.
     */
    data class Icon(
        override val text: String,
        @DrawableRes val iconRes: Int,
        override val labelColor: LabelColor
    ) : LabelContent {
        /**
         * Declared in the body, not the constructor, so it is left out of equals and hashCode, and
         * copy rebuilds it from the new labelColor.
         */
        override val textStyle = TextStyle(
            color = labelColor.tintColor,
            fontSize = 13.sp,
            lineHeight = 20.sp,
            fontWeight = FontWeight.Normal,
        )
    }

    /**
     * Small is the only variant with tighter metrics: 12sp text on a 15sp line, against 13sp on
     * 20sp for the others.
     */
    data class Small(
        override val text: String,
        override val labelColor: LabelColor
    ) : LabelContent {
        override val textStyle = TextStyle(
            color = labelColor.tintColor,
            fontSize = 12.sp,
            lineHeight = 15.sp,
            fontWeight = FontWeight.Normal,
        )
    }

    /**
     * Big has the same text metrics as Icon and differs from it only by having no icon.
     */
    data class Big(
        override val text: String,
        override val labelColor: LabelColor
    ) : LabelContent {
        override val textStyle = TextStyle(
            color = labelColor.tintColor,
            fontSize = 13.sp,
            lineHeight = 20.sp,
            fontWeight = FontWeight.Normal,
        )
    }
}

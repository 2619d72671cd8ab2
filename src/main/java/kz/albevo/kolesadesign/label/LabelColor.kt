/*
 * Maps an integer color type to a resolved pair of colors for a label: a background and a tint for
 * text and icon. LabelView passes its labelColor attribute here and uses its separate color
 * attributes when the result is null.
 */
package kz.albevo.kolesadesign.label

import android.content.Context
import kz.albevo.kolesadesign.R
import kz.albevo.sdk.util.extension.getColorCompat

data class LabelColor(
        val backgroundColor: Int,
        val tintColor: Int
) {
    companion object {
        private const val YELLOW = 0
        private const val YELLOW_LIGHT = 1
        private const val BLACK = 2
        private const val GREEN = 3
        private const val RED = 4

        /**
         * Both colors are resolved through the given context on every call, so the result follows
         * that context's theme and configuration. Any value outside 0..4 returns null, including
         * the -1 that LabelView passes when the attribute is missing.
         */
        fun forType(colorType: Int, context: Context): LabelColor? {
            return when (colorType) {
                YELLOW -> LabelColor(
                        backgroundColor = context.getColorCompat(R.color.yellow_primary),
                        tintColor = context.getColorCompat(R.color.text_primary)
                )
                YELLOW_LIGHT -> LabelColor(
                        backgroundColor = context.getColorCompat(R.color.yellow_lightest),
                        tintColor = context.getColorCompat(R.color.text_primary)
                )
                BLACK -> LabelColor(
                        backgroundColor = context.getColorCompat(R.color.torvilio_black),
                        tintColor = context.getColorCompat(R.color.white)
                )
                GREEN -> LabelColor(
                        backgroundColor = context.getColorCompat(R.color.green),
                        tintColor = context.getColorCompat(R.color.white)
                )
                RED -> LabelColor(
                        backgroundColor = context.getColorCompat(R.color.red),
                        tintColor = context.getColorCompat(R.color.white)
                )
                else -> null
            }
        }
    }
}

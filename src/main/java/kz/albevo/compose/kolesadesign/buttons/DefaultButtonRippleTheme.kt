package kz.albevo.compose.kolesadesign.buttons

import androidx.compose.material.MaterialTheme
import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.material.ripple.RippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Ripple colour comes from the caller instead of the content colour, and the light or dark choice
 * follows the current MaterialTheme.
 */
class DefaultButtonRippleTheme(
    private val rippleColor: Color
) : RippleTheme {

    @Composable
    override fun defaultColor(): Color =
        RippleTheme.defaultRippleColor(
            rippleColor,
            MaterialTheme.colors.isLight
        )

    @Composable
    override fun rippleAlpha(): RippleAlpha =
        RippleTheme.defaultRippleAlpha(
            rippleColor.copy(alpha = 0.88f),
            MaterialTheme.colors.isLight
        )
}

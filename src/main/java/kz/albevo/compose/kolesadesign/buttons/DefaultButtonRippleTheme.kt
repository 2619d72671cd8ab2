package kz.albevo.compose.kolesadesign.buttons

import androidx.compose.material.MaterialTheme
import androidx.compose.material.RippleConfiguration
import androidx.compose.material.RippleDefaults
import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Ripple colour comes from the caller instead of the content colour, and the light or dark choice
 * follows the current MaterialTheme. Provided through LocalRippleConfiguration as [configuration].
 */
class DefaultButtonRippleTheme(
    private val rippleColor: Color
) {

    @Composable
    fun defaultColor(): Color =
        RippleDefaults.rippleColor(
            rippleColor,
            MaterialTheme.colors.isLight
        )

    @Composable
    fun rippleAlpha(): RippleAlpha =
        RippleDefaults.rippleAlpha(
            rippleColor.copy(alpha = 0.88f),
            MaterialTheme.colors.isLight
        )

    @Composable
    fun configuration(): RippleConfiguration =
        RippleConfiguration(
            color = defaultColor(),
            rippleAlpha = rippleAlpha()
        )
}

package kz.albevo.compose.kolesadesign.extensions.colors

import androidx.compose.material.Colors
import androidx.compose.material.lightColors
import androidx.compose.ui.graphics.Color

/**
 * Colours of the design system, read as Color.torvilioPrimaryBlue and so on. The "60"/"40" suffix
 * is the opacity in percent of the colour it is named after.
 */
val Color.Companion.torvilioPrimaryBlue: Color get() = Color(0xFF1E88E5)

val Color.Companion.torvilioPrimaryBluePressed: Color get() = Color(0xFF1565C0)

/**
 * Light blue background of the secondary blue button.
 */
val Color.Companion.torvilioPayedBlue: Color get() = Color(0xFFE3F2FD)

val Color.Companion.torvilioSecondaryBluePressed: Color get() = Color(0xFFBBDEFB)

val Color.Companion.torvilioBlackPrimary: Color get() = Color(0xFF000000)

val Color.Companion.torvilioBlackPrimary60: Color get() = torvilioBlackPrimary.copy(alpha = 0.6f)

val Color.Companion.torvilioBlackPrimary40: Color get() = torvilioBlackPrimary.copy(alpha = 0.4f)

val Color.Companion.torvilioTextPrimary: Color get() = Color(0xFF212121)

/**
 * Background of disabled buttons.
 */
val Color.Companion.torvilioWhiteDarkest: Color get() = Color(0xFFEEEEEE)

val Color.Companion.torvilioSecondaryWhitePressed: Color get() = Color(0xFFE0E0E0)

val Color.Companion.torvilioGreyLightest: Color get() = Color(0xFFDDDDDD)

val Color.Companion.torvilioGreen: Color get() = Color(0xFF43A047)

val Color.Companion.torvilioRed: Color get() = Color(0xFFE53935)

val Color.Companion.torvilioPrimaryKaspi: Color get() = Color(0xFFF14635)

/**
 * Pressed (ripple) colour shared by the green and the red (Kaspi) buttons: a dark veil over the
 * button colour.
 */
val Color.Companion.torvilioPrimaryGreenRedPressed: Color get() = Color(0x33000000)

val Color.Companion.torvilioPrimaryYellow: Color get() = Color(0xFFFFD600)

val Color.Companion.torvilioPrimaryYellowPressed: Color get() = Color(0xFFFFC400)

val Color.Companion.yellowLight: Color get() = Color(0xFFFFF3C4)

/**
 * Material colours of the design system, for [kz.albevo.compose.kolesadesign.theme.TorvilioMaterialTheme].
 */
val torvilioMaterialColors: Colors = lightColors(
    primary = Color.torvilioPrimaryBlue,
    primaryVariant = Color.torvilioPrimaryBluePressed,
    secondary = Color.torvilioPrimaryYellow,
    secondaryVariant = Color.torvilioPrimaryYellowPressed,
    error = Color.torvilioRed,
    onSecondary = Color.torvilioTextPrimary,
    onBackground = Color.torvilioTextPrimary,
    onSurface = Color.torvilioTextPrimary,
)

/*
 * Defines the white secondary button variant over DefaultButton, with Normal and Disabled
 * previews. The JvmName annotation keeps the JVM facade class named DefaultSecondaryButtonKt.
 * Without it, this file name would produce DefaultSecondaryButtonKtKt, and that is the name Java
 * callers would see.
 */
@file:JvmName("DefaultSecondaryButtonKt")

package kz.albevo.compose.kolesadesign.buttons

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import kz.albevo.compose.kolesadesign.buttons.model.ButtonContent
import kz.albevo.compose.kolesadesign.buttons.model.ButtonState
import kz.albevo.compose.kolesadesign.buttons.model.ButtonStateColors
import kz.albevo.compose.kolesadesign.buttons.model.statesOf
import kz.albevo.compose.kolesadesign.extensions.colors.torvilioBlackPrimary60
import kz.albevo.compose.kolesadesign.extensions.colors.torvilioGreyLightest
import kz.albevo.compose.kolesadesign.extensions.colors.torvilioPrimaryBlue
import kz.albevo.compose.kolesadesign.extensions.colors.torvilioSecondaryWhitePressed
import kz.albevo.compose.kolesadesign.extensions.colors.torvilioWhiteDarkest

/**
 * Has the same call shape as DefaultSecondaryBlueButton, but the first colour set uses a white
 * background. Both sets also add border = torvilioGreyLightest, so the outline shows in either
 * colour set. The DefaultSecondaryButton view class calls this function and leaves modifier at its
 * default.
 */
@Composable
fun DefaultSecondaryButton(
    modifier: Modifier = Modifier,
    content: ButtonContent,
    state: ButtonState = ButtonState.Normal,
    onClick: () -> Unit = {},
) = DefaultButton(
    modifier = modifier,
    content = content,
    state = state,
    onClick = onClick,
    states = statesOf(
        ButtonStateColors(
            background = Color.White,
            foreground = Color.torvilioPrimaryBlue,
            pressed = Color.torvilioSecondaryWhitePressed,
            secondaryForeground = Color.torvilioBlackPrimary60,
            border = Color.torvilioGreyLightest,
        ),
        ButtonStateColors(
            background = Color.torvilioWhiteDarkest,
            foreground = Color.torvilioBlackPrimary60,
            border = Color.torvilioGreyLightest,
        )
    )
)

/**
 * Previews the Normal state with a two-line title and subtitle.
 */
@Preview
@Composable
private fun DefaultNormalPreview() = DefaultSecondaryButton(
    content = ButtonContent.TwoLines(title = "Button", subTitle = "Type something"),
    state = ButtonState.Normal,
)

@Preview
@Composable
private fun DefaultDisabledPreview() = DefaultSecondaryButton(
    content = ButtonContent.TwoLines(title = "Button", subTitle = "Type something"),
    state = ButtonState.Disabled,
)

/*
 * Defines a blue-tinted secondary button as a thin wrapper over DefaultButton. The caller supplies
 * the content, state and click handler, and the wrapper fixes the colour palette passed through
 * statesOf. Two previews render the same two-line content, one in the Normal state and one in the
 * Disabled state.
 */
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
import kz.albevo.compose.kolesadesign.extensions.colors.torvilioPayedBlue
import kz.albevo.compose.kolesadesign.extensions.colors.torvilioPrimaryBlue
import kz.albevo.compose.kolesadesign.extensions.colors.torvilioSecondaryBluePressed
import kz.albevo.compose.kolesadesign.extensions.colors.torvilioWhiteDarkest

/**
 * Forwards every argument unchanged to DefaultButton and fixes only the states argument. The first
 * colour set gives pressed and secondaryForeground colours. The second gives just background and
 * foreground, so any other ButtonStateColors fields keep their defaults.
 */
@Composable
fun DefaultSecondaryBlueButton(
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
            background = Color.torvilioPayedBlue,
            foreground = Color.torvilioPrimaryBlue,
            pressed = Color.torvilioSecondaryBluePressed,
            secondaryForeground = Color.torvilioBlackPrimary60,
        ),
        ButtonStateColors(
            background = Color.torvilioWhiteDarkest,
            foreground = Color.torvilioBlackPrimary60,
        )
    )
)

/**
 * This preview is private to the file, so the same preview names in the other button file of this
 * package do not clash.
 */
@Preview
@Composable
private fun DefaultNormalPreview() = DefaultSecondaryBlueButton(
    content = ButtonContent.TwoLines(title = "Button", subTitle = "Type something"),
    state = ButtonState.Normal,
)

/**
 * Renders the same content with ButtonState.Disabled, to compare against the Normal preview above.
 */
@Preview
@Composable
private fun DefaultDisabledPreview() = DefaultSecondaryBlueButton(
    content = ButtonContent.TwoLines(title = "Button", subTitle = "Type something"),
    state = ButtonState.Disabled,
)

/*
 * Draws the primary blue button by fixing a color table and handing layout, drawing and clicks to
 * DefaultButton. statesOf pairs the normal colors (torvilioPrimaryBlue background, white
 * foreground, torvilioPrimaryBluePressed while pressed) with the disabled colors, and the caller's
 * ButtonState picks which pair applies. The JvmName keeps the Java facade class named
 * DefaultPrimaryBlueButtonKt. Without it, the name would be built from this file's name with
 * another Kt appended.
 */
@file:JvmName("DefaultPrimaryBlueButtonKt")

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
import kz.albevo.compose.kolesadesign.extensions.colors.torvilioPrimaryBlue
import kz.albevo.compose.kolesadesign.extensions.colors.torvilioPrimaryBluePressed
import kz.albevo.compose.kolesadesign.extensions.colors.torvilioWhiteDarkest

/**
 * Primary blue button.
 *
 * @param content - [ButtonContent] shown inside the button.
 * @param state - current [ButtonState].
 */
@Composable
fun DefaultPrimaryBlueButton(
    modifier: Modifier = Modifier,
    content: ButtonContent,
    state: ButtonState = ButtonState.Normal,
    onClick: () -> Unit = {},
) {
    // Only the colors differ from the other button variants. The disabled pair names no pressed
    // color, so it takes whatever default ButtonStateColors declares.
    DefaultButton(
        modifier = modifier,
        content = content,
        state = state,
        states = statesOf(
            normal = ButtonStateColors(
                background = Color.torvilioPrimaryBlue,
                foreground = Color.White,
                pressed = Color.torvilioPrimaryBluePressed
            ),
            disabled = ButtonStateColors(
                background = Color.torvilioWhiteDarkest, foreground = Color.torvilioBlackPrimary60
            )
        ),
        onClick = onClick
    )
}

/**
 * Renders the Normal state, using the blue background and white label.
 */
@Preview
@Composable
private fun DefaultNormalPreview() {
    DefaultPrimaryBlueButton(
        content = ButtonContent.Default("Button"),
        state = ButtonState.Normal
    )
}

/**
 * Renders the Disabled state, so the torvilioWhiteDarkest and torvilioBlackPrimary60 pair can be
 * checked.
 */
@Preview
@Composable
private fun DefaultDisabledPreview() {
    DefaultPrimaryBlueButton(
        content = ButtonContent.Default("Button"),
        state = ButtonState.Disabled
    )
}

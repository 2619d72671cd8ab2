/*
 * Draws the primary green button the same way as the blue one: it passes DefaultButton a statesOf
 * table and lets the given ButtonState choose between the normal pair (torvilioGreen background,
 * white foreground, torvilioPrimaryGreenRedPressed while pressed) and the disabled pair. Two
 * private previews show each state.
 */
@file:JvmName("DefaultPrimaryGreenButtonKt")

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
import kz.albevo.compose.kolesadesign.extensions.colors.torvilioGreen
import kz.albevo.compose.kolesadesign.extensions.colors.torvilioPrimaryGreenRedPressed
import kz.albevo.compose.kolesadesign.extensions.colors.torvilioWhiteDarkest

/**
 * Modifier comes first with a default, so callers pass content by name. State defaults to Normal
 * and onClick to a no-op.
 */
@Composable
fun DefaultPrimaryGreenButton(
    modifier: Modifier = Modifier,
    content: ButtonContent,
    state: ButtonState = ButtonState.Normal,
    onClick: () -> Unit = {},
) {
    DefaultButton(
        modifier = modifier,
        content = content,
        state = state,
        states = statesOf(
            normal = ButtonStateColors(
                background = Color.torvilioGreen,
                foreground = Color.White,
                pressed = Color.torvilioPrimaryGreenRedPressed
            ),
            disabled = ButtonStateColors(
                background = Color.torvilioWhiteDarkest, foreground = Color.torvilioBlackPrimary60
            )
        ),
        onClick = onClick
    )
}

/**
 * Private keeps this preview file-local, so the identical preview names in the blue button's file
 * do not clash.
 */
@Preview
@Composable
private fun DefaultNormalPreview() {
    DefaultPrimaryGreenButton(
        content = ButtonContent.Default("Button"),
        state = ButtonState.Normal
    )
}

/**
 * Shows the disabled colors, which match the blue variant.
 */
@Preview
@Composable
private fun DefaultDisabledPreview() {
    DefaultPrimaryGreenButton(
        content = ButtonContent.Default("Button"),
        state = ButtonState.Disabled
    )
}

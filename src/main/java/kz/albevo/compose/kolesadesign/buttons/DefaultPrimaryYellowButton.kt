/*
 * Builds the yellow primary button the same way, with two colour sets packed by statesOf and
 * passed to DefaultButton. The caller's modifier, content, state and click handler go through
 * unchanged. Two separate previews show it in the Normal and Disabled states, with text-only
 * content.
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
import kz.albevo.compose.kolesadesign.extensions.colors.torvilioPrimaryYellow
import kz.albevo.compose.kolesadesign.extensions.colors.torvilioPrimaryYellowPressed
import kz.albevo.compose.kolesadesign.extensions.colors.torvilioTextPrimary
import kz.albevo.compose.kolesadesign.extensions.colors.torvilioWhiteDarkest

/**
 * content is required, while state defaults to Normal and onClick defaults to an empty lambda.
 */
@Composable
fun DefaultPrimaryYellowButton(
    modifier: Modifier = Modifier,
    content: ButtonContent,
    state: ButtonState = ButtonState.Normal,
    onClick: (() -> Unit) = {},
) {
    // Unlike the Kaspi button, the first set uses the primary text colour rather than white on its
    // background. Only that first set gets a pressed shade.
    val states = statesOf(
        ButtonStateColors(
            background = Color.torvilioPrimaryYellow,
            foreground = Color.torvilioTextPrimary,
            pressed = Color.torvilioPrimaryYellowPressed
        ),
        ButtonStateColors(
            background = Color.torvilioWhiteDarkest,
            foreground = Color.torvilioBlackPrimary60
        ),
    )

    DefaultButton(
        modifier = modifier,
        content = content,
        state = state,
        states = states,
        onClick = onClick
    )
}

// Previews

@Preview(showBackground = true)
@Composable
private fun DefaultNormalYellowPreview() {
    DefaultPrimaryYellowButton(
        content = ButtonContent.Default(
            title = "Button Button Button Button Button",
        ),
        state = ButtonState.Normal
    )
}

/**
 * The short title here, set against the long one in the Normal preview, lets both title lengths be
 * checked.
 */
@Preview(showBackground = true)
@Composable
private fun DefaultDisabledPreview() {
    DefaultPrimaryYellowButton(
        content = ButtonContent.Default(
            title = "Button",
        ),
        state = ButtonState.Disabled
    )
}

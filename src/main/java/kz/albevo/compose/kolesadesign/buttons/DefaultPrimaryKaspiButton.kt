/*
 * Builds the Kaspi-coloured primary button by packing two colour sets with statesOf and passing
 * them to DefaultButton, which does the drawing. The caller's modifier, content, state and click
 * handler are passed along unchanged, so only the colours are fixed here. The preview stacks this
 * button in its Normal, Disabled and Loading states in one white column.
 */
package kz.albevo.compose.kolesadesign.buttons

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import kz.albevo.compose.kolesadesign.R
import kz.albevo.compose.kolesadesign.buttons.model.ButtonContent
import kz.albevo.compose.kolesadesign.buttons.model.ButtonState
import kz.albevo.compose.kolesadesign.buttons.model.ButtonStateColors
import kz.albevo.compose.kolesadesign.buttons.model.statesOf
import kz.albevo.compose.kolesadesign.extensions.colors.torvilioBlackPrimary60
import kz.albevo.compose.kolesadesign.extensions.colors.torvilioPrimaryGreenRedPressed
import kz.albevo.compose.kolesadesign.extensions.colors.torvilioPrimaryKaspi
import kz.albevo.compose.kolesadesign.extensions.colors.torvilioWhiteDarkest

/**
 * content has no default, so every caller must supply it, while state defaults to Normal and
 * onClick defaults to an empty lambda.
 */
@Composable
fun DefaultPrimaryKaspiButton(
    modifier: Modifier = Modifier,
    content: ButtonContent,
    state: ButtonState = ButtonState.Normal,
    onClick: (() -> Unit) = {},
) {
    // The first set pairs the Kaspi background with white text and a pressed shade, and the second
    // set has no pressed colour. The two sets are unlabelled, so only their order in statesOf
    // tells them apart, and swapping them would swap the colours.
    val states = statesOf(
        ButtonStateColors(
            background = Color.torvilioPrimaryKaspi,
            foreground = Color.White,
            pressed = Color.torvilioPrimaryGreenRedPressed,
        ),
        ButtonStateColors(
            background = Color.torvilioWhiteDarkest,
            foreground = Color.torvilioBlackPrimary60,
        ),
    )

    DefaultButton(
        modifier = modifier,
        content = content,
        state = state,
        states = states,
        onClick = onClick,
    )
}

// Previews

@Preview(showBackground = true)
@Composable
private fun DefaultNormalPreviewKaspi() {
    // The column lets one preview show all three states, stacked from the top-left on a white
    // background.
    Column(
        modifier = Modifier.background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Each preview button uses the Kaspi drawable as its icon, and the long title checks how
        // text and icon fit together.
        DefaultPrimaryKaspiButton(
            content = ButtonContent.TextAndIcon(
                title = "Button Button Button Button",
                iconRes = R.drawable.ic_kaspi,
            ),
            state = ButtonState.Normal,
        )

        DefaultPrimaryKaspiButton(
            content = ButtonContent.TextAndIcon(
                title = "Button Button Button Button",
                iconRes = R.drawable.ic_kaspi,
            ),
            state = ButtonState.Disabled,
        )

        DefaultPrimaryKaspiButton(
            content = ButtonContent.TextAndIcon(
                title = "Button Button Button Button",
                iconRes = R.drawable.ic_kaspi,
            ),
            state = ButtonState.Loading,
        )
    }
}

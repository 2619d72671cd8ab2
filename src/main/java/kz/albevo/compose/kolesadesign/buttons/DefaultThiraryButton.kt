package kz.albevo.compose.kolesadesign.buttons

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import kz.albevo.compose.kolesadesign.buttons.model.ButtonContent
import kz.albevo.compose.kolesadesign.buttons.model.ButtonState
import kz.albevo.compose.kolesadesign.buttons.model.ButtonStateColors
import kz.albevo.compose.kolesadesign.buttons.model.statesOf
import kz.albevo.compose.kolesadesign.extensions.colors.torvilioBlackPrimary40
import kz.albevo.compose.kolesadesign.extensions.colors.torvilioBlackPrimary60
import kz.albevo.compose.kolesadesign.extensions.colors.torvilioPrimaryBlue
import kz.albevo.compose.kolesadesign.extensions.colors.torvilioSecondaryWhitePressed

/**
 * Tertiary style: a transparent background in both states, so only the text colour shows whether
 * the button is enabled. The Normal set also gives pressed and secondaryForeground, which the Disabled
 * set leaves out. What DefaultButton does with those two fields, and with the missing ones, isn't
 * decided here.
 */
@Composable
fun DefaultTertiaryButton(
    modifier: Modifier = Modifier,
    content: ButtonContent,
    state: ButtonState = ButtonState.Normal,
    onClick: () -> Unit = {}
) =
    DefaultButton(
        modifier = modifier,
        content = content,
        state = state,
        states = statesOf(
            normal = ButtonStateColors(
                background = Color.Transparent,
                foreground = Color.torvilioPrimaryBlue,
                pressed = Color.torvilioSecondaryWhitePressed,
                secondaryForeground = Color.torvilioBlackPrimary60,
            ),
            disabled = ButtonStateColors(
                background = Color.Transparent,
                foreground = Color.torvilioBlackPrimary40,
            )
        ),
        onClick = onClick
    )

/**
 * Shows both states side by side on a white column, because with a transparent background the
 * preview surface is the only backdrop the button has.
 */
@Preview
@Composable
private fun DefaultNormalPreview() =
    Column(
        modifier = Modifier
            .background(Color.White)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // TwoLines content fills both title and subTitle, so the preview shows the second line in each
        // state.
        DefaultTertiaryButton(
            content = ButtonContent.TwoLines(
                title = "Button",
                subTitle = "Type something",
            ),
            state = ButtonState.Normal,
        )
        DefaultTertiaryButton(
            content = ButtonContent.TwoLines(
                title = "Button",
                subTitle = "Type something",
            ),
            state = ButtonState.Disabled,
        )
    }

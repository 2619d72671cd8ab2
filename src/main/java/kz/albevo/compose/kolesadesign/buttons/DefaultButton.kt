/*
 * Draws a design-system button: its colors come from a per-state map, its shape and paddings from
 * the ButtonContent variant, and a spinner replaces text or icon when isLoading reports loading.
 * DefaultButton looks up the colors for the current state and gates clicks and the interaction
 * source on ButtonState.Normal. It then provides a ripple configuration built from the pressed
 * color and passes the rendering to CustomButton. Content maps each variant to ButtonUI with its
 * own paddings, placing an optional icon left of a centered title and subtitle column.
 * TitleOrLoader and IconOrLoader share Loader, which is tinted with the same foreground color as
 * the text.
 */
package kz.albevo.compose.kolesadesign.buttons

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.LocalRippleConfiguration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import kz.albevo.compose.kolesadesign.buttons.base.CustomButton
import kz.albevo.compose.kolesadesign.buttons.model.ButtonContent
import kz.albevo.compose.kolesadesign.buttons.model.ButtonState
import kz.albevo.compose.kolesadesign.buttons.model.ButtonStateColors
import kz.albevo.compose.kolesadesign.buttons.model.isLoading
import kz.albevo.compose.kolesadesign.extensions.colors.torvilioPrimaryBlue
import kz.albevo.compose.kolesadesign.extensions.colors.torvilioPrimaryBluePressed
import kz.albevo.compose.kolesadesign.extensions.visibility
import kz.albevo.compose.kolesadesign.progress.TorvilioCircularProgressBar
import kz.albevo.compose.kolesadesign.utils.NoRippleInteractionSource

/**
 * Title size used by every variant except Micro, which passes 14.sp instead.
 */
private val DEFAULT_TITLE_SIZE = 16.sp

@Composable
fun DefaultButton(
    modifier: Modifier = Modifier,
    content: ButtonContent,
    state: ButtonState,
    states: Map<ButtonState, ButtonStateColors>,
    onClick: () -> Unit = {},
) {
    // When the map has no entry for the current state, the composable returns before emitting
    // anything, so no button is drawn at all.
    val colors = states[state] ?: return
    // A 1dp border is drawn only when hasBorder is set; otherwise null is passed and no border is
    // drawn.
    val border = if (colors.hasBorder) BorderStroke(1.dp, colors.border) else null
    // Only the Normal state gets a MutableInteractionSource; every other state gets
    // NoRippleInteractionSource.
    val interactionSource = if (state == ButtonState.Normal) MutableInteractionSource() else NoRippleInteractionSource()
    // Micro gets 4dp corners and every other variant 8dp, applied through the RoundedCornerShape
    // below.
    val cornerRadius = if (content is ButtonContent.Micro) {
        4.dp
    } else {
        8.dp
    }

    // Clicks are only forwarded while the button is in the normal state
    val onClickFunction = remember(state, onClick) {
        // Keyed on both state and onClick, so a new callback or a state change rebuilds the
        // lambda; in any state other than Normal, taps reach a no-op.
        if (state == ButtonState.Normal) {
            onClick
        } else {
            {}
        }
    }

    // The ripple configuration is built from colors.pressed and provided only to this button's
    // subtree.
    CompositionLocalProvider(
        LocalRippleConfiguration provides DefaultButtonRippleTheme(colors.pressed).configuration()
    ) {
        // contentPadding is empty, which leaves the inner spacing to the per-variant paddings
        // chosen in Content.
        CustomButton(
            onClick = onClickFunction,
            modifier = modifier,
            interactionSource = interactionSource,
            elevation = null,
            shape = RoundedCornerShape(cornerRadius),
            border = border,
            colors = ButtonDefaults.buttonColors(
                backgroundColor = colors.background,
                contentColor = colors.foreground,
            ),
            contentPadding = PaddingValues(),
        ) {
            Content(
                content = content,
                state = state,
                colors = colors,
            )
        }
    }
}

@Composable
internal fun Content(
    content: ButtonContent,
    state: ButtonState,
    colors: ButtonStateColors,
) {
    // Vertical padding sets the height class: 10dp regular, 8dp TwoLines, 6dp Small, 2dp Micro.
    // Icon-only variants match horizontal to vertical padding, so Icon is 24 + 2×10 = 44dp wide.
    // Text-and-icon variants use plain Title, so only the icon turns into the spinner. Any subtype
    // not listed falls to the else branch and renders an empty button.
    when (content) {
        is ButtonContent.Default -> ButtonUI(
            verticalPadding = 10.dp,
            title = { TitleOrLoader(content.title, state, colors) }
        )
        is ButtonContent.TextAndIcon -> ButtonUI(
            verticalPadding = 10.dp,
            title = { Title(title = content.title) },
            icon = { IconOrLoader(content.iconRes, state, colors, true, content.hasBigSpacer) }
        )
        is ButtonContent.Icon -> ButtonUI(
            verticalPadding = 10.dp,
            horizontalPadding = 10.dp,
            icon = { IconOrLoader(content.iconRes, state, colors) }
        )
        is ButtonContent.TwoLines -> ButtonUI(
            verticalPadding = 8.dp,
            title = { TitleOrLoader(content.title, state, colors) },
            subTitle = { SubTitle(content.subTitle, colors) }
        )
        is ButtonContent.Small -> ButtonUI(
            verticalPadding = 6.dp,
            title = { TitleOrLoader(content.title, state, colors) }
        )
        is ButtonContent.SmallTextAndIcon -> ButtonUI(
            verticalPadding = 6.dp,
            title = { Title(title = content.title) },
            icon = { IconOrLoader(content.iconRes, state, colors, true, content.hasBigSpacer) }
        )
        is ButtonContent.SmallIcon -> ButtonUI(
            verticalPadding = 6.dp,
            horizontalPadding = 6.dp,
            icon = { IconOrLoader(content.iconRes, state, colors) }
        )
        is ButtonContent.Micro -> ButtonUI(
            verticalPadding = 2.dp,
            title = { TitleOrLoader(content.title, state, colors, titleSize = 14.sp) }
        )
        else -> {}
    }
}

@Composable
private fun ButtonUI(
    verticalPadding: Dp,
    horizontalPadding: Dp = 16.dp,
    title: @Composable () -> Unit = {},
    subTitle: @Composable () -> Unit = {},
    icon: @Composable () -> Unit = {}
) {
    // The icon is emitted before the column, so it always sits to the left of the text.
    Row(
        modifier = Modifier.padding(horizontal = horizontalPadding, vertical = verticalPadding),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        icon()
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            title()
            subTitle()
        }
    }
}

@Composable
private fun Title(
    modifier: Modifier = Modifier,
    title: String,
    titleSize: TextUnit = DEFAULT_TITLE_SIZE
) {
    // Only the font size is set, so the text color comes from the content color that the button
    // provides.
    val style = TextStyle(fontSize = titleSize)
    Text(
        text = title,
        modifier = modifier,
        lineHeight = 24.sp,
        style = style
    )
}

@Composable
private fun SubTitle(
    subTitle: String,
    colors: ButtonStateColors
) {
    // The subtitle takes secondaryForeground explicitly, so it can differ from the title's content
    // color.
    val style = TextStyle(color = colors.secondaryForeground, fontSize = 13.sp)
    Text(
        text = subTitle,
        lineHeight = 20.sp,
        style = style
    )
}

@Composable
private fun TitleOrLoader(
    title: String,
    state: ButtonState,
    colors: ButtonStateColors,
    titleSize: TextUnit = DEFAULT_TITLE_SIZE,
) {
    // The title is still composed while loading, with visibility driven by the loading flag, and
    // the Loader is drawn over it at the center of the same Box.
    Box(contentAlignment = Alignment.Center) {
        Title(Modifier.visibility(!isLoading(state)), title, titleSize)
        if (isLoading(state)) {
            Loader(colors)
        }
    }
}

@Composable
private fun IconOrLoader(
    iconResId: Int,
    state: ButtonState,
    colors: ButtonStateColors,
    isIconSpacerVisible: Boolean = false,
    hasBigSpacer: Boolean = false
) {
    // Unlike the title, the icon is replaced outright; both the spinner and the icon are 24dp, so
    // the slot keeps its size.
    if (isLoading(state)) {
        Loader(colors)
    } else {
        Icon(
            painter = painterResource(id = iconResId),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
        )
    }

    // Only the text-and-icon variants request the spacer: 8dp when hasBigSpacer is set, else 3dp.
    if (isIconSpacerVisible) {
        Spacer(
            modifier = Modifier.width(
                if (hasBigSpacer) {
                    8.dp
                } else {
                    3.dp
                }
            ))
    }
}

@Composable
private fun Loader(colors: ButtonStateColors) {
    // The spinner uses colors.foreground, so it matches the title and icon color of the current
    // state.
    TorvilioCircularProgressBar(
        modifier = Modifier.size(24.dp),
        color = colors.foreground,
        strokeWidth = 1.dp,
    )
}

@Preview
@Composable
private fun DefaultNormalPreview() {
    // The map holds only a Normal entry, so switching this preview to any other state would hit
    // the early return and show nothing.
    DefaultButton(
        content = ButtonContent.Default("Button"),
        state = ButtonState.Normal,
        states = mapOf(
            ButtonState.Normal to ButtonStateColors(
                Color.torvilioPrimaryBlue,
                Color.White,
                Color.torvilioPrimaryBluePressed
            )
        )
    )
}

@Preview
@Composable
private fun DefaultMicroPreview() {
    // Shows the Micro variant: 4dp corners, 2dp vertical padding and a 14sp title.
    DefaultButton(
        content = ButtonContent.Micro("Button"),
        state = ButtonState.Normal,
        states = mapOf(
            ButtonState.Normal to ButtonStateColors(
                Color.torvilioPrimaryBlue,
                Color.White,
                Color.torvilioPrimaryBluePressed
            )
        )
    )
}

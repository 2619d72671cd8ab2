/*
 * Renders design-time previews of DefaultButton, one per @Preview function, so each content
 * variant can be checked in the IDE. Every preview passes the same previewStates color map and
 * varies only the ButtonContent and the ButtonState it asks for. The title, subtitle, icon and
 * default content are shared top-level values, so changing one updates every preview that uses it.
 * All functions are private and have no callers in this file; the preview tooling picks them up
 * through the annotation.
 */
package kz.albevo.compose.kolesadesign.buttons.preview

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import kz.albevo.compose.kolesadesign.buttons.DefaultButton
import kz.albevo.compose.kolesadesign.buttons.model.ButtonContent
import kz.albevo.compose.kolesadesign.buttons.model.ButtonState
import kz.albevo.compose.kolesadesign.buttons.model.ButtonStateColors
import kz.albevo.compose.kolesadesign.buttons.model.statesOf
import kz.albevo.compose.kolesadesign.extensions.colors.torvilioBlackPrimary60
import kz.albevo.compose.kolesadesign.extensions.colors.torvilioPrimaryBlue
import kz.albevo.compose.kolesadesign.extensions.colors.torvilioWhiteDarkest
import kz.albevo.kolesadesign.R

/**
 * Title text for every titled variant; the two-line preview pairs it with PREVIEW_SUB_TITLE.
 */
private const val PREVIEW_TITLE = "Button"
private const val PREVIEW_SUB_TITLE = "Type something"
/**
 * One color map for all previews: statesOf gets a normal pair (primary blue on white text) and a
 * disabled pair, and no separate loading colors are passed.
 */
private val previewStates: Map<ButtonState, ButtonStateColors> = statesOf(
    normal = ButtonStateColors(
        background = Color.torvilioPrimaryBlue,
        foreground = Color.White
    ),
    disabled = ButtonStateColors(
        background = Color.torvilioWhiteDarkest,
        foreground = Color.torvilioBlackPrimary60
    )
)
/**
 * Drawable resource id reused by every icon-bearing variant, regular and small alike.
 */
private val previewIcon = R.drawable.ic_plus_24
/**
 * Built once so the Normal and Loading default previews share identical content.
 */
private val previewDefaultContent = ButtonContent.Default(title = PREVIEW_TITLE)

@Preview
@Composable
private fun DefaultNormalPreview() {
    DefaultButton(
        content = previewDefaultContent,
        state = ButtonState.Normal,
        states = previewStates
    )
}

@Preview
@Composable
private fun TextIconNormalPreview() {
    DefaultButton(
        content = ButtonContent.TextAndIcon(
            title = PREVIEW_TITLE,
            iconRes = previewIcon
        ),
        state = ButtonState.Normal,
        states = previewStates
    )
}

@Preview
@Composable
private fun IconNormalPreview() {
    DefaultButton(
        content = ButtonContent.Icon(iconRes = previewIcon),
        state = ButtonState.Normal,
        states = previewStates
    )
}

@Preview
@Composable
private fun TwoLinesNormalPreview() {
    // The only variant that takes a second text line, fed from PREVIEW_SUB_TITLE.
    DefaultButton(
        content = ButtonContent.TwoLines(
            title = PREVIEW_TITLE,
            subTitle = PREVIEW_SUB_TITLE
        ),
        state = ButtonState.Normal,
        states = previewStates
    )
}

@Preview
@Composable
private fun SmallNormalPreview() {
    DefaultButton(
        content = ButtonContent.Small(title = PREVIEW_TITLE),
        state = ButtonState.Normal,
        states = previewStates
    )
}

@Preview
@Composable
private fun SmallTextIconNormalPreview() {
    DefaultButton(
        content = ButtonContent.SmallTextAndIcon(
            title = PREVIEW_TITLE,
            iconRes = previewIcon
        ),
        state = ButtonState.Normal,
        states = previewStates
    )
}

@Preview
@Composable
private fun SmallIconNormalPreview() {
    DefaultButton(
        content = ButtonContent.SmallIcon(iconRes = previewIcon),
        state = ButtonState.Normal,
        states = previewStates
    )
}

/**
 * Micro takes only a title; no icon form of it is previewed here.
 */
@Preview
@Composable
private fun MicroNormalPreview() {
    DefaultButton(
        content = ButtonContent.Micro(title = PREVIEW_TITLE),
        state = ButtonState.Normal,
        states = previewStates
    )
}

/**
 * Same content as DefaultNormalPreview, so any visual difference comes from ButtonState.Loading
 * alone.
 */
@Preview
@Composable
private fun DefaultLoadingPreview() {
    DefaultButton(
        content = previewDefaultContent,
        state = ButtonState.Loading,
        states = previewStates
    )
}

/**
 * The only preview passing ButtonState.Disabled, the state matching the disabled colors in
 * previewStates.
 */
@Preview
@Composable
private fun TextIconDisabledPreview() {
    DefaultButton(
        content = ButtonContent.TextAndIcon(
            title = PREVIEW_TITLE,
            iconRes = previewIcon
        ),
        state = ButtonState.Disabled,
        states = previewStates
    )
}

/*
 * Draws a clickable Material Surface and lays the content out in a centred Row inside it. Colours
 * and elevation come from the passed ButtonColors and ButtonElevation for the current enabled
 * flag. The same interactionSource goes to both the Surface and the elevation, so presses can
 * change the shadow.
 */
package kz.albevo.compose.kolesadesign.buttons.base

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ButtonElevation
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ProvideTextStyle
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

/**
 * Material button without the minimum width and height of [androidx.compose.material.Button], so
 * its size comes from the content and [contentPadding] alone.
 */
@Composable
fun CustomButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    elevation: ButtonElevation? = ButtonDefaults.elevation(),
    shape: Shape = MaterialTheme.shapes.small,
    border: BorderStroke? = null,
    colors: ButtonColors = ButtonDefaults.buttonColors(),
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    content: @Composable RowScope.() -> Unit
) {
    // Read once so its alpha can be split off: the Surface gets the colour fully opaque and the
    // alpha is provided separately below. With a content colour of alpha 0.5, the Surface colour
    // has alpha 1 and LocalContentAlpha becomes 0.5.
    val contentColor = colors.contentColor(enabled).value
    Surface(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        shape = shape,
        color = colors.backgroundColor(enabled).value,
        contentColor = contentColor.copy(alpha = 1f),
        border = border,
        elevation = elevation?.elevation(enabled, interactionSource)?.value ?: 0.dp,
        interactionSource = interactionSource,
    ) {
        // Material Text and Icon apply LocalContentAlpha to the opaque content colour, so the
        // alpha removed above still dims the content.
        CompositionLocalProvider(LocalContentAlpha provides contentColor.alpha) {
            // Button typography applies to every Text in content that does not set its own style.
            ProvideTextStyle(value = MaterialTheme.typography.button) {
                Row(
                    modifier = Modifier.padding(contentPadding),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically,
                    content = content
                )
            }
        }
    }
}

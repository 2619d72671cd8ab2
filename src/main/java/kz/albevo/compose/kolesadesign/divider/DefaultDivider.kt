/*
 * Delegates to the Material Divider with the thickness fixed at 1dp; callers can change only the
 * colour and the modifier, and the colour defaults to the palette's light grey.
 */
package kz.albevo.compose.kolesadesign.divider

import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import kz.albevo.compose.kolesadesign.extensions.colors.torvilioWhiteDarkest

/**
 * Full-width 1dp line between list items.
 */
@Composable
fun DefaultDivider(
    modifier: Modifier = Modifier,
    color: Color = Color.torvilioWhiteDarkest,
) {
    Divider(
        modifier = modifier,
        color = color,
        thickness = 1.dp,
    )
}

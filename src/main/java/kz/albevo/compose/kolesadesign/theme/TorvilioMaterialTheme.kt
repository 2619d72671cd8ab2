package kz.albevo.compose.kolesadesign.theme

import androidx.compose.material.Colors
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import kz.albevo.compose.kolesadesign.extensions.colors.torvilioMaterialColors

/**
 * MaterialTheme with the design system's colours unless the caller passes its own.
 */
@Composable
fun TorvilioMaterialTheme(
    colors: Colors = torvilioMaterialColors,
    content: @Composable () -> Unit
) {
    MaterialTheme(
        colors = colors,
        content = content
    )
}

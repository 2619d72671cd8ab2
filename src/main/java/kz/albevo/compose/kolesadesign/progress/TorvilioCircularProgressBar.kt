/*
 * Wraps Material's CircularProgressIndicator with the design system's default colour and keeps
 * Material's default stroke width; size and placement come only from the modifier. No progress
 * fraction is passed, so it keeps spinning for as long as it stays in the composition.
 */
package kz.albevo.compose.kolesadesign.progress

import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.ProgressIndicatorDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import kz.albevo.compose.kolesadesign.extensions.colors.torvilioPrimaryBlue

/**
 * Indeterminate circular loader, primary blue unless another colour is given.
 */
@Composable
fun TorvilioCircularProgressBar(
    modifier: Modifier = Modifier,
    color: Color = Color.torvilioPrimaryBlue,
    strokeWidth: Dp = ProgressIndicatorDefaults.StrokeWidth,
) {
    CircularProgressIndicator(
        modifier = modifier,
        color = color,
        strokeWidth = strokeWidth,
    )
}

package kz.albevo.compose.kolesadesign.flowlayout

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Lays its children out in a row and wraps onto a new line when the row is full.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun FlowRow(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    androidx.compose.foundation.layout.FlowRow(modifier = modifier) {
        content()
    }
}

package kz.albevo.compose.kolesadesign.extensions

import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layout

/**
 * Like View.INVISIBLE: the element keeps its size in the layout but is drawn only when [visible].
 */
fun Modifier.visibility(visible: Boolean): Modifier = layout { measurable, constraints ->
    val placeable = measurable.measure(constraints)
    layout(placeable.width, placeable.height) {
        if (visible) {
            placeable.placeRelative(0, 0)
        }
    }
}

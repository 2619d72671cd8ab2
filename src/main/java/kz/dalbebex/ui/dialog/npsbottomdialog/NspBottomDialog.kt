/*
 * Embeds a view-based NPS bottom dialog in Compose, filling the available space, raised by the
 * primary_dp dimension and created hidden.
 */
package kz.dalbebex.ui.dialog.npsbottomdialog

import android.view.View
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import kz.albevo.nps.presentation.bottomdialog.NpsBottomDialog
import kz.dalbebex.R

@Composable
fun NpsBottomDialog(
    onNpsInflated: (NpsBottomDialog) -> Unit
) {
    // The factory builds the view once; update then passes it to onNpsInflated after creation and
    // on recompositions, so the callback may run more than once.
    AndroidView(
        factory = {
            val npsBottomDialog = NpsBottomDialog(it)
            npsBottomDialog.elevation = it.resources.getDimension(R.dimen.primary_dp)
            npsBottomDialog.visibility = View.GONE
            npsBottomDialog
        },
        modifier = Modifier.fillMaxSize(),
        update = { dialog -> onNpsInflated(dialog) }
    )
}

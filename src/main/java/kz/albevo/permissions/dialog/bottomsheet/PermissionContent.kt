/*
 * Lays out the permission bottom sheet in one white column: a full-width row with the close text
 * button at its top end, an optional picture, the centered description and a full-width accept
 * button. It keeps no state and passes both answers straight to the caller's callbacks.
 */
package kz.albevo.permissions.dialog.bottomsheet

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.TextButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * Label of the close text button.
 */
private const val CLOSE_SIGN = "\u2715"

/**
 * Body of the permission bottom sheet: a close button (negative answer), the picture when [image]
 * names one, the description and the accept button (positive answer).
 */
@Composable
internal fun PermissionContent(
    image: Int?,
    description: String,
    acceptText: String,
    onNegativeButtonClick: () -> Unit,
    onPositiveButtonClick: () -> Unit,
) {
    // Children are centered horizontally and kept 16 dp apart, inside 16 dp of padding.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // The full-width box lets the close button align to the top end instead of the column's
        // center.
        Box(modifier = Modifier.fillMaxWidth()) {
            TextButton(
                onClick = onNegativeButtonClick,
                modifier = Modifier.align(Alignment.TopEnd),
            ) {
                Text(text = CLOSE_SIGN)
            }
        }
        // A null id or one that is not positive draws no picture, so 0 can mean none.
        if (image != null && image > 0) {
            // With a null content description, accessibility services treat the picture as
            // decorative.
            Image(painter = painterResource(id = image), contentDescription = null)
        }
        Text(
            text = description,
            style = MaterialTheme.typography.body1,
            textAlign = TextAlign.Center,
        )
        Button(
            onClick = onPositiveButtonClick,
            modifier = Modifier.fillMaxWidth(),
        ) {
            Text(text = acceptText)
        }
    }
}

/*
 * Shows key/value log entries as a screen: a scaffold whose top app bar calls back on navigation
 * back, above a lazy list with one row per map entry. Each row shows the key in bold in a
 * fixed-width column and the value in the remaining width. Long-pressing a value passes that value
 * string to the caller's callback.
 */
package kz.albevo.webviewlogger.presentation.details

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import kz.albevo.compose.kolesadesign.appbar.ScreenTopAppbar

@Composable
fun WebViewLogsDetailsContent(
    onBackPressed: () -> Unit,
    logData: Map<String, String>,
    onTextLongClicked: (String) -> Unit
) {
    Scaffold(
        topBar = {
            ScreenTopAppbar(title = "Логи WebView", onNavBackClick = onBackPressed)
        },
        content = {
            LogsData(logData, onTextLongClicked)
        }
    )
}

@Composable
fun LogsData(
    logData: Map<String, String>,
    onTextLongClicked: (String) -> Unit
) {
    // An empty map renders nothing in the content slot, with no list and no placeholder, while the
    // app bar still shows.
    if (logData.isEmpty()) return

    LazyColumn {
        // Entries are copied into a list in the map's iteration order, and each entry is
        // destructured into key and value; no item keys are given, so rows are tracked by
        // position.
        items(
            items = logData.entries.toList()
        ) { (title, value) ->
            SingleItemView(
                title = title,
                value = value,
                onTextLongClicked = onTextLongClicked
            )
        }
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun SingleItemView(
    title: String,
    value: String,
    onTextLongClicked: (String) -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The fixed 100 dp width keeps all values aligned in one column.
        Text(
            text = title,
            modifier = Modifier.width(100.dp),
            style = TextStyle(fontWeight = FontWeight.Bold)
        )
        Spacer(modifier = Modifier.width(8.dp))
        // weight(1f) gives the value whatever width is left after the title and spacer. onClick is
        // a required parameter of combinedClickable and is left empty, so only a long press
        // reaches the callback.
        Text(
            text = value,
            modifier = Modifier
                .combinedClickable(
                    onClick = {},
                    onLongClick = { onTextLongClicked(value) }
                )
                .weight(1f)
                .padding(start = 8.dp)
        )
    }
}

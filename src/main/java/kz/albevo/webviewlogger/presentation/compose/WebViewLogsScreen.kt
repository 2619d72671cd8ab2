/*
 * Renders a screen that lists WebView log entries inside a scaffold, with a back-navigating top
 * bar, a scrolling list of cards and a clear button pinned at the bottom. Every user interaction
 * goes through the single onActionClick callback as a WebViewLogsAction value: back, open details
 * for a tapped item, or clear. The screen keeps no state of its own and only draws the uiState it
 * is given. Each card shows an optional status badge and duration beside the log title.
 */
package kz.albevo.webviewlogger.presentation.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import kz.albevo.compose.kolesadesign.appbar.ScreenTopAppbar
import kz.albevo.compose.kolesadesign.buttons.RoundedButton
import kz.albevo.webviewlogger.presentation.WebViewLogViewData

@Composable
fun WebViewLogsContent(onActionClick: (WebViewLogsAction) -> Unit, uiState: WebViewLogsUiState?) {
    // When no state has arrived yet, nothing is drawn at all, not even the top bar.
    if (uiState == null) return
    Scaffold(
        topBar = {
            ScreenTopAppbar(
                title = "Логи WebView",
                onNavBackClick = { onActionClick(WebViewLogsAction.BackPressed) }
            )
        },
        content = {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(start = 16.dp, end = 16.dp)
            ) {
                // The 60dp bottom padding keeps the last card from sitting under the clear button,
                // which is overlaid in the same Box rather than placed below the list.
                LazyColumn(
                    modifier = Modifier.padding(0.dp, 0.dp, 0.dp, 60.dp),
                ) {
                    items(uiState.logs) {
                        // The spacer is emitted inside each item, so there is also a 10dp gap
                        // above the first card.
                        Spacer(Modifier.size(10.dp))
                        ListItem(it, onActionClick)
                    }
                }
                // Declared after the list in the Box, so it draws on top of it, aligned to the
                // bottom center.
                ClearButton(onItemClick = onActionClick, modifier = Modifier.align(Alignment.BottomCenter))
            }
        }
    )
}

@Composable
fun ListItem(item: WebViewLogViewData, onItemClick: (WebViewLogsAction) -> Unit) {
    Card(
        modifier = Modifier
            .shadow(elevation = 2.dp)
            .fillMaxWidth()
            .background(Color.White)
            .clickable { onItemClick.invoke(WebViewLogsAction.NavigateToDetails(item)) }
    ) {
        Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.padding(8.dp)) {
            LogStatusAndDuration(item)
            Text(
                text = item.title,
                color = Color.DarkGray,
                modifier = Modifier.padding(start = 8.dp),
                maxLines = 3
            )
        }
    }
}

@Composable
private fun ClearButton(modifier: Modifier = Modifier, onItemClick: (WebViewLogsAction) -> Unit) {
    // The caller's modifier comes first, so the 8dp bottom padding is applied after the alignment
    // passed in by WebViewLogsContent.
    RoundedButton(
        modifier = modifier.then(Modifier.padding(bottom = 8.dp)),
        title = "ОЧИСТИТЬ",
        onClick = { onItemClick.invoke(WebViewLogsAction.ClearButtonPressed) }
    )
}

@Composable
private fun LogStatusAndDuration(item: WebViewLogViewData) {
    // With neither value present the column is skipped entirely, so the title starts right after
    // the row's 8dp padding plus its own 8dp start padding.
    if (item.status == null && item.duration == null) return
    Column(
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        if (item.status != null) {
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(8.dp))
                    .background(item.status.color)
            ) {
                Text(
                    text = item.status.text,
                    color = Color.White,
                    modifier = Modifier
                        .padding(start = 8.dp, top = 4.dp, end = 8.dp, bottom = 4.dp)
                )
            }
        }

        // The duration is shown as a bold number with an "ms" suffix, for example 250 becomes "250
        // ms", below the status badge when both exist.
        item.duration?.let {
            Text(
                text = "$it ms",
                fontWeight = FontWeight.Bold,
            )
        }
    }
}

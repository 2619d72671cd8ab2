/*
 * Shows a developer screen that lists recorded analytics events and offers a button to clear them.
 * The caller supplies the UI state and two callbacks. The screen reports clicks through those
 * callbacks and never changes the state itself. A Scaffold holds a top app bar with back
 * navigation and a centred floating clear button. Its body is a lazy list that renders each event
 * as a name, a date and a parameters line.
 */
package kz.albevo.devoptions.analyticsevents.presentation

import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Divider
import androidx.compose.material.FabPosition
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import kz.albevo.compose.kolesadesign.appbar.ScreenTopAppbar
import kz.albevo.compose.kolesadesign.buttons.RoundedButton
import kz.albevo.devoptions.R
import kz.albevo.devoptions.analyticsevents.presentation.model.AnalyticsEventsUiState
import kz.albevo.devoptions.analyticsevents.presentation.model.EventViewData

@Composable
fun AnalyticsEventsScreen(
    state: AnalyticsEventsUiState?,
    onClearButtonClick: () -> Unit,
    onBackClick: () -> Unit,
) {
    // A null state draws nothing at all, not even the app bar, until the caller provides a state.
    if (state == null) return

    Scaffold(
        topBar = {
            ScreenTopAppbar(
                title = stringResource(R.string.activity_analytics_events_toolbar_title),
                onNavBackClick = onBackClick,
            )
        },
        floatingActionButton = {
            ClearButton(onClearButtonClick)
        },
        floatingActionButtonPosition = FabPosition.Center
    ) {
        // Providing null for the overscroll configuration turns off the overscroll visual effect
        // for the list below.
        CompositionLocalProvider(LocalOverscrollConfiguration provides null) {
            LazyColumn {
                // Entries appear in the same order as state.events. No key is given, so items are
                // identified by their position.
                items(
                    items = state.events,
                ) { item ->
                    EventListItem(
                        data = item,
                    )
                }
            }
        }
    }
}

@Composable
private fun ClearButton(
    onClearClick: () -> Unit = {},
) {
    // The button fills the width of its slot, inset by 16dp on each side.
    RoundedButton(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        title = stringResource(id = R.string.activity_analytics_events_clear_text),
        onClick = onClearClick,
    )
}

@Composable
private fun EventListItem(
    data: EventViewData,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp, vertical = 4.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        // SpaceBetween keeps the event name at the start and pushes the date to the far end of the
        // row.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            Text(
                text = data.eventName,
                color = Color.Black,
                fontWeight = FontWeight.Bold,
            )

            Text(
                text = data.readableDate
            )
        }

        // The parameters are shown as a single text below the name and date row.
        Text(
            text = data.parameters
        )
    }

    // The divider is emitted after the column and marks the lower edge of each entry.
    Divider()
}

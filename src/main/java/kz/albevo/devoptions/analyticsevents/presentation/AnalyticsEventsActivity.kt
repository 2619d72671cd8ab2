/*
 * Shows recorded analytics events in Compose. Koin supplies the view model, and its LiveData state
 * is observed as Compose state. That state goes to AnalyticsEventsScreen along with the
 * clear-button handler and a trailing callback that finishes the activity.
 */
package kz.albevo.devoptions.analyticsevents.presentation

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.livedata.observeAsState
import kz.albevo.compose.kolesadesign.theme.TorvilioMaterialTheme
import org.koin.androidx.viewmodel.ext.android.viewModel

class AnalyticsEventsActivity : ComponentActivity() {

    private val analyticsEventsViewModel: AnalyticsEventsViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            val uiState = analyticsEventsViewModel.analyticsEventsUiState.observeAsState()
            TorvilioMaterialTheme {
                AnalyticsEventsScreen(
                    uiState.value,
                    analyticsEventsViewModel::onClearButtonClick,
                ) { finish() }
            }
        }
    }
}

/*
 * Shows the WebView log list in Compose and carries out the view model's navigation events. The
 * content renders the view model's LiveData UI state and sends each user action back to
 * onActionClick. Navigation is observed separately after the content is set, and it either goes
 * back or opens the details screen for a log's URL.
 */
package kz.albevo.webviewlogger.presentation.compose

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import kz.albevo.archextension.extensions.observeOnce
import kz.albevo.webviewlogger.presentation.details.WebViewLogDetailsRouter
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

internal class WebViewLogsActivity : ComponentActivity() {

    private val viewModel by viewModel<WebViewLogsViewModel>()
    private val logDetailsRouter: WebViewLogDetailsRouter by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            // observeAsState yields null until the LiveData first emits, so the content must
            // handle a null state.
            val uiState by viewModel.webViewLogsUiState.observeAsState()

            MaterialTheme {
                WebViewLogsContent(
                    onActionClick = viewModel::onActionClick,
                    uiState = uiState,
                )
            }
        }
        observeViewModel()
    }

    private fun observeViewModel() {
        viewModel.navigation.observeOnce(owner = this, ::handleNavigation)
    }

    private fun handleNavigation(navigation: WebViewLogsNavigation) {
        when (navigation) {
            is WebViewLogsNavigation.Back -> onBackPressed()
            is WebViewLogsNavigation.Details -> startActivity(
                logDetailsRouter.createIntent(
                    context = this,
                    urlFromLog = navigation.url
                )
            )
        }
    }
}

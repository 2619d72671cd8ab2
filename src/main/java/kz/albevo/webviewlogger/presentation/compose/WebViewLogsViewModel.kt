/*
 * Reads every repository log once at construction, maps each to a display row and publishes the
 * rows as UI state. onActionClick turns user actions into navigation events, or clears both the
 * repository and the shown list. State is set only at creation and on clear, so logs added
 * afterwards show up only in a new view model.
 */
package kz.albevo.webviewlogger.presentation.compose

import androidx.compose.ui.graphics.Color
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import java.text.SimpleDateFormat
import java.util.Date
import kz.albevo.archextension.TorvilioMutableLiveData
import kz.albevo.webviewlogger.domain.WebViewJsEvent
import kz.albevo.webviewlogger.domain.WebViewLog
import kz.albevo.webviewlogger.domain.WebViewLogsRepository
import kz.albevo.webviewlogger.domain.WebViewUrlLog
import kz.albevo.webviewlogger.presentation.WebViewLogViewData
import kz.albevo.webviewlogger.presentation.controller.CODE_SUCCESS

internal class WebViewLogsViewModel(
    private val repository: WebViewLogsRepository
) : ViewModel() {

    private val _navigation = TorvilioMutableLiveData<WebViewLogsNavigation>()
    val navigation: LiveData<WebViewLogsNavigation> = _navigation
    private val _webViewLogsUiState: MutableLiveData<WebViewLogsUiState> = TorvilioMutableLiveData()
    val webViewLogsUiState: LiveData<WebViewLogsUiState> = _webViewLogsUiState

    init {
        _webViewLogsUiState.value = WebViewLogsUiState(getMappedLogs())
    }

    fun onActionClick(action: WebViewLogsAction) {
        when (action) {

            is WebViewLogsAction.BackPressed -> _navigation.value = WebViewLogsNavigation.Back

            is WebViewLogsAction.ClearButtonPressed -> {
                repository.clearLogs()
                // Emits an empty list directly instead of reading the repository again after
                // clearing.
                _webViewLogsUiState.value = WebViewLogsUiState(emptyList())
            }

            is WebViewLogsAction.NavigateToDetails ->
                if (action.log.hasDetails)
                    // Rows without details ignore the tap; otherwise the row's title is passed on
                    // as the key for the details screen.
                    _navigation.value = WebViewLogsNavigation.Details(action.log.title)
        }
    }

    private fun getMappedLogs(): List<WebViewLogViewData> = repository.getLogs().map(::mapWebViewLog)

    private fun mapWebViewLog(webViewLog: WebViewLog): WebViewLogViewData {
        // A new formatter is built per call, using the default time zone; a start at 13:05:09
        // shows as "13:05:09", with no date.
        val simpleDateFormat = SimpleDateFormat(LOG_DATE_PATTERN)
        val date = simpleDateFormat.format(Date(webViewLog.startTimeMillis))
        return when (webViewLog) {
            is WebViewUrlLog -> {
                // There is no status when the response code is null; 200 gives a green label, and
                // any other code, such as 404, gives a red one.
                val status = webViewLog.responseCode?.let {
                    WebViewLogViewData.Status(
                        text = webViewLog.responseCode.toString(),
                        color = if (webViewLog.responseCode == CODE_SUCCESS) colorGreen else Color.Red
                    )
                }
                WebViewLogViewData(
                    title = webViewLog.title,
                    date = date,
                    hasDetails = webViewLog.hasDetails,
                    duration = webViewLog.durationMillis,
                    status = status
                )
            }
            is WebViewJsEvent -> {
                // JS events get a fixed blue "Event" label and no duration, and their JSON payload
                // goes in the url field.
                WebViewLogViewData(
                    title = webViewLog.title,
                    date = date,
                    hasDetails = webViewLog.hasDetails,
                    status = WebViewLogViewData.Status(text = JS_STATUS, color = Color.Blue),
                    url = webViewLog.json
                )
            }
        }
    }
}

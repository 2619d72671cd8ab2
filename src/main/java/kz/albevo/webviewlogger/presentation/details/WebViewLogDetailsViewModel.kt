/*
 * Loads one log entry by its URL title when the view model is created, turns it into an ordered
 * title-to-text map and posts that map once to pageContentLiveData for the details screen. URL
 * loads and JS events each get their own set of rows. Any other log type, or no match, gives an
 * empty map.
 */
package kz.albevo.webviewlogger.presentation.details

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import java.text.SimpleDateFormat
import java.util.Date

import kz.albevo.webviewlogger.domain.WebViewJsEvent
import kz.albevo.webviewlogger.domain.WebViewLog
import kz.albevo.webviewlogger.domain.WebViewLogsRepository
import kz.albevo.webviewlogger.domain.WebViewUrlLog

class WebViewLogDetailsViewModel(
    urlFromLog: String,
    repository: WebViewLogsRepository
) : ViewModel() {

    /**
     * This lookup runs once, at construction; a null result falls to the else branch and the
     * screen shows no rows.
     */
    private val log: WebViewLog? = repository.getLogByTitle(urlFromLog)
    private val _pageContentLiveData = MutableLiveData<Map<String, String>>()
    val pageContentLiveData: LiveData<Map<String, String>> = _pageContentLiveData

    init {
        prepareLogInfo()
    }

    private fun prepareLogInfo() {
        val logInfo = when (log) {
            is WebViewUrlLog -> {
                getUrlDisplayData(log)
            }
            is WebViewJsEvent -> {
                getJsEventDisplayData(log)
            }
            else -> emptyMap()
        }

        // The map is set only once, and observers that subscribe later still get it as the current
        // value.
        _pageContentLiveData.value = logInfo
    }

    /**
     * Возвращает Map<String, String> заголовок-контент для логов загрузки урла.
     */
    private fun getUrlDisplayData(log: WebViewUrlLog): Map<String, String> {
        // A linked map keeps insertion order, so rows read URL, code, start time, duration, then
        // headers. A header named like a title overwrites that row in place.
        val logInfo = linkedMapOf<String, String>()
        logInfo[TITLE_URL] = log.url
        log.responseCode?.let { logInfo[TITLE_CODE] = it.toString() }
        logInfo[TITLE_START_TIME] = getReadableStartTime(log)
        // For example, 250 becomes "250 ms"; a null code or duration leaves that row out entirely.
        log.durationMillis?.let { logInfo[TITLE_DURATION] = "$it ms" }
        logInfo.putAll(log.headers)

        return logInfo
    }

    /**
     * Возвращает Map<String, String> заголовок-контент для JS евентов.
     */
    private fun getJsEventDisplayData(log: WebViewJsEvent): Map<String, String> {
        val logInfo = mapOf(
            TITLE_EVENT to log.eventName,
            TITLE_START_TIME to getReadableStartTime(log),
            TITLE_JSON to log.json
        )

        return logInfo
    }

    private fun getReadableStartTime(log: WebViewLog): String {
        val timestamp = log.startTimeMillis

        // A time of 14:07:09 on 5 March prints as "05.03 14:07:09", in the device's default time
        // zone.
        val pattern = SimpleDateFormat(LOG_START_TIME_PATTERN)
        return pattern.format(Date(timestamp))
    }
}

/*
 * Holds logs in one in-memory list, and getLogs returns that list itself rather than a copy, so a
 * later clearLogs also empties the list a caller already holds.
 */
package kz.albevo.webviewlogger.data

import kz.albevo.webviewlogger.domain.WebViewLog
import kz.albevo.webviewlogger.domain.WebViewLogsDataSource

class DefaultWebViewLogsDataSource : WebViewLogsDataSource {

    private val logs = mutableListOf<WebViewLog>()

    override fun getLogs(): List<WebViewLog> {
        return logs
    }

    override fun addLog(log: WebViewLog) {
        /*Do nothing*/
    }

    override fun clearLogs() {
        logs.clear()
    }
}

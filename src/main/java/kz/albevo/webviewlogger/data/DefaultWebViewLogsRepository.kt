/*
 * Forwards writes and clears to the data source, and reverses on read, so stored [a, b, c] comes
 * back as [c, b, a].
 */
package kz.albevo.webviewlogger.data

import kz.albevo.webviewlogger.domain.WebViewLog
import kz.albevo.webviewlogger.domain.WebViewLogsDataSource
import kz.albevo.webviewlogger.domain.WebViewLogsRepository

internal class DefaultWebViewLogsRepository(private val logsDataSource: WebViewLogsDataSource) :
    WebViewLogsRepository {
    override fun addLog(log: WebViewLog) {
        logsDataSource.addLog(log)
    }

    override fun getLogs(): List<WebViewLog> {
        return logsDataSource.getLogs().reversed()
    }

    override fun getLogByTitle(title: String): WebViewLog? {
        // Searches the reversed list, so a duplicate title yields the most recently stored match.
        return getLogs().firstOrNull { it.title == title }
    }

    override fun clearLogs() {
        logsDataSource.clearLogs()
    }
}

/*
 * Stores, lists and clears log entries, with no lookup by title.
 */
package kz.albevo.webviewlogger.domain

interface WebViewLogsDataSource {
    fun addLog(log: WebViewLog)
    fun getLogs(): List<WebViewLog>
    fun clearLogs()
}

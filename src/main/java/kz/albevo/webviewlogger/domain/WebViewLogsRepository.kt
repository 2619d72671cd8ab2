/*
 * The data source's store contract plus lookup by title, which may return null.
 */
package kz.albevo.webviewlogger.domain

interface WebViewLogsRepository {
    fun addLog(log: WebViewLog)
    fun getLogs(): List<WebViewLog>
    fun getLogByTitle(title: String): WebViewLog?
    fun clearLogs()
}

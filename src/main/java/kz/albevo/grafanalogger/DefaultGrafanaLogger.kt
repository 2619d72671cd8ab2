/*
 * Buffers log models in memory and sends them in batches through the network data source. Each add
 * appends to the shared synchronized list, then sendLogs decides whether to call flushLogs based
 * on the configured count and deadline. A flush runs the registered strategies over the buffer,
 * joins the messages with newlines, clears the buffer and sends one request. When the
 * configuration is not activated, adds and flushes do nothing.
 */
package kz.albevo.grafanalogger

import java.util.Collections
import java.util.LinkedList

import kz.albevo.grafanalogger.data.GrafanaNetworkDataSource
import kz.albevo.grafanalogger.data.model.GrafanaLoggerConfiguration
import kz.albevo.grafanalogger.domain.GrafanaLogger
import kz.albevo.grafanalogger.domain.PrepareLogsStrategy
import kz.albevo.grafanalogger.domain.model.GrafanaLogModel

private const val LOG_MESSAGES_SEPARATOR = "\n"
private const val MILLISECONDS_IN_SECOND = 1000
private const val TAG = "DefaultGrafanaLogger"

internal class DefaultGrafanaLogger(
    private val grafanaNetworkDataSource: GrafanaNetworkDataSource,
    private val grafanaLoggerConfiguration: GrafanaLoggerConfiguration
) : GrafanaLogger {

    // Передавать логи с определенным периодом
    private var nextSendTimeStamp: Long = 0L

    /**
     * Callers' adds and the flush block each other, because a synchronized list uses itself as the
     * monitor for its own calls.
     */
    private val collectedLogs: MutableList<GrafanaLogModel> = Collections.synchronizedList(LinkedList())
    private val prepareLogsStrategies: MutableList<PrepareLogsStrategy> = LinkedList()

    override fun addLog(grafanaLogModel: GrafanaLogModel) {
        if (!grafanaLoggerConfiguration.isActivated) {
            return
        }

        collectedLogs.add(grafanaLogModel)
        sendLogs()
    }

    override fun addLogs(grafanaLogModelList: List<GrafanaLogModel>) {
        if (!grafanaLoggerConfiguration.isActivated) {
            return
        }

        collectedLogs.addAll(grafanaLogModelList)
        sendLogs()
    }

    override fun flushLogs() {
        if (!grafanaLoggerConfiguration.isActivated) {
            return
        }

        if (collectedLogs.isEmpty()) {
            return
        }

        val logMessages: List<String>
        // Preparing, reading and clearing happen under one lock, so adds arriving meanwhile wait
        // and land after the clear. The network call runs after the lock is released.
        synchronized(collectedLogs) {
            prepareLogs()
            logMessages = getLogMessages()
            collectedLogs.clear()
        }
        val logsMessagesString: String = logMessages.joinToString(separator = LOG_MESSAGES_SEPARATOR)
        grafanaNetworkDataSource.sendLogs(logsMessagesString)
    }

    override fun addPrepareLogsStrategies(prepareLogsStrategies: List<PrepareLogsStrategy>) {
        this.prepareLogsStrategies.addAll(prepareLogsStrategies)
    }

    private fun prepareLogs() {
        // Strategies run in the order they were added and receive the live buffer, so they can
        // change what gets sent.
        prepareLogsStrategies.forEach { prepareLogsStrategy ->
            prepareLogsStrategy.prepareLogs(collectedLogs)
        }
    }

    private fun getLogMessages(): List<String> = collectedLogs.map { it.logMessage }

    private fun sendLogs() {
        // Count and time condition
        // Если при добавлении первого лога, срабатывает условие на хранение лимита времени или количества, то ничего не отправляем
        val isFirstSend: Boolean = nextSendTimeStamp == 0L

        val currentTime: Long = System.currentTimeMillis()
        if (collectedLogs.size < grafanaLoggerConfiguration.logsIntervalAmount && currentTime < nextSendTimeStamp) {
            return
        }

        nextSendTimeStamp = currentTime + (grafanaLoggerConfiguration.timeIntervalSeconds * MILLISECONDS_IN_SECOND)

        // With the defaults, the first log at time T only sets the deadline to T plus 60000 ms.
        // Later adds flush once 100 logs are held or the clock passes the deadline, and each such
        // check moves the deadline forward.
        if (isFirstSend) {
            return
        }

        flushLogs()
    }
}

/*
 * Extends the base event handler so that each named JavaScript event that reaches its interceptor
 * is recorded in the injected logs repository as a WebViewJsEvent. Each record holds the event's
 * name, its raw JSON and the time it was intercepted.
 */
package kz.albevo.webviewlogger.data

import kz.albevo.webview_utils.BaseJavaScriptEventDelegate
import kz.albevo.webview_utils.BaseJavaScriptEventHandler
import kz.albevo.webview_utils.model.BaseJavaScriptEvent
import kz.albevo.webviewlogger.domain.WebViewJsEvent
import kz.albevo.webviewlogger.domain.WebViewLogsRepository

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

abstract class LoggingJavaScriptEventHandler<T : BaseJavaScriptEvent>(
    delegatesMap: Map<String, BaseJavaScriptEventDelegate>,
) : BaseJavaScriptEventHandler<T>(delegatesMap), KoinComponent {

    /**
     * Koin resolves this on first access, which happens when the lazy interceptor is built, so
     * Koin must be started before getInterceptor is first called.
     */
    private val webViewLogsRepository: WebViewLogsRepository by inject()

    override fun getInterceptor(): Interceptor<T> = loggingInterceptor

    private val loggingInterceptor by lazy { LoggingInterceptor<T>(webViewLogsRepository) }

    private class LoggingInterceptor<T : BaseJavaScriptEvent>(
        private val webViewLogsRepository: WebViewLogsRepository,
    ) : Interceptor<T> {

        override fun intercept(event: T, json: String) {
            // Events without a name are skipped and leave no log entry.
            val name = event.name ?: return
            webViewLogsRepository.addLog(
                WebViewJsEvent(
                    eventName = name,
                    json = json,
                    System.currentTimeMillis(),
                )
            )
        }
    }
}

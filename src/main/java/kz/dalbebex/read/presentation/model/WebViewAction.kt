package kz.dalbebex.read.presentation.model

/**
 * One-shot commands the screen executes on the web view.
 */
internal sealed class WebViewAction {

    /**
     * Загрузить страницу с дополнительными заголовками
     */
    data class Load(val url: String, val extraHeaders: HashMap<String, String> = hashMapOf()) : WebViewAction()

    /**
     * Открыть в системном браузере
     */
    data class OpenInBrowser(val url: String) : WebViewAction()

    /**
     * Открыть статью
     */
    data class NavigateToArticle(val articleLink: String) : WebViewAction()

    /**
     * Перезапустить WebView
     */
    object Retry : WebViewAction()
}

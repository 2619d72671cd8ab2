/*
 * Sealed set of commands for a web view, so a when over it must cover loading, article navigation,
 * opening in a browser and Retry.
 */
package kz.albevo.gid.presentation.model

internal sealed class WebViewAction {
  internal data class Load(val url: String, val extraHeaders: Map<String, String>): WebViewAction()
  internal data class NavigateToArticle(
    val title: String,
    val articleLink: String,
    val extraHeaders: HashMap<String, String> = HashMap()
  ): WebViewAction()
  internal data class OpenInBrowser(
    val url: String
  ): WebViewAction()
  /**
   * Carries no data, so one shared object serves every retry.
   */
  internal object Retry: WebViewAction()
}

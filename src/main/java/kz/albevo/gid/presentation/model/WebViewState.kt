/*
 * Sealed states of a web view: loading, error, finished, or restored from a saved map.
 */
package kz.albevo.gid.presentation.model

internal sealed class WebViewState {
  internal object Loading: WebViewState()
  internal object Error: WebViewState()
  internal object LoadFinished: WebViewState()
  /**
   * stateMap values are typed Any, so readers must cast each entry.
   */
  internal data class Restored(val stateMap: Map<String, Any>): WebViewState()
}

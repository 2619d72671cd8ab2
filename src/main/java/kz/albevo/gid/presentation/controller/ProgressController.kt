/*
 * Three callbacks report when a page load starts, succeeds or fails.
 */
package kz.albevo.gid.presentation.controller

internal interface ProgressController {
  fun onPageLoadStarted()
  fun onPageLoaded()
  fun onPageError()
}

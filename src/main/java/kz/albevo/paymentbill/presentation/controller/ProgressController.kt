/*
 * Reports a page's load lifecycle through separate start, finish and error callbacks.
 */
package kz.albevo.paymentbill.presentation.controller

interface ProgressController {
    fun onPageLoadStarted()
    fun onPageLoaded()
    fun onPageError()
}

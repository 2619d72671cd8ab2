/*
 * Delivers domain events parsed from the gov-check web page; the JS callback calls onEventReceived
 * for each recognized event.
 */
package kz.dalbebex.post.presentation.gov_check_service.presentation.webview

import kz.dalbebex.post.presentation.gov_check_service.domain.model.PostAdvertGovServiceEvent

internal interface PostAdvertGovServiceJsEventListener {

    fun onEventReceived(jsEvent: PostAdvertGovServiceEvent)
}

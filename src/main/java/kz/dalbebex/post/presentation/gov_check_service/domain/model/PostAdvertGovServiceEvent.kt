/*
 * Events the view model handles: Exit leaves the page, Unknown signals an error.
 */
package kz.dalbebex.post.presentation.gov_check_service.domain.model

sealed class PostAdvertGovServiceEvent {
    object Exit : PostAdvertGovServiceEvent()
    object Unknown : PostAdvertGovServiceEvent()
}

/*
 * Runs the archive-reason flow. It logs each step through the injected analytics logger and tells
 * the screen what to do through one-shot Event LiveData: report success, open the comment step, or
 * close. onStart must run first, because it stores the advert id that every later logging call
 * reads.
 */
package kz.dalbebex.archivereason.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kz.dalbebex.R
import kz.dalbebex.archivereason.domain.logger.ArchiveReasonsAnalyticsLogger
import kz.dalbebex.archivereason.domain.model.ArchiveReason
import kz.dalbebex.utils.Event

class ArchiveReasonsViewModel(
    private val analyticsLogger: ArchiveReasonsAnalyticsLogger
) : ViewModel() {

    /**
     * Set only in onStart. Logging before that throws UninitializedPropertyAccessException.
     */
    private lateinit var advertId: String

    private val _advertArchiveSuccessLiveData = MutableLiveData<Event<Int>>()
    val advertArchiveSuccessLiveData: LiveData<Event<Int>> = _advertArchiveSuccessLiveData

    private val _showArchiveReasonCommentLiveData = MutableLiveData<Event<String>>()
    val showArchiveReasonCommentLiveData: LiveData<Event<String>> = _showArchiveReasonCommentLiveData

    private val _closeAdvertScreenLiveData = MutableLiveData<Event<Unit>>()
    val closeAdvertScreenLiveData: LiveData<Event<Unit>> = _closeAdvertScreenLiveData

    fun onStart(advertId: String) {
        this.advertId = advertId
        this.analyticsLogger.sendArchiveReasonsOpenEvent(advertId)
    }

    fun closeAdvert() {
        _closeAdvertScreenLiveData.value = Event(Unit)
    }

    fun onCloseIconClicked() {
        this.analyticsLogger.sendArchiveReasonsCloseEvent(advertId)
    }

    /**
     * Submitting a comment counts as a successful archive and emits the same string resource as a
     * reason that needs no comment.
     */
    fun onSubmitCommentClicked(comment: String) {
        this.analyticsLogger.sendArchiveReasonCommentSubmitEvent(advertId, comment)
        _advertArchiveSuccessLiveData.value = Event(R.string.advert_archive_reason_selection_success)
    }

    fun onArchiveReasonSelected(archiveReason: ArchiveReason) {
        this.analyticsLogger.sendArchiveReasonClickEvent(advertId, archiveReason.reason)

        // A reason that needs a comment emits its title so the screen can open the comment step.
        // Any other reason reports success at once.
        when {
            // Show in-depth comment screen
            archiveReason.isCommentRequired -> _showArchiveReasonCommentLiveData.value =
                Event(archiveReason.title)

            !archiveReason.isCommentRequired -> _advertArchiveSuccessLiveData.value =
                Event(R.string.advert_archive_reason_selection_success)
        }
    }
}

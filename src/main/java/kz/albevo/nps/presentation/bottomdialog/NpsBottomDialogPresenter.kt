/*
 * Handles a dialog close: it always clears stored NPS state and, only when enabled, records the
 * last answer time in the background.
 */
package kz.albevo.nps.presentation.bottomdialog

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kz.albevo.nps.domain.repository.NpsStateDataRepository
import kz.albevo.nps.domain.repository.ShowNpsLogicRepository

internal class NpsBottomDialogPresenter(
    private val showNpsLogicRepository: ShowNpsLogicRepository,
    private val shouldHandleClose: Boolean,
    private val npsStateDataRepository: NpsStateDataRepository,
    private val ioContext: CoroutineContext = Dispatchers.IO,
) {
    fun onCloseDialogClick(npsEvent: String?) {
        npsStateDataRepository.clear()
        if (!shouldHandleClose) return
        // Fire-and-forget on GlobalScope, so the update is not cancelled when the dialog goes
        // away.
        GlobalScope.launch(ioContext) { showNpsLogicRepository.updateLastAnswerTime(npsEvent = npsEvent) }
    }
}

/*
 * Checks the bug report form and sends it in the background, publishing progress, empty-field
 * flags and the result as live data. Sending runs on ioContext because the repository call blocks.
 */
package kz.dalbebex.bugreport

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kz.albevo.sdk.util.model.Response
import kotlin.coroutines.CoroutineContext

/**
 * Bug report form: checks that both fields are filled, then sends the report.
 */
class ReportBugViewModel(
    private val bugReportRepository: BugReportRepository,
    private val ioContext: CoroutineContext = Dispatchers.IO,
) : ViewModel() {

    private val _progress = MutableLiveData(false)
    val progressLiveData: LiveData<Boolean> = _progress

    private val _emailEmpty = MutableLiveData(false)
    val emailEmptyLiveData: LiveData<Boolean> = _emailEmpty

    private val _textEmpty = MutableLiveData(false)
    val textEmptyLiveData: LiveData<Boolean> = _textEmpty

    /**
     * True once the report was sent; false when sending failed.
     */
    private val _result = MutableLiveData<Boolean>()
    val resultLiveData: LiveData<Boolean> = _result

    fun onSendClicked(email: String, text: String) {
        val trimmedEmail = email.trim()
        val trimmedText = text.trim()
        // Both flags are set on every click, so an error on a field that is now filled goes away;
        // e.g. email "  " trims to "" and shows an error.
        _emailEmpty.value = trimmedEmail.isEmpty()
        _textEmpty.value = trimmedText.isEmpty()
        if (trimmedEmail.isEmpty() || trimmedText.isEmpty()) return
        // A second click while sending is ignored.
        if (_progress.value == true) return

        // Set on the main thread before launching, so a second click that comes before the request
        // starts already sees true and is ignored.
        _progress.value = true
        viewModelScope.launch {
            // ioContext can be passed in, e.g. to run the call on a test dispatcher;
            // Dispatchers.IO is used otherwise.
            val response = withContext(ioContext) {
                bugReportRepository.sendBugReport(trimmedEmail, trimmedText)
            }
            // Back on the main thread, progress ends before the result is published, so the button
            // is enabled again when an error toast appears.
            _progress.value = false
            // Any response other than Response.Success counts as a failure, including a non-2xx
            // reply, which the repository turns into an error.
            _result.value = response is Response.Success
        }
    }
}

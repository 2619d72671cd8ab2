/*
 * Drives the note bottom sheet. It seeds the note state, starting text and counter from the
 * transfer object. Each text change event from the view then updates the save button, counter and
 * warning, and cuts over-limit text, which it sends back through noteTextLiveData. Save and remove
 * clicks become navigation events, and save checks the connection first. All output goes through
 * private MutableLiveData exposed as read-only LiveData, and isManualChanging ties each cut to the
 * next onNoteTextChanged call.
 */
package kz.albevo.notes.bottom_sheet.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import kz.albevo.custom_snack_bar.model.SingleLineSnackBarData
import kz.albevo.custom_snack_bar.model.SnackBarColorTheme
import kz.albevo.custom_snack_bar.model.SnackBarData
import kz.albevo.custom_snack_bar.model.SnackBarDuration
import kz.albevo.network.domain.ConnectionStatusProvider
import kz.albevo.notes.R
import kz.albevo.notes.bottom_sheet.presentation.model.NoteAnalyticsData
import kz.albevo.notes.bottom_sheet.presentation.model.NoteNavigation
import kz.albevo.notes.bottom_sheet.presentation.model.NoteState
import kz.albevo.notes.bottom_sheet.presentation.model.NoteWarningType
import kz.albevo.sdk.util.domain.global.application.ResourceManager

private const val EMPTY_NOTE = ""
private const val EMPTY_NOTE_SIZE = 0
/**
 * Text is cut to NOTE_TEXT_LIMIT - 1 characters, and a text of exactly 300 characters is cut as
 * well, so 299 is the longest text that stays.
 */
private const val NOTE_TEXT_LIMIT = 300
internal val IC_WHITE_WARNING_DRAWABLE_RES =
    kz.albevo.custom_snack_bar.R.drawable.ic_snack_bar_white_warning

class NoteBottomDialogViewModel(
    dataTransfer: NoteBottomDialogDataTransfer,
    private val resourceManager: ResourceManager,
    private val connectionStatusProvider: ConnectionStatusProvider
) : ViewModel() {

    // Set when the text is truncated here, so the resulting text change event is skipped
    private var isManualChanging = false

    private val advertId = dataTransfer.advertId

    private val _noteTextLiveData: MutableLiveData<String> = MutableLiveData()
    val noteTextLiveData: LiveData<String> = _noteTextLiveData

    private val _noteStateLiveData: MutableLiveData<NoteState> = MutableLiveData()
    val noteStateLiveData: LiveData<NoteState> = _noteStateLiveData

    private val _textCounterLiveData: MutableLiveData<Int> = MutableLiveData()
    val textCounterLiveData: LiveData<Int> = _textCounterLiveData

    private val _noteWarningTypeLiveData: MutableLiveData<NoteWarningType> = MutableLiveData()
    val noteWarningTypeLiveData: LiveData<NoteWarningType> = _noteWarningTypeLiveData

    private val _snackBarLiveData: MutableLiveData<SnackBarData> = MutableLiveData()
    val snackBarLiveData: LiveData<SnackBarData> = _snackBarLiveData

    private val _navigationLiveData: MutableLiveData<NoteNavigation> = MutableLiveData()
    val navigationLiveData: LiveData<NoteNavigation> = _navigationLiveData

    private val _saveButtonStateLiveData: MutableLiveData<Boolean> = MutableLiveData()
    val saveButtonStateLiveData: LiveData<Boolean> = _saveButtonStateLiveData

    private val _analyticsLiveData: MutableLiveData<NoteAnalyticsData> = MutableLiveData()
    val analyticsLiveData: LiveData<NoteAnalyticsData> = _analyticsLiveData

    /**
     * One-shot flag, so the input analytics event is sent at most once per ViewModel instance.
     */
    private var shouldSendInputEvent = true

    private val initialNoteText: String

    init {
        val note = dataTransfer.noteState
        _noteStateLiveData.value = note

        // CreateNote starts with empty text and a counter of 0. EditNote starts with its existing
        // text and that text's length as the counter.
        initialNoteText = when (note) {
            NoteState.CreateNote -> {
                _textCounterLiveData.value = EMPTY_NOTE_SIZE

                EMPTY_NOTE
            }
            is NoteState.EditNote -> {
                _textCounterLiveData.value = note.noteText.length

                note.noteText
            }
        }
    }

    fun onNoteTextChanged(noteText: String, insertedTextSize: Int) {
        // For a new note initialNoteText is empty, so the first change event sends the input event
        // even if the text is still empty.
        if (shouldSendInputEvent && isTextEntered(noteText)) {
            _analyticsLiveData.value = NoteAnalyticsData.SendInputEvent(advertId)
            shouldSendInputEvent = false
        }

        // This runs before the skip below, so the event caused by posting cut text still updates
        // the save button.
        _saveButtonStateLiveData.value = isSaveButtonEnabled(noteText)

        // This consumes the flag set by a cut: that event skips the limit checks and counter
        // update, which the cut already set.
        if (isManualChanging) {
            isManualChanging = false
            return
        }

        // Exactly 300 characters, for example after typing the 300th one, cuts the text back to
        // 299 and shows the warning, with no snack bar.
        if (isNeedShowRedLimitWarning(noteText)) {
            _textCounterLiveData.value = NOTE_TEXT_LIMIT - 1

            _noteWarningTypeLiveData.value = NoteWarningType.TextLimitWarning(
                textError = resourceManager.getString(R.string.bottom_dialog_note_limit_warning)
            )

            // The flag is set before posting the text, since LiveData setValue notifies active
            // observers at once and the resulting change event can arrive within this call.
            isManualChanging = true
            _noteTextLiveData.value = noteText.substring(startIndex = 0, endIndex = NOTE_TEXT_LIMIT - 1)
            return
        }

        if (isLimitExceeded(noteText)) {
            _noteWarningTypeLiveData.value = NoteWarningType.TextLimitWarning(
                textError = resourceManager.getString(R.string.bottom_dialog_note_limit_warning)
            )

            // Inserting more than one character counts as a paste. For example, pasting 50
            // characters into 280 gives 330, shows the snack bar and cuts the text to 299, while
            // typing one extra character shows no snack bar.
            if (isInsertedFromBuffer(insertedTextSize)) {
                _snackBarLiveData.value = getTextPastingSnackBarData()
            }

            isManualChanging = true
            _textCounterLiveData.value = NOTE_TEXT_LIMIT - 1
            _noteTextLiveData.value = noteText.substring(startIndex = 0, endIndex = NOTE_TEXT_LIMIT - 1)
            return
        }

        _textCounterLiveData.value = noteText.length
        _noteWarningTypeLiveData.value = NoteWarningType.NoWarning
    }

    /**
     * Neither length nor emptiness is checked here. With no connection the error goes to a red
     * snack bar and an analytics event instead of navigation.
     */
    fun onSaveNoteClicked(noteText: String) {
        if (!connectionStatusProvider.isInternetConnectionAvailable()) {
            _snackBarLiveData.value = getNoConnectionSnackBarData()
            _analyticsLiveData.value = NoteAnalyticsData.AddNoteErrorEvent(
                advertId = advertId,
                errorMessage = getNoConnectionErrorMessage()
            )
        } else {
            _navigationLiveData.value = NoteNavigation.SaveNote(
                noteText = noteText,
                advertId = advertId
            )
        }
    }

    /**
     * This only asks for confirmation; onRemoveNoteConfirmed emits the RemoveNote event.
     */
    fun onRemoveNoteClicked() {
        _navigationLiveData.value = NoteNavigation.RemoveConfirmationDialog
    }

    fun onRemoveNoteConfirmed() {
        _navigationLiveData.value = NoteNavigation.RemoveNote(advertId)
    }

    private fun getTextPastingSnackBarData(): SnackBarData = SingleLineSnackBarData(
        duration = SnackBarDuration.Short,
        title = resourceManager.getString(R.string.bottom_dialog_note_limit_error_snack_bar),
        theme = SnackBarColorTheme.Grey,
        iconRes = IC_WHITE_WARNING_DRAWABLE_RES
    )

    private fun getNoConnectionSnackBarData(): SnackBarData = SingleLineSnackBarData(
        duration = SnackBarDuration.Short,
        title = getNoConnectionErrorMessage(),
        theme = SnackBarColorTheme.Red,
        iconRes = IC_WHITE_WARNING_DRAWABLE_RES
    )

    private fun isNeedShowRedLimitWarning(text: String): Boolean {
        return text.length == NOTE_TEXT_LIMIT
    }

    private fun isLimitExceeded(text: String): Boolean {
        return text.length > NOTE_TEXT_LIMIT
    }

    private fun isSaveButtonEnabled(noteText: String): Boolean {
        return noteText.isNotEmpty()
    }

    /**
     * The red snack bar and AddNoteErrorEvent both use this, so they carry the same text.
     */
    private fun getNoConnectionErrorMessage(): String = resourceManager.getString(
        stringRes = kz.albevo.custom_snack_bar.R.string.snack_bar_no_connection_error_title
    )

    /**
     * True for any text when the note started empty, otherwise only once the text differs from the
     * starting text.
     */
    private fun isTextEntered(noteText: String): Boolean {
        return initialNoteText.isEmpty()
                || noteText != initialNoteText
    }

    private fun isInsertedFromBuffer(textSize: Int) = textSize > 1
}

/*
 * Sets up the shared note bottom-sheet layout for writing a new note. It shows the create title
 * and a disabled save button, and hides the remove and re-save buttons. On click, save passes the
 * typed text to the callback.
 */
package kz.albevo.notes.bottom_sheet.presentation.strategy

import android.view.View
import android.widget.TextView
import kz.albevo.kolesadesign.buttons.RoundedButton
import kz.albevo.kolesadesign.input.OutlinedEditText
import kz.albevo.notes.R
import kz.albevo.sdk.util.extension.view.setVisible

internal class CreateNoteStrategy(
    private val view: View,
    private val saveButtonClickListener: (noteText: String) -> Unit
) : NoteViewStateStrategy {

    /**
     * Each view is looked up once, on first access during initialize(), so the given view must
     * already hold these ids.
     */
    private val titleTextView: TextView by lazy {
        view.findViewById(R.id.bottom_dialog_note_title_text_view)
    }

    private val saveButton: RoundedButton by lazy {
        view.findViewById(R.id.bottom_dialog_note_save_button)
    }

    private val removeButton: RoundedButton by lazy {
        view.findViewById(R.id.bottom_dialog_note_remove_button)
    }

    private val reSaveButton: RoundedButton by lazy {
        view.findViewById(R.id.bottom_dialog_note_re_save_button)
    }

    private val noteEditText: OutlinedEditText by lazy {
        view.findViewById(R.id.bottom_dialog_note_outlined_edit_text)
    }

    override fun initialize() {
        with(view.context) {
            titleTextView.text = getString(R.string.bottom_dialog_note_create_note_title)

            saveButton.apply {
                // Save starts disabled, and this class never sets it back to enabled.
                isEnabled = false
                setVisible(true)
                setData(getString(R.string.bottom_dialog_note_save))
                setOnClickListener {
                    // The text is read at click time, not when initialize() runs.
                    saveButtonClickListener(noteEditText.getText().toString())
                }
            }

            removeButton.setVisible(false)
            reSaveButton.setVisible(false)
        }
    }
}

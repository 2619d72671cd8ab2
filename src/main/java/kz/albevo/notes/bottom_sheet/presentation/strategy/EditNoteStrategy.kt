/*
 * Sets up the same bottom-sheet layout for editing an existing note. It hides save, shows a
 * restyled remove button and a re-save button, and pre-fills the input with the given text. Remove
 * calls its callback with no arguments, while re-save passes the input's current text.
 */
package kz.albevo.notes.bottom_sheet.presentation.strategy

import android.view.View
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import kz.albevo.kolesadesign.buttons.RoundedButton
import kz.albevo.kolesadesign.input.OutlinedEditText
import kz.albevo.notes.R
import kz.albevo.sdk.util.extension.view.placeCursorToEnd
import kz.albevo.sdk.util.extension.view.setVisible

/**
 * This rounded stroked background from the design library is applied to the remove button in
 * initialize().
 */
internal val REMOVE_BUTTON_BG_RES_ID = kz.albevo.kolesadesign.R.drawable.bg_any_white_view_with_rounded_stroke

internal class EditNoteStrategy(
    private val view: View,
    private val noteText: String,
    private val removeButtonClickListener: () -> Unit,
    private val reSaveButtonClickListener: (noteText: String) -> Unit
) : NoteViewStateStrategy {

    /**
     * These are the same ids CreateNoteStrategy uses, so both strategies configure one layout.
     * Each lookup runs once, on first access.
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
            titleTextView.text = getString(R.string.bottom_dialog_note_edit_note_title)

            // Re-save takes the place of save in this mode, and unlike create mode it is never
            // disabled here.
            saveButton.setVisible(false)

            removeButton.apply {
                setVisible(true)
                setData(getString(R.string.bottom_dialog_note_remove))
                setDrawableBackground(AppCompatResources.getDrawable(this@with, REMOVE_BUTTON_BG_RES_ID))
                setTextColor(ContextCompat.getColor(this@with, R.color.blue_primary))
                setOnClickListener {
                    removeButtonClickListener()
                }
            }

            reSaveButton.apply {
                setVisible(true)
                setData(getString(R.string.bottom_dialog_note_save))
                setOnClickListener {
                    // The text is read at click time, so it includes any edits made after the
                    // prefill.
                    reSaveButtonClickListener(noteEditText.getText().toString())
                }
            }

            noteEditText.apply {
                setText(noteText)
                // The cursor goes after the prefilled text, so typing appends to the note.
                placeCursorToEnd()
            }
        }
    }
}

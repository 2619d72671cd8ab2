/*
 * Parcelable pair of advert id and note state, handed to the note bottom dialog.
 */
package kz.albevo.notes.bottom_sheet.presentation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

import kz.albevo.notes.bottom_sheet.presentation.model.NoteState

@Parcelize
data class NoteBottomDialogDataTransfer(
    val advertId: String,
    val noteState: NoteState
) : Parcelable

/*
 * Says whether the note sheet creates a note or edits existing text, as a Parcelable that can be
 * written to a Parcel and rebuilt.
 */
package kz.albevo.notes.bottom_sheet.presentation.model

import android.os.Parcel
import android.os.Parcelable

sealed class NoteState : Parcelable {

    object CreateNote : NoteState() {
        @JvmField
        @Suppress("unused")
        val CREATOR: Parcelable.Creator<CreateNote?> = object : Parcelable.Creator<CreateNote?> {
            override fun createFromParcel(`in`: Parcel): CreateNote {
                // Consume the marker written by writeToParcel
                `in`.readInt()
                // Returning the shared instance keeps identity checks against CreateNote true
                // after unparcelling.
                return CreateNote
            }

            override fun newArray(size: Int) = arrayOfNulls<CreateNote?>(size)
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Writes one int, which createFromParcel reads back, so both sides stay in step.
            dest.writeInt(1)
        }
    }

    data class EditNote(
        val noteText: String
    ) : NoteState() {
        companion object {
            @JvmField
            @Suppress("unused")
            val CREATOR: Parcelable.Creator<EditNote?> = object : Parcelable.Creator<EditNote?> {
                // Reads the one string written by writeToParcel; !! throws if the parcel holds
                // null there.
                override fun createFromParcel(parcel: Parcel) = EditNote(parcel.readString()!!)

                override fun newArray(size: Int) = arrayOfNulls<EditNote?>(size)
            }
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(noteText)
        }
    }
}

/*
 * Holds an audio attachment's download URL, duration and a mutable auto-download flag, and writes
 * it to an Android Parcel and reads it back by hand through the CREATOR field that Parcelable
 * lookup requires.
 */
package kz.albevo.message.conversation.messages_list.domain.model.audio

import android.os.Parcel
import android.os.Parcelable

data class AudioInfo(
    val downloadUrl: String,
    val duration: Int,
    var autoDownload: Boolean
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Order is string, int, then the flag as 1 or 0; createFromParcel reads in the same order, so
     * both must change together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(downloadUrl)
        parcel.writeInt(duration)
        parcel.writeInt(if (autoDownload) 1 else 0)
    }

    class Creator : Parcelable.Creator<AudioInfo> {
        override fun createFromParcel(parcel: Parcel): AudioInfo {
            return AudioInfo(
                downloadUrl = parcel.readString()!!,
                duration = parcel.readInt(),
                autoDownload = parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<AudioInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AudioInfo> = Creator()
    }
}

/*
 * Pairs an optional query id with an optional SearchQuery and supports both Parcelable and
 * Serializable. The nullable Int needs a presence flag in the parcel. The SearchQuery goes through
 * writeParcelable and readParcelable, which store its class so that it can be rebuilt on read.
 */
package kz.albevo.message.domain.model.component

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable
import kz.albevo.searchquery.domain.model.SearchQuery

data class MessageComponentModelData(
    val queryId: Int?,
    val searchQuery: SearchQuery?
) : Parcelable, Serializable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MessageComponentModelData> = Creator()
    }

    class Creator : Parcelable.Creator<MessageComponentModelData> {
        override fun createFromParcel(parcel: Parcel): MessageComponentModelData {
            // queryId is read as a flag, then a value only when the flag is not 0. For example, 42
            // is written as 1, 42, and null is written as a single 0.
            return MessageComponentModelData(
                queryId = if (parcel.readInt() == 0) null else parcel.readInt(),
                searchQuery = parcel.readParcelable<Parcelable>(MessageComponentModelData::class.java.classLoader) as SearchQuery?
            )
        }

        override fun newArray(size: Int): Array<MessageComponentModelData?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (queryId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(queryId)
        }
        // The flags are passed through to SearchQuery's own writeToParcel. A null searchQuery is
        // written so that readParcelable returns null.
        parcel.writeParcelable(searchQuery as Parcelable?, flags)
    }
}

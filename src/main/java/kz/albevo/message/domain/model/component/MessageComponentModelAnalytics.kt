/*
 * Holds two optional string-keyed analytics maps, one for click and one for show, and can be
 * stored by Java serialization or passed through an Android Parcel. writeToParcel writes each map
 * as a presence int, then a size, then that many key/value pairs. Creator.createFromParcel reads
 * the same fields in the same order and rebuilds each map as a LinkedHashMap, so entries keep the
 * order they were written in. The two methods must always change together.
 */
package kz.albevo.message.domain.model.component

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable
import java.util.LinkedHashMap

data class MessageComponentModelAnalytics(
    val click: Map<String, Any?>?,
    val show: Map<String, Any?>?
) : Serializable, Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MessageComponentModelAnalytics> = Creator()
    }

    class Creator : Parcelable.Creator<MessageComponentModelAnalytics> {
        // Keys are taken from the parcel unchecked, so a null key is passed through as written.
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): MessageComponentModelAnalytics {
            // The click block is read before the show block, as it is written. Each block is a
            // flag, then a size, then the pairs. For example, click = {"id" to 5} is written as 1,
            // 1, "id", 5.
            return MessageComponentModelAnalytics(
                click = if (parcel.readInt() == 0) null else parcel.readInt().let { size ->
                    LinkedHashMap<String?, Any?>(size).apply {
                        repeat(size) {
                            // readValue is given this class's class loader so that it can rebuild
                            // values whose type it recorded when writing.
                            put(parcel.readString(), parcel.readValue(MessageComponentModelAnalytics::class.java.classLoader))
                        }
                    } as Map<String, Any?>
                },
                show = if (parcel.readInt() == 0) null else parcel.readInt().let { size ->
                    LinkedHashMap<String?, Any?>(size).apply {
                        repeat(size) {
                            put(parcel.readString(), parcel.readValue(MessageComponentModelAnalytics::class.java.classLoader))
                        }
                    } as Map<String, Any?>
                }
            )
        }

        override fun newArray(size: Int): Array<MessageComponentModelAnalytics?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A 0 flag makes the reader return null. An empty map writes 1, 0 and comes back as an
        // empty map, not null.
        if (click == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(click.size)
            for ((key, value) in click.entries) {
                parcel.writeString(key)
                // writeValue accepts only types that Parcel supports. A value of any other type
                // makes the write throw.
                parcel.writeValue(value)
            }
        }
        if (show == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(show.size)
            for ((key, value) in show.entries) {
                parcel.writeString(key)
                parcel.writeValue(value)
            }
        }
    }
}

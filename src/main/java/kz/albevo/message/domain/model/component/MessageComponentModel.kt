/*
 * Converts a chat message component to a flat Android Parcel and back, one field at a time.
 * writeToParcel writes every property in a fixed order, and CREATOR.createFromParcel reads them
 * back in exactly that order. The two lists must therefore change together: adding, removing or
 * reordering a field on one side alone shifts every later read. Nullable nested objects and the
 * rating are preceded by an int flag (0 for null, 1 for present), and lists are preceded by their
 * size. The file also declares the default constants the constructor uses for empty ids, sizes and
 * strings.
 */
package kz.albevo.message.domain.model.component

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable
import java.util.Date

/**
 * Immutable value with a default for every property, so callers set only the fields a given
 * component needs. Data-class equality, hashCode and copy cover all of them.
 */
data class MessageComponentModel(
    val text: String? = null,
    val label: String? = null,
    val value: String? = null,
    val title: String? = null,
    val description: String? = null,
    val characterization: String? = null,
    val image: String? = null,
    val preview: String? = null,
    val link: String? = null,
    val icon: String? = null,
    val step: String? = null,
    val iconUrl: String? = null,
    val hasDashedLine: Boolean = false,
    val price: String? = null,
    val style: MessageComponentModelStyle = MessageComponentModelStyle(),
    val advertLink: String? = null,
    val advertTitle: String? = null,
    val inArchive: Boolean = false,
    val inDelete: Boolean = false,
    val hasQuote: Boolean = false,
    val analytics: MessageComponentModelAnalytics? = null,
    val phones: List<String> = emptyList(),
    val height: Int = EMPTY_IMAGE_SIZE,
    val width: Int = EMPTY_IMAGE_SIZE,
    val id: Long = EMPTY_ID,
    val actionData: MessageComponentModelActionData? = null,
    val ownerId: Long = EMPTY_OWNER_ID,
    val audioUrl: String? = null,
    val audioLength: Int = 0,
    val lat: String? = null,
    val lon: String? = null,
    val zoom: String? = null,
    val data: MessageComponentModelData? = null,
    val storage: String? = null,
    val eventParameters: Map<String, String>? = null,
    val showDate: Boolean = false,
    val rating: Float? = null,
    val lowRatingDescription: String? = null,
    val highRatingDescription: String? = null,
    val ratingUrl: String? = null,
    val options: List<MessageComponentOption> = emptyList(),
    val thanksText: String = EMPTY_STRING,
    val originalName: String = EMPTY_STRING,
    val mimeType: String = EMPTY_STRING,
    val size: Int = EMPTY_SIZE,
    val document: String = EMPTY_STRING,
    val createdAt: String? = EMPTY_STRING,
    val isLoading: Boolean = false,
    val badge: MessageComponentModelBadge? = null,
    val buttons: List<MessageComponentButton> = emptyList(),
    val supportBotButton: MessageComponentButton? = null,
    val expirationAtDate: Date? = null,
    val titleColor: String? = null
) : Parcelable, Serializable {

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is the name the Android Parcelable
         * mechanism looks up when it rebuilds the object.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<MessageComponentModel> =
            object : Parcelable.Creator<MessageComponentModel> {
                // Reads in the same order writeToParcel wrote. Each named argument consumes
                // exactly the values its counterpart wrote, so a single mismatch corrupts every
                // field after it.
                override fun createFromParcel(source: Parcel): MessageComponentModel {
                    return MessageComponentModel(
                        text = source.readString(),
                        label = source.readString(),
                        value = source.readString(),
                        title = source.readString(),
                        description = source.readString(),
                        characterization = source.readString(),
                        image = source.readString(),
                        preview = source.readString(),
                        link = source.readString(),
                        icon = source.readString(),
                        step = source.readString(),
                        iconUrl = source.readString(),
                        hasDashedLine = source.readInt() != 0,
                        price = source.readString(),
                        style = parcelableCreator<MessageComponentModelStyle>().createFromParcel(source),
                        advertLink = source.readString(),
                        advertTitle = source.readString(),
                        inArchive = source.readInt() != 0,
                        inDelete = source.readInt() != 0,
                        hasQuote = source.readInt() != 0,
                        analytics = when (source.readInt()) {
                            // A 0 flag means writeToParcel found analytics null and wrote nothing
                            // more for it. Any other value means an analytics record follows
                            // immediately.
                            0 -> null
                            else -> MessageComponentModelAnalytics.CREATOR.createFromParcel(source)
                        },
                        phones = source.createStringArrayList()!!,
                        height = source.readInt(),
                        width = source.readInt(),
                        id = source.readLong(),
                        actionData = source.readParcelable(MessageComponentModel::class.java.classLoader),
                        ownerId = source.readLong(),
                        audioUrl = source.readString(),
                        audioLength = source.readInt(),
                        lat = source.readString(),
                        lon = source.readString(),
                        zoom = source.readString(),
                        data = when (source.readInt()) {
                            // Same presence-flag scheme as analytics, here deciding whether a data
                            // record follows.
                            0 -> null
                            else -> MessageComponentModelData.CREATOR.createFromParcel(source)
                        },
                        storage = source.readString(),
                        eventParameters = when (source.readInt()) {
                            // Flag 0 gives a null map. Otherwise a count follows, then that many
                            // key-then-value strings: for example {"screen" -> "chat"} arrives as
                            // 1, 1, "screen", "chat".
                            0 -> null
                            else -> {
                                val size = source.readInt()
                                // LinkedHashMap keeps entries in the order they were read, which
                                // is the iteration order of the map that was written.
                                val eventParameters = LinkedHashMap<String?, String?>(size)
                                repeat(size) {
                                    eventParameters[source.readString()] = source.readString()
                                }
                                // The map is built with nullable types because readString may
                                // return null. The cast only relabels it to the declared type and
                                // does not check the entries.
                                @Suppress("UNCHECKED_CAST")
                                (eventParameters as Map<String, String>)
                            }
                        },
                        showDate = source.readInt() != 0,
                        rating = when (source.readInt()) {
                            // rating is a nullable Float, so a flag separates null from a stored
                            // value. Null is a lone 0, while 4.5 arrives as 1 followed by 4.5f.
                            0 -> null
                            else -> source.readFloat()
                        },
                        lowRatingDescription = source.readString(),
                        highRatingDescription = source.readString(),
                        ratingUrl = source.readString(),
                        options = mutableListOf<MessageComponentOption>().apply {
                            // The count written by writeToParcel drives the loop. Each option is
                            // rebuilt with the creator returned by parcelableCreator, and items
                            // carry no null flag.
                            repeat(source.readInt()) {
                                add(parcelableCreator<MessageComponentOption>().createFromParcel(source))
                            }
                        },
                        thanksText = source.readString()!!,
                        originalName = source.readString()!!,
                        mimeType = source.readString()!!,
                        size = source.readInt(),
                        document = source.readString()!!,
                        createdAt = source.readString(),
                        isLoading = source.readInt() != 0,
                        badge = when (source.readInt()) {
                            0 -> null
                            else -> MessageComponentModelBadge.CREATOR.createFromParcel(source)
                        },
                        buttons = mutableListOf<MessageComponentButton>().apply {
                            // Buttons use the same size-then-items layout as options, with no
                            // per-item flag, matching the non-null element type.
                            repeat(source.readInt()) {
                                add(MessageComponentButton.CREATOR.createFromParcel(source))
                            }
                        },
                        supportBotButton = when (source.readInt()) {
                            // supportBotButton has its own presence flag, so it can be absent even
                            // when buttons is not empty.
                            0 -> null
                            else -> MessageComponentButton.CREATOR.createFromParcel(source)
                        },
                        expirationAtDate = source.readSerializable() as Date?,
                        titleColor = source.readString()
                    )
                }

                // Returns an array of the requested length filled with nulls, as
                // Parcelable.Creator requires for unmarshalling arrays.
                override fun newArray(size: Int): Array<MessageComponentModel?> {
                    return arrayOfNulls(size)
                }
            }
    }

    // Returns 0, declaring that the written data holds no special objects such as file
    // descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // Each boolean is stored as an int (1 for true, 0 for false), and the reader treats any
    // non-zero value as true.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.text)
        dest.writeString(this.label)
        dest.writeString(this.value)
        dest.writeString(this.title)
        dest.writeString(this.description)
        dest.writeString(this.characterization)
        dest.writeString(this.image)
        dest.writeString(this.preview)
        dest.writeString(this.link)
        dest.writeString(this.icon)
        dest.writeString(this.step)
        dest.writeString(this.iconUrl)
        dest.writeInt(if (this.hasDashedLine) 1 else 0)
        dest.writeString(this.price)
        // style gets no null flag because it is non-null with a default. Its fields are written
        // inline, and the reader must rebuild it directly at this position.
        this.style.writeToParcel(dest, flags)
        dest.writeString(this.advertLink)
        dest.writeString(this.advertTitle)
        dest.writeInt(if (this.inArchive) 1 else 0)
        dest.writeInt(if (this.inDelete) 1 else 0)
        dest.writeInt(if (this.hasQuote) 1 else 0)
        // This flag is what lets createFromParcel choose between null and reading an analytics
        // body.
        if (this.analytics == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            this.analytics.writeToParcel(dest, flags)
        }
        // Written as a size followed by the strings. Because phones is never null, the reader can
        // treat createStringArrayList's result as non-null.
        dest.writeStringList(this.phones)
        dest.writeInt(this.height)
        dest.writeInt(this.width)
        dest.writeLong(this.id)
        // writeParcelable records the object's class name before its contents, or a null marker.
        // That is why the reader passes a class loader and why no separate flag is needed here.
        dest.writeParcelable(this.actionData, flags)
        dest.writeLong(this.ownerId)
        dest.writeString(this.audioUrl)
        dest.writeInt(this.audioLength)
        dest.writeString(this.lat)
        dest.writeString(this.lon)
        dest.writeString(this.zoom)
        if (this.data == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            this.data.writeToParcel(dest, flags)
        }
        dest.writeString(this.storage)
        // Layout is the flag, then the entry count, then the key and value strings for each entry
        // in the map's iteration order.
        if (this.eventParameters == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(this.eventParameters.size)
            for (entry in this.eventParameters) {
                dest.writeString(entry.key)
                dest.writeString(entry.value)
            }
        }
        dest.writeInt(if (this.showDate) 1 else 0)
        if (this.rating == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeFloat(this.rating)
        }
        dest.writeString(this.lowRatingDescription)
        dest.writeString(this.highRatingDescription)
        dest.writeString(this.ratingUrl)
        // The size goes first so the reader knows how many option records to rebuild before moving
        // on.
        dest.writeInt(this.options.size)
        for (option in this.options) {
            option.writeToParcel(dest, flags)
        }
        // thanksText, originalName, mimeType and document are non-null properties, so the reader
        // asserts non-null when reading them back.
        dest.writeString(this.thanksText)
        dest.writeString(this.originalName)
        dest.writeString(this.mimeType)
        dest.writeInt(this.size)
        dest.writeString(this.document)
        dest.writeString(this.createdAt)
        dest.writeInt(if (this.isLoading) 1 else 0)
        if (this.badge == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            this.badge.writeToParcel(dest, flags)
        }
        // The same count-then-records layout as options; the loop must stay before the
        // supportBotButton flag to match the read order.
        dest.writeInt(this.buttons.size)
        for (button in this.buttons) {
            button.writeToParcel(dest, flags)
        }
        if (this.supportBotButton == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            this.supportBotButton.writeToParcel(dest, flags)
        }
        // Date implements Serializable, so it is written with Java serialization. A null value is
        // accepted and read back as null.
        dest.writeSerializable(this.expirationAtDate)
        dest.writeString(this.titleColor)
    }
}

/**
 * Defaults for unset ids, image dimensions, owner id, file size and strings. The constructor falls
 * back to them when a caller passes nothing.
 */
const val EMPTY_ID = 0L
const val EMPTY_IMAGE_SIZE = 0
const val EMPTY_OWNER_ID = 0L
const val EMPTY_SIZE = 0
const val EMPTY_STRING = ""

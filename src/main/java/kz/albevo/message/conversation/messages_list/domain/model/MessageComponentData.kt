/*
 * Models each visual piece of a chat message as a subclass of one sealed Parcelable hierarchy, so
 * that a mixed list of components can be put in a Bundle and rebuilt. Each subclass passes its
 * fixed MessageComponentType to the base constructor and owns a hand-written parcel layout.
 * writeToParcel emits fields in a set order, and the Parcel-taking secondary constructor, reached
 * through that class's CREATOR, reads them back in the same order. Nullable values are usually
 * preceded by an int flag (0 for null, 1 for present), and lists by their element count. The
 * mutable fields on the base class are set after construction and no subclass writes them, so an
 * instance rebuilt from a parcel carries their defaults.
 */
package kz.albevo.message.conversation.messages_list.domain.model

import android.os.Parcel
import android.os.Parcelable
import java.util.Date
import kz.albevo.location.domain.model.GeoPoint
import kz.albevo.message.conversation.domain.model.ImageSize
import kz.albevo.message.conversation.messages_list.domain.model.audio.AudioInfo
import kz.albevo.message.domain.model.component.MessageComponentButton
import kz.albevo.message.domain.model.component.MessageComponentModelActionData
import kz.albevo.message.domain.model.component.MessageComponentModelAnalytics
import kz.albevo.message.domain.model.component.MessageComponentModelBadge
import kz.albevo.message.domain.model.component.MessageComponentModelStyle
import kz.albevo.message.domain.model.component.MessageComponentOption
import kz.albevo.message.domain.model.component.MessageComponentType
import kz.albevo.searchquery.domain.model.SearchQuery
import kotlinx.parcelize.parcelableCreator

/**
 * Each subclass passes a constant type tag here, and base equals and hashCode compare that tag
 * first. Because the class is sealed, a when over its subclasses can be exhaustive.
 */
sealed class MessageComponentData(
    val messageComponentType: MessageComponentType
) : Parcelable {

    /**
     * Stays 0 until a caller assigns it. Like every var below, it is outside every subclass parcel
     * layout and outside the constructor-based equality of the data-class subclasses.
     */
    var messageId: Long = 0
    /**
     * Every instance starts as First; callers must reassign it once they know the component's
     * position in its group.
     */
    var elementInGroupType: ElementInGroupType = ElementInGroupType.First
    /**
     * Links to the component before this one. Base equals and hashCode follow this link
     * recursively, so two linked Separators compare their whole chain of predecessors.
     */
    var previousMessageComponentData: MessageComponentData? = null
    /**
     * Each instance gets its own default style object, so changing one component's style never
     * touches another's.
     */
    var style: MessageComponentModelStyle = MessageComponentModelStyle()
    var analytics: MessageComponentModelAnalytics? = null
    var link: String? = null
    /**
     * Defaults to false and must be switched on explicitly.
     */
    var showDate: Boolean = false

    /**
     * Parcel layout: text, then imagePath, each as a nullable string. Data-class equality uses
     * only these two values, not the base fields.
     */
    data class BlankBlock(
            val text: String?,
            val imagePath: String?
    ) : MessageComponentData(MessageComponentType.BlankBlock) {
        /**
         * Reads in exactly the order writeToParcel writes. Swapping the two reads would silently
         * exchange text and imagePath, because both are strings.
         */
        constructor(source: Parcel) : this(
                source.readString(),
                source.readString()
        )

        override fun writeToParcel(writeTo: Parcel, flags: Int) = with(writeTo) {
            writeString(text)
            writeString(imagePath)
        }

        /**
         * 0 declares that the layout holds no file descriptors. The same value is returned by
         * every subclass here.
         */
        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<BlankBlock> = object : Parcelable.Creator<BlankBlock> {
                override fun createFromParcel(source: Parcel): BlankBlock = BlankBlock(source)
                // Only allocates an empty typed array of nulls for the framework to fill.
                override fun newArray(size: Int): Array<BlankBlock?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * Uses the same two-string layout as BlankBlock; only the type tag differs, so the tag, not
     * the parcel content, tells the kinds apart.
     */
    data class InfoBlock(
            val text: String?,
            val imagePath: String?
    ) : MessageComponentData(MessageComponentType.InfoBlock) {
        constructor(source: Parcel) : this(
                source.readString(),
                source.readString()
        )

        override fun writeToParcel(writeTo: Parcel, flags: Int) = with(writeTo) {
            writeString(text)
            writeString(imagePath)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<InfoBlock> = object : Parcelable.Creator<InfoBlock> {
                override fun createFromParcel(source: Parcel): InfoBlock = InfoBlock(source)
                override fun newArray(size: Int): Array<InfoBlock?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * Uses the same two-string layout as BlankBlock and InfoBlock, under its own type tag.
     */
    data class SwindlerWarning(
            val text: String?,
            val imagePath: String?
    ) : MessageComponentData(MessageComponentType.SwindlerWarning) {
        constructor(source: Parcel) : this(
                source.readString(),
                source.readString()
        )

        override fun writeToParcel(writeTo: Parcel, flags: Int) = with(writeTo) {
            writeString(text)
            writeString(imagePath)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SwindlerWarning> = object : Parcelable.Creator<SwindlerWarning> {
                override fun createFromParcel(source: Parcel): SwindlerWarning = SwindlerWarning(source)
                override fun newArray(size: Int): Array<SwindlerWarning?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * Layout: text, then actionData through writeParcelable. That call records the class name
     * before the content and also accepts null.
     */
    data class ActionButton(
            val text: String?,
            val actionData: MessageComponentModelActionData?
    ) : MessageComponentData(MessageComponentType.ActionButton) {
        /**
         * The class loader is needed so that readParcelable can resolve the class name that
         * writeParcelable stored for actionData.
         */
        constructor(source: Parcel) : this(
                source.readString(),
                source.readParcelable<MessageComponentModelActionData>(ActionButton::class.java.classLoader)
        )

        override fun writeToParcel(writeTo: Parcel, flags: Int) = with(writeTo) {
            writeString(text)
            writeParcelable(actionData, flags)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ActionButton> = object : Parcelable.Creator<ActionButton> {
                override fun createFromParcel(source: Parcel): ActionButton = ActionButton(source)
                override fun newArray(size: Int): Array<ActionButton?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * All three values are non-null. The layout is previewUrl, the inline content of imageSize,
     * then fullImageUrl.
     */
    data class Image(
            val previewUrl: String,
            val imageSize: ImageSize,
            val fullImageUrl: String
    ) : MessageComponentData(MessageComponentType.Image) {
        /**
         * The !! calls throw NullPointerException only if null appears at those positions, which
         * this writer never produces for its non-null properties. ImageSize is read straight
         * through its CREATOR, with no flag or class name, to match the inline write.
         */
        constructor(source: Parcel) : this(
                source.readString()!!,
                ImageSize.CREATOR.createFromParcel(source),
                source.readString()!!
        )

        override fun writeToParcel(writeTo: Parcel, flags: Int) = with(writeTo) {
            writeString(previewUrl)
            // Written inline instead of through writeParcelable, so there is no null marker and no
            // class name. The reader must call ImageSize.CREATOR at this exact position.
            imageSize.writeToParcel(this, flags)
            writeString(fullImageUrl)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Image> = object : Parcelable.Creator<Image> {
                override fun createFromParcel(source: Parcel): Image = Image(source)
                override fun newArray(size: Int): Array<Image?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * The whole layout is AudioInfo's own inline content, with nothing written before or after it.
     */
    data class Audio(
            val audioInfo: AudioInfo
    ) : MessageComponentData(MessageComponentType.Audio) {
        constructor(source: Parcel) : this(
                AudioInfo.CREATOR.createFromParcel(source)
        )

        override fun writeToParcel(writeTo: Parcel, flags: Int) = with(writeTo) {
            audioInfo.writeToParcel(this, flags)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Audio> = object : Parcelable.Creator<Audio> {
                override fun createFromParcel(source: Parcel): Audio = Audio(source)
                override fun newArray(size: Int): Array<Audio?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * Layout order: advertId, five nullable strings, flagged status name, hasQuote int, phones
     * list, ownerId, advertLink, storage, flagged rating, flagged badge. The constructor below
     * must mirror this order field for field.
     */
    data class Advert(
            val advertId: Long,
            val imageUrl: String?,
            val title: String?,
            val price: String?,
            val iconUrl: String?,
            val characterization: String?,
            val advertStatus: AdvertMessageComponentAdvertStatus?,
            val hasQuote: Boolean,
            val phones: List<String>,
            val ownerId: Long,
            val advertLink: String?,
            val storage: String?,
            val rating: Float?,
            val badge: MessageComponentModelBadge?
    ) : MessageComponentData(MessageComponentType.Advert) {
        /**
         * Each nullable non-string value is preceded by an int flag. For example, rating 4.5 with
         * no badge ends the parcel with 1, 4.5f, 0.
         */
        constructor(source: Parcel) : this(
                source.readLong(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                if (source.readInt() == 0) {
                    null
                } else {
                    // The status travels as its constant name. valueOf throws
                    // IllegalArgumentException for a name that matches no constant, so renaming a
                    // constant breaks reading any parcel written under the old name.
                    AdvertMessageComponentAdvertStatus.valueOf(source.readString()!!)
                },
                source.readInt() != 0,
                source.createStringArrayList()!!,
                source.readLong(),
                source.readString(),
                source.readString(),
                if (source.readInt() == 0) {
                    null
                } else {
                    // Reads the float only when the preceding flag is nonzero, which keeps a null
                    // rating distinct from 0.0.
                    source.readFloat()
                },
                if (source.readInt() != 0) {
                    // This reader tests != 0 while the others test == 0; both treat the 1 written
                    // by the writer as present.
                    MessageComponentModelBadge.CREATOR.createFromParcel(source)
                } else {
                    null
                }
        )

        override fun writeToParcel(writeTo: Parcel, flags: Int) = with(writeTo) {
            writeLong(advertId)
            writeString(imageUrl)
            writeString(title)
            writeString(price)
            writeString(iconUrl)
            writeString(characterization)
            // The let block ends in a write call that returns Unit, never null, so the run branch
            // executes only when advertStatus itself is null.
            advertStatus?.let {
                writeInt(1)
                writeString(it.name)
            } ?: run {
                writeInt(0)
            }
            // Booleans travel as 1 or 0, and the reader turns any nonzero int back into true.
            writeInt(if (hasQuote) 1 else 0)
            // The list is written as a count followed by its strings. Because phones is non-null,
            // createStringArrayList never returns null here, and an empty list round-trips as
            // count 0.
            writeStringList(phones)
            writeLong(ownerId)
            writeString(advertLink)
            writeString(storage)
            rating?.let {
                writeInt(1)
                writeFloat(it)
            } ?: run {
                writeInt(0)
            }
            // Badge content is written inline after its flag, so the reader calls the badge
            // CREATOR directly instead of using readParcelable.
            badge?.let {
                writeInt(1)
                it.writeToParcel(writeTo, flags)
            } ?: run {
                writeInt(0)
            }
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Advert> = object : Parcelable.Creator<Advert> {
                override fun createFromParcel(source: Parcel): Advert = Advert(source)
                override fun newArray(size: Int): Array<Advert?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * A plain class rather than a data class, so it inherits base equals and hashCode. Two
     * Separators are equal when their shared base fields and predecessor chains match.
     */
    class Separator() : MessageComponentData(MessageComponentType.Separator) {
        /**
         * Must consume the int written by writeToParcel so that any data after this component in
         * the same parcel is read from the right position.
         */
        constructor(source: Parcel) : this() {
            // Placeholder value written by writeToParcel
            source.readInt()
        }

        override fun writeToParcel(writeTo: Parcel, flags: Int) = with(writeTo) {
            // The writer and the constructor must keep this single int in step; dropping it on one
            // side only would shift every later read.
            writeInt(1)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Separator> = object : Parcelable.Creator<Separator> {
                override fun createFromParcel(source: Parcel): Separator = Separator(source)
                override fun newArray(size: Int): Array<Separator?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * Equality here compares text only, so two Text components with the same text but different
     * messageId or style are equal.
     */
    data class Text(
        val text: String?
    ) : MessageComponentData(MessageComponentType.Text) {

        override fun equals(other: Any?): Boolean {
            if (other !is Text) {
                return false
            }
            return text == other.text
        }

        override fun hashCode(): Int {
            // Null text hashes to 0, which keeps hashCode consistent with the text-only equals
            // above.
            return text?.hashCode() ?: 0
        }

        constructor(source: Parcel) : this(
            source.readString()
        )

        override fun writeToParcel(writeTo: Parcel, flags: Int) = with(writeTo) {
            writeString(text)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Text> = object : Parcelable.Creator<Text> {
                override fun createFromParcel(source: Parcel): Text = Text(source)
                override fun newArray(size: Int): Array<Text?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * As with Text, equality and hash depend only on the time string, not on any base field.
     */
    data class Time(
            val time: String?
    ) : MessageComponentData(MessageComponentType.Time) {

        override fun equals(other: Any?): Boolean {
            if (other !is Time) {
                return false
            }
            return time == other.time
        }

        override fun hashCode(): Int {
            // Null time hashes to 0, consistent with equals.
            return time?.hashCode() ?: 0
        }

        constructor(source: Parcel) : this(
                source.readString()
        )

        override fun writeToParcel(writeTo: Parcel, flags: Int) = with(writeTo) {
            writeString(time)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Time> = object : Parcelable.Creator<Time> {
                override fun createFromParcel(source: Parcel): Time = Time(source)
                override fun newArray(size: Int): Array<Time?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * Layout: text, then iconUrl, both nullable strings read back in the same order.
     */
    data class Title(
            val text: String?,
            val iconUrl: String?
    ) : MessageComponentData(MessageComponentType.Title) {
        constructor(source: Parcel) : this(
                source.readString(),
                source.readString()
        )

        override fun writeToParcel(writeTo: Parcel, flags: Int) = with(writeTo) {
            writeString(text)
            writeString(iconUrl)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Title> = object : Parcelable.Creator<Title> {
                override fun createFromParcel(source: Parcel): Title = Title(source)
                override fun newArray(size: Int): Array<Title?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * Layout is a single nullable string.
     */
    data class Line(val text: String?) : MessageComponentData(MessageComponentType.Line) {
        constructor(source: Parcel) : this(
            source.readString()
        )

        override fun writeToParcel(writeTo: Parcel, flags: Int) = with(writeTo) {
            writeString(text)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Line> = object : Parcelable.Creator<Line> {
                override fun createFromParcel(source: Parcel): Line = Line(source)
                override fun newArray(size: Int): Array<Line?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * Layout is a single nullable string; equality comes from the data class and covers text only.
     */
    data class Button(
            val text: String?
    ) : MessageComponentData(MessageComponentType.Button) {
        constructor(source: Parcel) : this(
                source.readString()
        )

        override fun writeToParcel(writeTo: Parcel, flags: Int) = with(writeTo) {
            writeString(text)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Button> = object : Parcelable.Creator<Button> {
                override fun createFromParcel(source: Parcel): Button = Button(source)
                override fun newArray(size: Int): Array<Button?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * Layout: text, then description. The constructor reads them in that order.
     */
    data class ExtendedButton(val text: String?, val description: String?) :
        MessageComponentData(MessageComponentType.ExtendedButton) {
        constructor(source: Parcel) : this(source.readString(), source.readString()) {
        }

        override fun writeToParcel(writeTo: Parcel, flags: Int) = with(writeTo) {
            writeString(text)
            writeString(description)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ExtendedButton> =
                object : Parcelable.Creator<ExtendedButton> {
                    override fun createFromParcel(source: Parcel): ExtendedButton =
                        ExtendedButton(source)

                    override fun newArray(size: Int): Array<ExtendedButton?> = arrayOfNulls(size)
                }
        }
    }

    /**
     * Layout: button count, then each button's inline content with no per-item flag or class name.
     */
    data class ButtonsGrid(
            val buttons: List<MessageComponentButton>
    ) : MessageComponentData(MessageComponentType.ButtonsGrid) {
        /**
         * The count is read first and decides how many buttons follow. For example, 3 reads three
         * buttons in list order.
         */
        constructor(source: Parcel) : this(
            source.readInt().let { size ->
                when (size) {
                    // A zero count returns an empty list without reading anything more from the
                    // parcel.
                    0 -> listOf()
                    else -> List(
                        size
                    ) {
                        MessageComponentButton.CREATOR.createFromParcel(source)
                    }
                }
            }
        )

        override fun writeToParcel(writeTo: Parcel, flags: Int) = with(writeTo) {
            // The count must be written before the items, because the reader needs it to know
            // where the list ends.
            writeInt(buttons.size)
            buttons.forEach { button ->
                button.writeToParcel(this, flags)
            }
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ButtonsGrid> = object : Parcelable.Creator<ButtonsGrid> {
                override fun createFromParcel(source: Parcel): ButtonsGrid = ButtonsGrid(source)
                override fun newArray(size: Int): Array<ButtonsGrid?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * Equality and hash use only geoPoint; the base fields are ignored.
     */
    data class Location(
        val geoPoint: GeoPoint
    ) : MessageComponentData(MessageComponentType.Location) {

        override fun equals(other: Any?): Boolean {
            if (other !is Location) {
                return false
            }
            return geoPoint == other.geoPoint
        }

        override fun hashCode(): Int {
            return geoPoint.hashCode()
        }

        /**
         * GeoPoint travels through Java serialization. The non-null cast matches the writer, which
         * always stores a non-null geoPoint.
         */
        constructor(source: Parcel) : this(
            source.readSerializable() as GeoPoint
        )

        override fun writeToParcel(writeTo: Parcel, flags: Int) = with(writeTo) {
            writeSerializable(geoPoint)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Location> = object : Parcelable.Creator<Location> {
                override fun createFromParcel(source: Parcel): Location = Location(source)
                override fun newArray(size: Int): Array<Location?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * Layout: a presence flag, then the button's inline content only when the flag is 1.
     */
    data class SupportBotButton(
            val button: MessageComponentButton?
    ) : MessageComponentData(MessageComponentType.SupportBotButton) {
        constructor(source: Parcel) : this(
            if (source.readInt() == 0) {
                null
            } else {
                MessageComponentButton.CREATOR.createFromParcel(source)
            }
        )

        override fun writeToParcel(writeTo: Parcel, flags: Int) = with(writeTo) {
            // The let block returns Unit, never null, so the run branch writes 0 only when button
            // is null.
            button?.let {
                writeInt(1)
                it.writeToParcel(this, flags)
            } ?: run {
                writeInt(0)
            }
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SupportBotButton> =
                object : Parcelable.Creator<SupportBotButton> {
                    override fun createFromParcel(source: Parcel): SupportBotButton =
                        SupportBotButton(source)

                    override fun newArray(size: Int): Array<SupportBotButton?> = arrayOfNulls(size)
                }
        }
    }

    /**
     * Same count-then-items layout as ButtonsGrid, applied to the rate buttons.
     */
    data class RateBotButtons(
        val rateButtons: List<MessageComponentButton>
    ) : MessageComponentData(MessageComponentType.RateBotButtons) {
        constructor(source: Parcel) : this(
            source.readInt().let { size ->
                when (size) {
                    // A zero count returns an empty list without reading anything more.
                    0 -> listOf()
                    else -> List(
                        size
                    ) {
                        MessageComponentButton.CREATOR.createFromParcel(source)
                    }
                }
            }
        )

        override fun writeToParcel(writeTo: Parcel, flags: Int) = with(writeTo) {
            writeInt(rateButtons.size)
            rateButtons.forEach { button ->
                button.writeToParcel(this, flags)
            }
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<RateBotButtons> = object : Parcelable.Creator<RateBotButtons> {
                override fun createFromParcel(source: Parcel): RateBotButtons = RateBotButtons(source)
                override fun newArray(size: Int): Array<RateBotButtons?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * Layout: option count, each option's inline content, then thanksText. For example, two
     * options give 2, option1, option2, text.
     */
    data class Rate(
            val options: List<MessageComponentOption>,
            val thanksText: String
    ) : MessageComponentData(MessageComponentType.Rate) {
        constructor(source: Parcel) : this(
                source.readInt().let { size ->
                    when (size) {
                        0 -> listOf()
                        else -> List(size) {
                            // parcelableCreator is reified and looks up MessageComponentOption's
                            // creator. Options are written inline, so no class name is read.
                            parcelableCreator<MessageComponentOption>().createFromParcel(source)
                        }
                    }
                },
                source.readString()!!
        )

        override fun writeToParcel(writeTo: Parcel, flags: Int) = with(writeTo) {
            writeInt(options.size)
            options.forEach { option ->
                option.writeToParcel(writeTo, flags)
            }
            writeString(thanksText)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Rate> = object : Parcelable.Creator<Rate> {
                override fun createFromParcel(source: Parcel): Rate = Rate(source)
                override fun newArray(size: Int): Array<Rate?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * Layout: flagged advertId, flagged map (size, then key/value pairs), flagged rating, then
     * three nullable strings.
     */
    data class Rating(
        val advertId: Long?,
        val eventParameters: Map<String, String>?,
        val rating: Float?,
        val ratingUrl: String?,
        val lowRatingDescription: String?,
        val highRatingDescription: String?
    ) : MessageComponentData(MessageComponentType.Rating) {
        /**
         * Suppression covers the cast from the nullable-typed map built during reading to
         * Map<String, String>.
         */
        @Suppress("UNCHECKED_CAST")
        constructor(source: Parcel) : this(
            advertId = if (source.readInt() == 0) {
                null
            } else {
                source.readLong()
            },
            eventParameters = if (source.readInt() == 0) {
                null
            } else {
                // readString returns String?, so the map is built with nullable types and then
                // cast without checking its elements. For example, {"a":"1"} is stored as 1, 1,
                // "a", "1".
                mutableMapOf<String?, String?>().also { map ->
                    repeat(source.readInt()) {
                        // The key is read before the value because the index argument of the set
                        // call is evaluated first; a repeated key keeps its last value.
                        map[source.readString()] = source.readString()
                    }
                } as Map<String, String>
            },
            rating = if (source.readInt() != 0) source.readFloat() else null,
            ratingUrl = source.readString(),
            lowRatingDescription = source.readString(),
            highRatingDescription = source.readString(),
        )

        override fun writeToParcel(writeTo: Parcel, flags: Int) = with(writeTo) {
            if (advertId == null) {
                writeInt(0)
            } else {
                writeInt(1)
                // advertId is smart-cast to Long inside this branch, so writeLong receives a
                // non-null value.
                writeLong(advertId)
            }
            if (eventParameters == null) {
                writeInt(0)
            } else {
                writeInt(1)
                // The size goes before the pairs, because the reader's repeat count depends on it.
                writeInt(eventParameters.size)
                eventParameters.forEach { (key, value) ->
                    writeString(key)
                    writeString(value)
                }
            }
            if (rating == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeFloat(rating)
            }
            writeString(ratingUrl)
            writeString(lowRatingDescription)
            writeString(highRatingDescription)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Rating> = object : Parcelable.Creator<Rating> {
                override fun createFromParcel(source: Parcel): Rating = Rating(source)
                override fun newArray(size: Int): Array<Rating?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * Layout: four required strings with titleColor between them, advertLink, flagged badge,
     * serialized date, then shouldShowButton as an int.
     */
    data class AgentAdvert(
            val fullImageUrl: String,
            val title: String,
            val titleColor: String?,
            val price: String,
            val description: String,
            val advertLink: String?,
            val badge: MessageComponentModelBadge?,
            val expirationAtDate: Date?,
            val shouldShowButton: Boolean
    ) : MessageComponentData(MessageComponentType.AgentAdvert) {
        /**
         * The reads for fullImageUrl, title, price and description use !! because those properties
         * are non-null; titleColor and advertLink may be null.
         */
        constructor(source: Parcel) : this(
                source.readString()!!,
                source.readString()!!,
                source.readString(),
                source.readString()!!,
                source.readString()!!,
                source.readString(),
                if (source.readInt() == 0) {
                    null
                } else {
                    MessageComponentModelBadge.CREATOR.createFromParcel(source)
                },
                source.readSerializable() as Date?,
                source.readInt() != 0
        )

        override fun writeToParcel(writeTo: Parcel, flags: Int) = with(writeTo) {
            writeString(fullImageUrl)
            writeString(title)
            writeString(titleColor)
            writeString(price)
            writeString(description)
            writeString(advertLink)
            badge?.let {
                writeInt(1)
                it.writeToParcel(writeTo, flags)
            } ?: run {
                writeInt(0)
            }
            // Date goes through Java serialization, which also encodes null, so no separate flag
            // is needed for expirationAtDate.
            writeSerializable(expirationAtDate)
            // Written as 1 or 0, and read back as true for any nonzero value.
            writeInt(
                    if (shouldShowButton) {
                        1
                    } else {
                        0
                    }
            )
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<AgentAdvert> = object : Parcelable.Creator<AgentAdvert> {
                override fun createFromParcel(source: Parcel): AgentAdvert = AgentAdvert(source)
                override fun newArray(size: Int): Array<AgentAdvert?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * Layout: stepText, stepNumber, then hasDashedLine as an int.
     */
    data class Step(
            val stepText: String?,
            val stepNumber: String?,
            val hasDashedLine: Boolean
    ) : MessageComponentData(MessageComponentType.Step) {
        constructor(source: Parcel) : this(
                source.readString(),
                source.readString(),
                source.readInt() != 0
        )

        override fun writeToParcel(writeTo: Parcel, flags: Int) = with(writeTo) {
            writeString(stepText)
            writeString(stepNumber)
            writeInt(if (hasDashedLine) {
                1
            } else {
                0
            })
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Step> = object : Parcelable.Creator<Step> {
                override fun createFromParcel(source: Parcel): Step = Step(source)
                override fun newArray(size: Int): Array<Step?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * Layout: text, then a flag and queryId. The flag is needed because 0 is a valid id: queryId 0
     * writes 1, 0, while null writes only 0.
     */
    data class SavedSearchToggle(
        val text: String?,
        val queryId: Int?
    ) : MessageComponentData(MessageComponentType.SavedSearchToggle) {
        /**
         * The flag is read first; the second readInt runs only when the flag is nonzero.
         */
        constructor(source: Parcel) : this(
            source.readString(),
            if (source.readInt() == 0) null else source.readInt()
        )

        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            writeString(text)
            queryId?.let {
                writeInt(1)
                writeInt(it)
            } ?: run {
                writeInt(0)
            }
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SavedSearchToggle> =
                object : Parcelable.Creator<SavedSearchToggle> {
                    override fun createFromParcel(source: Parcel): SavedSearchToggle {
                        return SavedSearchToggle(source)
                    }

                    override fun newArray(size: Int): Array<SavedSearchToggle?> {
                        return arrayOfNulls(size)
                    }
                }
        }
    }

    /**
     * Layout: text, then searchQuery through writeParcelable, which stores a class name and
     * accepts null.
     */
    data class SavedSearchButton(
        val text: String?,
        val searchQuery: SearchQuery?
    ) : MessageComponentData(MessageComponentType.SavedSearchButton) {
        constructor(
            source: Parcel
        ) : this(
            source.readString(),
            source.readParcelable<SearchQuery>(SavedSearchButton::class.java.classLoader)
        )

        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            writeString(text)
            writeParcelable(searchQuery, flags)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SavedSearchButton> =
                object : Parcelable.Creator<SavedSearchButton> {
                    override fun createFromParcel(source: Parcel): SavedSearchButton {
                        return SavedSearchButton(source)
                    }

                    override fun newArray(size: Int): Array<SavedSearchButton?> {
                        return arrayOfNulls(size)
                    }
                }
        }
    }

    /**
     * Same text-plus-flagged-id layout as SavedSearchToggle, under its own type tag.
     */
    data class SavedSearchExtendButton(
        val text: String?,
        val queryId: Int?
    ) : MessageComponentData(MessageComponentType.SavedSearchExtendButton) {
        constructor(
            source: Parcel
        ) : this(
            source.readString(),
            if (source.readInt() == 0) null else source.readInt()
        )

        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            writeString(text)
            queryId?.let {
                writeInt(1)
                writeInt(it)
            } ?: run {
                writeInt(0)
            }
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SavedSearchExtendButton> =
                object : Parcelable.Creator<SavedSearchExtendButton> {
                    override fun createFromParcel(source: Parcel): SavedSearchExtendButton {
                        return SavedSearchExtendButton(source)
                    }

                    override fun newArray(size: Int): Array<SavedSearchExtendButton?> {
                        return arrayOfNulls(size)
                    }
                }
        }
    }

    /**
     * Layout is a single nullable string.
     */
    data class PrimitiveText(
            val text: String?
    ) : MessageComponentData(MessageComponentType.PrimitiveText) {
        constructor(source: Parcel) : this(
                source.readString()
        )

        override fun writeToParcel(writeTo: Parcel, flags: Int) = with(writeTo) {
            writeString(text)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<PrimitiveText> = object : Parcelable.Creator<PrimitiveText> {
                override fun createFromParcel(source: Parcel): PrimitiveText = PrimitiveText(source)
                override fun newArray(size: Int): Array<PrimitiveText?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * Layout: label, then value, both nullable strings.
     */
    data class LabelValueText(
            val label: String?,
            val value: String?
    ) : MessageComponentData(MessageComponentType.LabelValueText) {

        constructor(source: Parcel) : this(
                source.readString(),
                source.readString()
        )

        override fun writeToParcel(writeTo: Parcel, flags: Int) = with(writeTo) {
            writeString(label)
            writeString(value)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<LabelValueText> = object : Parcelable.Creator<LabelValueText> {
                override fun createFromParcel(source: Parcel): LabelValueText = LabelValueText(source)
                override fun newArray(size: Int): Array<LabelValueText?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * Layout: advertTitle, required imageUrl, flagged status name, advertLink, storage. It matches
     * how Advert stores its status.
     */
    data class AdvertImage(
            val advertTitle: String?,
            val imageUrl: String,
            val advertStatus: AdvertMessageComponentAdvertStatus?,
            val advertLink: String?,
            val storage: String?
    ) : MessageComponentData(MessageComponentType.AdvertImage) {
        override fun writeToParcel(writeTo: Parcel, flags: Int) = with(writeTo) {
            writeString(advertTitle)
            writeString(imageUrl)
            // The let block returns Unit, so 0 is written only for a null status.
            advertStatus?.let {
                writeInt(1)
                writeString(it.name)
            } ?: run {
                writeInt(0)
            }
            writeString(advertLink)
            writeString(storage)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<AdvertImage> = object : Parcelable.Creator<AdvertImage> {
                override fun createFromParcel(source: Parcel): AdvertImage = AdvertImage(source)
                override fun newArray(size: Int): Array<AdvertImage?> = arrayOfNulls(size)
            }
        }

        /**
         * Declared after the companion, but its place in the class body has no effect. imageUrl is
         * non-null, so its !! holds for parcels this writer produced.
         */
        constructor(source: Parcel) : this(
                source.readString(),
                source.readString()!!,
                if (source.readInt() == 0) {
                    null
                } else {
                    // Status is restored by constant name; a name that matches no constant makes
                    // valueOf throw.
                    AdvertMessageComponentAdvertStatus.valueOf(source.readString()!!)
                },
                source.readString(),
                source.readString()
        )
    }

    /**
     * Layout: text, flagged isLoading, mimeType, document, flagged size, flagged iconResId,
     * createdAt. Each nullable number or boolean gets its own flag.
     */
    data class Document(
        val text: String?,
        val isLoading: Boolean?,
        val mimeType: String?,
        val document: String?,
        val size: Int?,
        val iconResId: Int?,
        val createdAt: String?

    ) : MessageComponentData(MessageComponentType.Document) {
        override fun writeToParcel(writeTo: Parcel, flags: Int) = with(writeTo) {
            writeString(text)
            // isLoading has three states. null writes 0; false writes 1, 0; true writes 1, 1.
            isLoading?.let {
                writeInt(1)
                writeInt(if (isLoading) 1 else 0)
            } ?: run {
                writeInt(0)
            }
            writeString(mimeType)
            writeString(document)
            // The flag keeps a null size distinct from a size of 0.
            size?.let {
                writeInt(1)
                writeInt(size)
            } ?: run {
                writeInt(0)
            }
            iconResId?.let {
                writeInt(1)
                writeInt(iconResId)
            } ?: run {
                writeInt(0)
            }
            writeString(createdAt)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Document> = object : Parcelable.Creator<Document> {
                override fun createFromParcel(source: Parcel): Document = Document(source)
                override fun newArray(size: Int): Array<Document?> = arrayOfNulls(size)
            }
        }

        /**
         * Placed after the companion with no effect on behavior. It reads each flag before its
         * value, in the writer's order.
         */
        constructor(source: Parcel) : this(
            source.readString(),
            if (source.readInt() == 0) {
                null
            } else {
                // The inner int is the boolean itself, so a nonzero value after a present flag
                // gives true.
                source.readInt() != 0
            },
            source.readString(),
            source.readString(),
            if (source.readInt() == 0) {
                null
            } else {
                source.readInt()
            },
            if (source.readInt() == 0) {
                null
            } else {
                source.readInt()
            },
            source.readString()
        )
    }

    /**
     * Data-class subclasses generate their own equals from constructor values, and Text, Time and
     * Location define their own. Of the subclasses here, only Separator uses this one.
     */
    override fun equals(other: Any?): Boolean {
        // The identity check returns early and skips the recursive comparison of predecessors.
        if (this === other) {
            return true
        }
        if (other !is MessageComponentData) {
            return false
        }
        // The chain comparison recurses through previousMessageComponentData, so its cost grows
        // with the length of the predecessor chain.
        return messageComponentType == other.messageComponentType &&
                messageId == other.messageId &&
                elementInGroupType == other.elementInGroupType &&
                previousMessageComponentData == other.previousMessageComponentData &&
                style == other.style &&
                analytics == other.analytics &&
                link == other.link &&
                showDate == other.showDate
    }

    /**
     * Combines the same fields that equals compares, each step multiplying by 31. Equal objects
     * therefore get equal hashes.
     */
    override fun hashCode(): Int {
        var result = messageComponentType.hashCode()
        result = 31 * result + messageId.hashCode()
        result = 31 * result + elementInGroupType.hashCode()
        // A null predecessor adds 0. A non-null one adds its own hash, which may itself recurse
        // further down the chain.
        result = 31 * result + (previousMessageComponentData?.hashCode() ?: 0)
        result = 31 * result + style.hashCode()
        result = 31 * result + (analytics?.hashCode() ?: 0)
        result = 31 * result + (link?.hashCode() ?: 0)
        result = 31 * result + showDate.hashCode()
        return result
    }
}

/*
 * Holds conversation screen state to restore after recreation and parcels it by hand.
 * writeToParcel and CREATOR must handle fields in the same order: conversation, block state,
 * advert-preview flag as an int, the set size followed by each item, then the temp image path.
 */
package kz.albevo.message.conversation.presentation.model

import android.os.Parcel
import android.os.Parcelable

import kz.albevo.message.common.presentation.base.mvp.memento.Memento
import kz.albevo.message.data.BlockState
import kz.albevo.message.domain.model.Conversation
import kotlinx.parcelize.parcelableCreator

/**
 * Класс содержит данные, которые нужно восстановить после пересоздания.
 */
data class ConversationMemento(
    val conversation: Conversation?,
    val blockState: BlockState = BlockState(false),
    val isAdvertPreviewAvailable: Boolean = false,
    val shownMessageComponents: Set<MessageComponentPositionData> = emptySet(),
    val tempImagePath: String? = null
) : Memento, Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ConversationMemento> = object : Parcelable.Creator<ConversationMemento> {
            // Block state is asserted non-null, matching the non-null value writeToParcel always
            // writes.
            override fun createFromParcel(parcel: Parcel) = ConversationMemento(
                parcel.readParcelable(ConversationMemento::class.java.classLoader),
                parcel.readParcelable(ConversationMemento::class.java.classLoader)!!,
                parcel.readInt() != 0,
                parcel.readInt().let { count ->
                    LinkedHashSet<MessageComponentPositionData>(count).apply {
                        // Items are read straight through the parcelize creator because
                        // writeToParcel writes them without a class marker; LinkedHashSet keeps
                        // their written order.
                        repeat(count) { add(parcelableCreator<MessageComponentPositionData>().createFromParcel(parcel)) }
                    }
                },
                parcel.readString()
            )

            override fun newArray(size: Int) = arrayOfNulls<ConversationMemento>(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(conversation, flags)
        out.writeParcelable(blockState, flags)
        out.writeInt(if (isAdvertPreviewAvailable) 1 else 0)
        // The count comes first so the reader knows how many items follow; zero reads back as an
        // empty set.
        out.writeInt(shownMessageComponents.size)
        shownMessageComponents.forEach { it.writeToParcel(out, flags) }
        out.writeString(tempImagePath)
    }
}

/*
 * Describes where a component leads: an optional initial view model, action identifiers, mutable
 * custom data and logging data, with Parcel support. writeToParcel and the Parcel constructor must
 * keep the same field order, since the Parcel is read positionally.
 */
package kz.albevo.bff.components.sources

import android.os.Parcel
import android.os.Parcelable
import kz.albevo.bff.components.BffComponentTarget
import kz.albevo.bff.utilities.BffIdentifier
import kz.albevo.bff.view.BffViewModel

/**
 * Implementation of [BffComponentTarget].
 */
data class DefaultBffComponentTarget(
    override val initialViewModel: BffViewModel? = null,
    override val actionIdentifiers: List<BffIdentifier> = emptyList(),
    override val customData: MutableMap<String, Any?> = LinkedHashMap(),
    override val loggingData: Map<String, Any?> = emptyMap()
) : BffComponentTarget {

    override fun describeContents(): Int = 0

    /**
     * A null initialViewModel is written as a null parcelable and read back as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(initialViewModel, flags)
        parcel.writeList(actionIdentifiers)
        parcel.writeMap(customData)
        parcel.writeMap(loggingData)
    }

    /**
     * Each collection is read into a new container; customData becomes a LinkedHashMap, so it
     * stays mutable after restore, matching its declared MutableMap type.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(BffViewModel::class.java.classLoader),
        mutableListOf<BffIdentifier>().also {
            parcel.readList(it, BffIdentifier::class.java.classLoader)
        },
        LinkedHashMap<String, Any?>().also {
            parcel.readMap(it, Any::class.java.classLoader)
        },
        LinkedHashMap<String, Any?>().also {
            parcel.readMap(it, Any::class.java.classLoader)
        }
    )

    companion object CREATOR : Parcelable.Creator<DefaultBffComponentTarget> {
        override fun createFromParcel(parcel: Parcel): DefaultBffComponentTarget {
            return DefaultBffComponentTarget(parcel)
        }

        override fun newArray(size: Int): Array<DefaultBffComponentTarget?> {
            return arrayOfNulls(size)
        }
    }
}

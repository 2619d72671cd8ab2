/*
 * Holds one node of a component tree and lets it pass through an Android Parcel: its id, the
 * component identifier used to pick a factory, images, target, attributes and child models.
 * Attributes and children are vars, so updateAttributes swaps the attribute map on the same
 * instance. The Parcel constructor reads fields in exactly the order writeToParcel writes them,
 * and CREATOR rebuilds instances through that constructor.
 */
package kz.albevo.bff.components.sources

import android.os.Parcel
import android.os.Parcelable
import kz.albevo.bff.components.BffComponentImageData
import kz.albevo.bff.components.BffComponentModel
import kz.albevo.bff.components.BffComponentTarget
import kz.albevo.bff.image.BffIcon
import kz.albevo.bff.utilities.BffIdentifier
import kz.albevo.sdk.util.extension.serialization.readParcelableNotNull
import kz.albevo.sdk.util.extension.serialization.readStringNotNull

/**
 * Implementation of [BffComponentModel].
 */
data class DefaultBffComponentModel(
    override val identifier: String,
    override val component: BffIdentifier,
    override val mainImage: BffComponentImageData? = null,
    override val customImageDataImage: Map<String, BffComponentImageData> = emptyMap(),
    override val iconImage: BffIcon? = null,
    override val target: BffComponentTarget? = null,
    override var attributes: Map<String, Any> = emptyMap(),
    override var children: List<BffComponentModel> = emptyList()
) : BffComponentModel {
    override fun childAtIndex(childIndex: Int): BffComponentModel? {
        // With no children this gives null; otherwise the index is used directly, so it must lie
        // within 0 until children.size or the list throws.
        return if (children.isNotEmpty()) children[childIndex] else null
    }

    override fun childWithIdentifier(identifier: String): BffComponentModel? {
        // Linear search returning the first direct child with a matching identifier, or null;
        // grandchildren are not searched.
        return children.firstOrNull {
            it.identifier == identifier
        }
    }

    override fun updateAttributes(attributes: Map<String, Any>) {
        // Replaces the map reference instead of merging, so keys missing from the new map are
        // dropped.
        this.attributes = attributes
    }

    override fun describeContents(): Int = 0

    /**
     * Any change to this write order must be mirrored in the Parcel constructor, which reads
     * positionally.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(identifier)
        parcel.writeParcelable(component, flags)
        parcel.writeParcelable(mainImage, flags)
        parcel.writeMap(customImageDataImage)
        parcel.writeParcelable(iconImage, flags)
        parcel.writeParcelable(target, flags)
        parcel.writeMap(attributes)
        parcel.writeList(children)
    }

    /**
     * Maps and the child list are read into fresh mutable containers, so a restored model owns its
     * own collections.
     */
    constructor(parcel: Parcel) : this(
        parcel.readStringNotNull(),
        parcel.readParcelableNotNull<BffIdentifier>(BffIdentifier::class.java.classLoader) as BffIdentifier,
        parcel.readParcelable(BffComponentImageData::class.java.classLoader),
        LinkedHashMap<String, BffComponentImageData>().also {
            parcel.readMap(
                it,
                BffComponentImageData::class.java.classLoader
            )
        },
        parcel.readParcelable(BffIdentifier::class.java.classLoader),
        parcel.readParcelable(BffComponentTarget::class.java.classLoader),
        LinkedHashMap<String, Any>().also {
            parcel.readMap(it, Any::class.java.classLoader)
        },
        mutableListOf<BffComponentModel>().also {
            parcel.readList(
                it,
                BffComponentModel::class.java.classLoader
            )
        } as List<BffComponentModel>
    )

    companion object CREATOR : Parcelable.Creator<DefaultBffComponentModel> {
        override fun createFromParcel(parcel: Parcel): DefaultBffComponentModel {
            return DefaultBffComponentModel(parcel)
        }

        override fun newArray(size: Int): Array<DefaultBffComponentModel?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Holds the description of an image and makes it Parcelable. The secondary constructor reads the
 * fields back in exactly the order writeToParcel writes them.
 */
package kz.albevo.bff.components.sources

import android.os.Parcel
import android.os.Parcelable
import java.net.URI
import kz.albevo.bff.components.BffComponentImageData
import kz.albevo.bff.components.BffComponentImageType
import kz.albevo.bff.image.BffIcon

data class DefaultComponentImageData(
    override val identifier: String? = null,
    override val type: BffComponentImageType,
    override val uri: URI? = null,
    override val placeholderIcon: BffIcon? = null,
    override val localImage: BffIcon? = null,
    override val customData: Map<String, Any?> = mapOf(),
) : BffComponentImageData {
    /**
     * The reads must stay in step with writeToParcel: identifier, type name, URI, placeholder
     * icon, local image, map. The type is stored by enum name, so renaming a constant breaks
     * parcels already written.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        BffComponentImageType.valueOf(parcel.readString() ?: ""),
        parcel.readSerializable() as URI?,
        parcel.readParcelable(BffIcon::class.java.classLoader),
        parcel.readParcelable(BffIcon::class.java.classLoader),
        mutableMapOf<String, Any>().apply {
            // readMap fills the fresh map in place, using that class loader for the values.
            parcel.readMap(this, Any::class.java.classLoader)
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(identifier)
        parcel.writeString(type.name)
        // java.net.URI is Serializable, so it goes through writeSerializable; a null uri is
        // written and read back as null.
        parcel.writeSerializable(uri)
        parcel.writeParcelable(placeholderIcon, flags)
        parcel.writeParcelable(localImage, flags)
        parcel.writeMap(customData)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds the creator through the static field named CREATOR, which the companion's name
     * supplies.
     */
    companion object CREATOR : Parcelable.Creator<DefaultComponentImageData> {
        override fun createFromParcel(parcel: Parcel): DefaultComponentImageData {
            return DefaultComponentImageData(parcel)
        }

        override fun newArray(size: Int): Array<DefaultComponentImageData?> {
            return arrayOfNulls(size)
        }
    }
}

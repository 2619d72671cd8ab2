/*
 * Wraps an identifier string of the form namespace:name, checks it once at construction, and
 * parcels it as that one string. The part getters split the string again on every read. The Parcel
 * constructor reads back what writeToParcel wrote, and it turns a null string into an empty one,
 * which then fails the two-part check.
 */
package kz.albevo.bff.utilities

import android.os.Parcel
import android.os.Parcelable

/**
 * Идентификатор сущности BFF
 *
 * Состоит из двух частей, разделённых ':'.
 * Может использоваться как уникальный идентификатор сущности.
 */
@Suppress("DataClassPrivateConstructor")
data class BffIdentifier(val identifier: String) : BffSerializable {

    /**
     * Конструкотр идентификатора по частям (namespace:"namespacePart" namePart:"namePart")
     */
    constructor(namespacePart: String, namePart: String) : this("$namespacePart:$namePart")

    /**
     * Часть принадлежащая namespace
     */
    val namespacePart: String
        get() = identifier.split(":")[0]

    /**
     * Конструктор для BffSerializable
     */
    internal constructor(parcel: Parcel) : this(parcel.readString().orEmpty())

    /**
     * Часть принадлежащая имени
     */
    val namePart: String
        get() = identifier.split(":")[1]

    init {
        // Exactly one colon is required: "a:b" splits into 2 parts and passes, while "a" or
        // "a:b:c" throws.
        if (identifier.split(":").size != 2) {
            throw BffJsonSerializationErrorDomain(
                "Identifier $identifier is expected to be spitted with ':'",
                errorCode = BffJsonSerializationErrorCode.InvalidJSON
            )
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(identifier)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up a Parcelable's creator through the CREATOR name.
     */
    companion object CREATOR : Parcelable.Creator<BffIdentifier> {
        override fun createFromParcel(parcel: Parcel): BffIdentifier {
            return BffIdentifier(parcel)
        }

        override fun newArray(size: Int): Array<BffIdentifier?> {
            return arrayOfNulls(size)
        }
    }
}

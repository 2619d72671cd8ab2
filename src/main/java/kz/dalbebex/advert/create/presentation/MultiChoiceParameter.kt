/*
 * Collects the checked state of several options under one key and turns it into one request field
 * per checked option. Each MultiChoiceParameterItem given to setParameter stores its item as
 * either its own text or EMPTY. isEnabled and valueForRequest both read that map, and the Parcel
 * code writes and restores it after the key and data type.
 */
package kz.dalbebex.advert.create.presentation

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable
import kz.albevo.sdk.util.extension.serialization.readStringNotNull

data class MultiChoiceParameter(
    override val key: String,
    internal val dataType: DataType = DataType.DATA
) : CreateAdvertParameter<Map<String, String>>, Checkable {

    /**
     * The map sits outside the primary constructor, so the data class's equals, hashCode, copy and
     * toString ignore it.
     */
    override var value: MutableMap<String, String> = mutableMapOf()

    fun setParameter(parameter: MultiChoiceParameterItem) {
        // Unchecking keeps the entry with EMPTY instead of removing it, so the entry is still
        // parcelled but filtered out of the request.
        value[parameter.item] = if (parameter.value) parameter.item else EMPTY
    }

    override fun isEnabled(): Boolean =
        value.values.any { isValueEnabled(it) }

    private fun isValueEnabled(value: String): Boolean =
        value != EMPTY

    override val keyForRequest: String
        get() = "${dataType.name}[$key]"

    override val valueForRequest: Map<String, String>
        get() =
            if (isEnabled())
                /**
                 * Example: with key "color", a dataType named DATA and the map {red=red, blue=""},
                 * only "DATA[color][red]" to "red" is sent.
                 */
                value.filterValues { isValueEnabled(it) }.mapKeys { "$keyForRequest[${it.key}]" }
            else
                mapOf(keyForRequest to EMPTY)

    constructor(parcel: Parcel) : this(
        parcel.readStringNotNull(),
        parcel.readSerializable() as DataType,
    ) {
        // The entry count and then the key/value pairs are read in the same order that
        // writeToParcel writes them.
        val size = parcel.readInt()

        repeat(size) {
            value[parcel.readStringNotNull()] = parcel.readStringNotNull()
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeSerializable(dataType as Serializable)
        parcel.writeInt(value.size)
        value.forEach {
            parcel.writeString(it.key)
            parcel.writeString(it.value)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MultiChoiceParameter> {
        override fun createFromParcel(parcel: Parcel): MultiChoiceParameter {
            return MultiChoiceParameter(parcel)
        }

        override fun newArray(size: Int): Array<MultiChoiceParameter?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Form field value sent under a key that is prefixed by its data type group. It is parceled as
 * key, value, then type, and the parcel constructor reads the fields back in that order.
 */
package kz.dalbebex.advert.create.presentation

import android.os.Parcel
import android.os.Parcelable
import kz.albevo.sdk.util.extension.serialization.readStringNotNull

data class InputFormParameter(
    override val key: String,
    override val value: String?,
    internal val dataType: DataType = DataType.DATA,
) : CreateAdvertParameter<String?> {

    /**
     * Example: key "price" with DataType.SERVICE gives "service_data[price]", and the default DATA
     * gives "data[price]".
     */
    override val keyForRequest: String
        get() = "${dataType.name}[$key]"

    override val valueForRequest: String?
        get() = value

    constructor(parcel: Parcel) : this(
        key = parcel.readStringNotNull(),
        value = parcel.readString(),
        dataType = parcel.readSerializable() as DataType,
    )

    /**
     * This write order must match the reads in the parcel constructor, or values land in the wrong
     * properties.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeString(value)
        parcel.writeSerializable(dataType)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<InputFormParameter> {
        override fun createFromParcel(parcel: Parcel): InputFormParameter {
            return InputFormParameter(parcel)
        }

        override fun newArray(size: Int): Array<InputFormParameter?> {
            return arrayOfNulls(size)
        }
    }
}

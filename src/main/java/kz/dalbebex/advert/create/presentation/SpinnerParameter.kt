/*
 * Wraps a spinner's single selected value as a request field named by data type and key, such as
 * DATA[city]. The value "-1" turns isEnabled off, and the request value then becomes EMPTY. The
 * parameter is parcelled as key, value, then data type.
 */
package kz.dalbebex.advert.create.presentation

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable
import kz.albevo.sdk.util.extension.serialization.readStringNotNull

data class SpinnerParameter(
    override val key: String,
    override val value: String,
    private val dataType: DataType = DataType.DATA
) : CreateAdvertParameter<String>, Checkable {

    override val keyForRequest: String
        get() = "${dataType.name}[$key]"

    // "-1" stands for no selection
    override fun isEnabled(): Boolean =
        value != "-1"

    /**
     * Example: a value of "-1" sends "", and "42" sends "42".
     */
    override val valueForRequest: String
        get() = if (isEnabled()) value else EMPTY

    /**
     * Fields are read in the order writeToParcel writes them. Changing only one side would misread
     * the Parcel.
     */
    constructor(parcel: Parcel) : this(
        parcel.readStringNotNull(),
        parcel.readStringNotNull(),
        parcel.readSerializable() as DataType
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeString(value)
        parcel.writeSerializable(dataType as Serializable)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SpinnerParameter> {
        override fun createFromParcel(parcel: Parcel): SpinnerParameter {
            return SpinnerParameter(parcel)
        }

        override fun newArray(size: Int): Array<SpinnerParameter?> {
            return arrayOfNulls(size)
        }
    }
}

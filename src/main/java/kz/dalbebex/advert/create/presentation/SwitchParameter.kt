/*
 * Turns an on/off flag into a request field named by data type and key, whose value is the text
 * "1" or "0". Only the flag is parcelled, and the text is derived again when the object is
 * rebuilt.
 */
package kz.dalbebex.advert.create.presentation

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable
import kz.albevo.sdk.util.extension.serialization.readStringNotNull

data class SwitchParameter(
    override val key: String,
    val enabled: Boolean,
    private val dataType: DataType = DataType.DATA
) : CreateAdvertParameter<String>, Checkable {

    override fun isEnabled(): Boolean = enabled

    override val keyForRequest: String
        get() = "${dataType.name}[$key]"

    /**
     * value is set once at construction from enabled, which is already assigned by then. true
     * gives "1" and false gives "0".
     */
    override val value: String = if (isEnabled()) "1" else "0"

    /**
     * The field is sent even when the switch is off, as "0", unlike SpinnerParameter, which sends
     * EMPTY.
     */
    override val valueForRequest: String
        get() = value

    constructor(parcel: Parcel) : this(
        parcel.readStringNotNull(),
        parcel.readByte() != 0.toByte(),
        parcel.readSerializable() as DataType
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        // value is not written here. It is recomputed from this byte when the constructor runs on
        // read.
        parcel.writeByte(if (enabled) 1 else 0)
        parcel.writeSerializable(dataType as Serializable)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SwitchParameter> {
        override fun createFromParcel(parcel: Parcel): SwitchParameter {
            return SwitchParameter(parcel)
        }

        override fun newArray(size: Int): Array<SwitchParameter?> {
            return arrayOfNulls(size)
        }
    }
}

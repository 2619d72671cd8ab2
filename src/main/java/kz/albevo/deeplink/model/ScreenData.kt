/*
 * Describes a target screen by its kind, a key and a map of extra values, and can be written to a
 * Parcel and rebuilt from one. writeToParcel and the Parcel constructor must keep the same order:
 * type as Serializable, then key, then map.
 */
package kz.albevo.deeplink.model

import android.os.Parcel
import android.os.Parcelable
import kz.albevo.sdk.util.extension.serialization.readStringNotNull

data class ScreenData(
    val type: ScreenType,
    val key: String,
    val data: Map<String, Any>,
) : Parcelable {

    /**
     * Builds the value with an empty map when a screen needs no extra values.
     */
    constructor(type: ScreenType, key: String) : this(type, key, HashMap())

    constructor(parcel: Parcel) : this(
        parcel.readSerializable() as ScreenType,
        parcel.readStringNotNull(),
        HashMap<String, Any>().also { parcel.readMap(it, ScreenData::class.java.classLoader) },
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(type)
        dest.writeString(key)
        dest.writeMap(data)
    }

    /**
     * Zero marks that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ScreenData> {
        override fun createFromParcel(parcel: Parcel): ScreenData {
            return ScreenData(parcel)
        }

        override fun newArray(size: Int): Array<ScreenData?> {
            return arrayOfNulls(size)
        }
    }
}

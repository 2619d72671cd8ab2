/*
 * Carries one option's checked state for a multi-choice field: item names the option and value
 * says whether it is checked. MultiChoiceParameter.setParameter folds it into its map. Its own
 * request key is the plain key, without a data-type prefix.
 */
package kz.dalbebex.advert.create.presentation

import android.os.Parcel
import android.os.Parcelable
import kz.albevo.sdk.util.extension.serialization.readStringNotNull

data class MultiChoiceParameterItem(
    override val key: String,
    override val value: Boolean,
    val item: String
) : CreateAdvertParameter<Boolean> {

    override val keyForRequest: String
        get() = key

    override val valueForRequest: Boolean
        get() = value

    constructor(parcel: Parcel) : this(
        parcel.readStringNotNull(),
        parcel.readByte() != 0.toByte(),
        parcel.readStringNotNull()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeByte(if (value) 1 else 0)
        parcel.writeString(item)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MultiChoiceParameterItem> {
        override fun createFromParcel(parcel: Parcel): MultiChoiceParameterItem {
            return MultiChoiceParameterItem(parcel)
        }

        override fun newArray(size: Int): Array<MultiChoiceParameterItem?> {
            return arrayOfNulls(size)
        }
    }
}

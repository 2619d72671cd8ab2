/*
 * Builds a Parcelable.Creator from a single read lambda; newArray returns an all-null array of the
 * requested size.
 */
package kz.albevo.payments.utils

import android.os.Parcel
import android.os.Parcelable

internal inline fun <reified T : Parcelable> createParcel(
    crossinline createFromParcel: (Parcel) -> T
) = object : Parcelable.Creator<T> {
    override fun createFromParcel(source: Parcel): T = createFromParcel(source)
    override fun newArray(size: Int): Array<T?> = arrayOfNulls(size)
}

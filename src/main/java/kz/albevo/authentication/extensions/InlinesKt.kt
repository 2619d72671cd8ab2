/*
 * Builds a Parcelable.Creator from a lambda that reads one instance from a Parcel.
 */
@file:JvmName("InlinesKt")

package kz.albevo.authentication.extensions

import android.os.Parcel
import android.os.Parcelable

inline fun <reified T : Parcelable> createParcel(
    crossinline createFromParcel: (Parcel) -> T
): Parcelable.Creator<T> = object : Parcelable.Creator<T> {
    override fun createFromParcel(source: Parcel): T = createFromParcel(source)
    // Elements of the array start as null; the reified T lets arrayOfNulls create an array of the
    // right type.
    override fun newArray(size: Int): Array<T?> = arrayOfNulls(size)
}

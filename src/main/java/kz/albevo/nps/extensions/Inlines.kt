/*
 * Builds a Parcelable.Creator from one lambda that reads an instance from a Parcel, and newArray
 * returns a null-filled array of the requested size.
 */
package kz.albevo.nps.extensions

import android.os.Parcel
import android.os.Parcelable

inline fun <reified T : Parcelable> createParcel(
    crossinline createFromParcel: (Parcel) -> T
): Parcelable.Creator<T> {
    return object : Parcelable.Creator<T> {
        override fun createFromParcel(source: Parcel): T = createFromParcel(source)
        override fun newArray(size: Int): Array<out T?> = arrayOfNulls(size)
    }
}

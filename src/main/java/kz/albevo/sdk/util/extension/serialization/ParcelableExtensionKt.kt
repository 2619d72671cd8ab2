/*
 * Helpers for Android Parcel I/O: a Creator factory built from a lambda, and read methods that
 * throw IllegalArgumentException instead of returning null.
 */
package kz.albevo.sdk.util.extension.serialization

import android.os.Parcel
import android.os.Parcelable

inline fun <reified T : Parcelable> createParcel(
    crossinline createFromParcel: (Parcel) -> T?
): Parcelable.Creator<T> {
    return object : Parcelable.Creator<T> {
        override fun createFromParcel(source: Parcel): T? = createFromParcel(source)

        override fun newArray(size: Int): Array<out T?> = arrayOfNulls(size)
    }
}

/**
 * Booleans are stored as an int, 1 for true and 0 for false, and any value other than 1 reads back
 * as false.
 */
fun Parcel.readBooleanCompat(): Boolean = readInt() == 1

fun Parcel.writeBooleanCompat(value: Boolean) {
    writeInt(if (value) 1 else 0)
}

fun Parcel.readStringNotNull(): String = this.readString() ?: throw IllegalArgumentException("String is null")

fun <T : Parcelable> Parcel.readParcelableNotNull(loader: ClassLoader?): T {
    val child: T? = this.readParcelable(loader)
    return child ?: throw IllegalArgumentException("Parcelable or ClassLoader is null")
}

fun <T> Parcel.createTypedArrayListNotNull(c: Parcelable.Creator<T>): ArrayList<T> {
    return this.createTypedArrayList(c) ?: throw IllegalArgumentException("TypedArrayList is null")
}

/**
 * Enums are stored by name. A null string reads as null, while a name not in T makes enumValueOf
 * throw IllegalArgumentException.
 */
inline fun <reified T : Enum<T>> Parcel.readEnum(): T? = readString()?.let { enumValueOf<T>(it) }

fun <T : Enum<T>> Parcel.writeEnum(value: T) {
    writeString(value.name)
}

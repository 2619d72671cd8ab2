package kz.albevo.kolesadesign.utils

import android.content.res.TypedArray

/**
 * Удобный способ получения enum значений из [TypedArray].
 * @param default - Значение, которое будет использовано в случае, когда ключ не будет найден
 * @return Получившаяся Enum из attrs
 */
internal inline fun <reified T : Enum<T>> TypedArray.getEnum(
    index: Int,
    default: T
): T {
    // Returns default when the attribute is missing; otherwise the stored int is read as the
    // ordinal in enum order.
    return getInt(index, -1).let {
        // Any value at or beyond the enum size throws an index error.
        if (it >= 0) enumValues<T>()[it]
        else default
    }
}

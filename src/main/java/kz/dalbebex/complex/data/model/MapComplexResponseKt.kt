/*
 * Maps a MapComplexResponse to a Complex, or to null when label or value is null or blank.
 */
@file:JvmName("MapComplexResponseKt")

package kz.dalbebex.complex.data.model

import kz.dalbebex.objects.Complex

fun MapComplexResponse.toComplex(): Complex? {
    return if (label != null && label.isNotBlank() && value != null && value.isNotBlank()) {
        // A null complexId becomes an empty id.
        Complex(label, value, this@toComplex.complexId ?: "")
    } else {
        null
    }
}

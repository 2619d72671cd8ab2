/*
 * Converts a complex filter to domain ComplexData; a null key, value or id becomes an empty
 * string.
 */
@file:JvmName("AppComplexDataKt")

package kz.dalbebex.searchcomplex.data.model

import kz.dalbebex.searchcomplex.domain.model.NewBuildingData

internal fun AppComplexData.toComplexData() = NewBuildingData.ComplexData(
    key = key.orEmpty(),
    value = value.orEmpty(),
    id = id.orEmpty()
)

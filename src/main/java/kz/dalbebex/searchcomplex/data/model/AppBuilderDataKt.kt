/*
 * Converts a builder filter to domain BuilderData, turning null key or value into empty strings.
 */
@file:JvmName("AppBuilderDataKt")

package kz.dalbebex.searchcomplex.data.model

import kz.dalbebex.searchcomplex.domain.model.NewBuildingData

internal fun AppBuilderData.toBuilderData() = NewBuildingData.BuilderData(key.orEmpty(), value.orEmpty())

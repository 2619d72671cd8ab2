/*
 * Flattens AdvertParams into a six-slot array in fixed field order, keeping null slots in place.
 */
@file:JvmName("AdvertParamsKt")

package kz.dalbebex.advert.services.webview.domain.model

import kz.albevo.analytics.core.domain.model.AnalyticsModel

fun AdvertParams.asArray(): Array<AnalyticsModel?> = arrayOf(
    eventOrigin,
    photoCount,
    advertId,
    geoId,
    categoryId,
    advertPhotoCount
)

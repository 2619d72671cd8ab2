/*
 * One shared placeholder object, stored as the value for every cached favorite advert id.
 */
@file:JvmName("DefaultFavoriteAdvertsCacheDataSourceKt")

package kz.albevo.sdk.api.favorite.data

internal val FLY_WEIGHT = Object()

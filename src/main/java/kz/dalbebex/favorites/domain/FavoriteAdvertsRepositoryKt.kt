/*
 * Holds the advert type code passed in favorites API calls.
 */
@file:JvmName("FavoriteAdvertsRepositoryKt")

package kz.dalbebex.favorites.domain

const val DEFAULT_ADVERT_TYPE: Int = 1

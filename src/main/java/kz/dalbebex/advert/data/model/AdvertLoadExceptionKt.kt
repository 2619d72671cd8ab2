/*
 * Error codes for AdvertLoadException: -1 by default, 404 when not found.
 */
@file:JvmName("AdvertLoadExceptionKt")

package kz.dalbebex.advert.data.model

const val ADVERT_EXCEPTION_DEFAULT_ERROR_CODE = -1

const val ADVERT_NOT_FOUND_ERROR_CODE = 404

/*
 * Declares the minute-precision UTC pattern and time zone for created-at timestamps.
 */
@file:JvmName("DefaultDateFactoryKt")

package kz.albevo.message.data

private const val CREATED_AT_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm'Z'"
private const val TIME_ZONE = "UTC"

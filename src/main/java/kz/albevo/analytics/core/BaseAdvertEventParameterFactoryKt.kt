/*
 * Shared constants: a -1 user id sentinel, service codes, a color format with one %s slot, and
 * private delimiter and region strings.
 */
@file:JvmName("BaseAdvertEventParameterFactoryKt")

package kz.albevo.analytics.core

const val NO_USER_ID_VALUE = -1L
const val SERVICE_TORG = "s"
const val SERVICE_UP = "up"
const val SERVICE_HOT = "hot"
const val SERVICE_COLOR_FMT = "color-%s"

private const val REGION_DELIMITER = "/"
private const val SERVICE_SEPARATOR = ","
private const val REGION_KZ = "kz"

@file:JvmName("AnalyticsUtilsKt")

package kz.albevo.kolespresso.utils

/**
 * Количество отправлений, когда событие не отправлялось
 */
const val EMPTY_EVENT_SENT_COUNT = 0

/**
 * Количество отправлений события
 */
const val SINGLE_EVENT_SENT_COUNT = 1

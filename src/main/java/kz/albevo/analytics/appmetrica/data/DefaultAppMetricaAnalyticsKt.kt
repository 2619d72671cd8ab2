/*
 * Fallback sent by DefaultAppMetricaAnalytics in place of a null property value.
 */
@file:JvmName("DefaultAppMetricaAnalyticsKt")

package kz.albevo.analytics.appmetrica.data

internal const val EMPTY_VALUE = ""

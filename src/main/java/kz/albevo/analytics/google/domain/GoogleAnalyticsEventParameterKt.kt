/*
 * Parameter names under which action and category are emitted to analytics.
 */
@file:JvmName("GoogleAnalyticsEventParameterKt")

package kz.albevo.analytics.google.domain

const val ACTION = "action"

const val CATEGORY = "category"

/*
 * Message-count thresholds that applyStyle matches to choose empty or single-message styling.
 */
@file:JvmName("NotificationStyleApplierKt")

package kz.albevo.push

internal const val NO_ITEMS = 0

internal const val SINGLE_ITEM = 1

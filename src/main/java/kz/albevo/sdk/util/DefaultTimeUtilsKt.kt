/*
 * Fixed day counts; a year is taken as 365 days flat.
 */
package kz.albevo.sdk.util

internal const val DAYS_IN_WEEK = 7L
internal const val DAYS_IN_YEAR = 365L

/*
 * Compile-time NPS constants: an in-app review flag and a minimum review rating.
 */
package kz.dalbebex.nps.constants

const val IS_IN_APP_REVIEW_ENABLED = true

const val MIN_RATE_FOR_SEND_APP_REVIEW = 5L

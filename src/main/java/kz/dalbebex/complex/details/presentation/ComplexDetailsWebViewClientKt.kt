/*
 * Prefix that marks a link as a phone number for shouldOverrideUrlLoading.
 */
package kz.dalbebex.complex.details.presentation

internal const val TEL_KEY = "tel:"

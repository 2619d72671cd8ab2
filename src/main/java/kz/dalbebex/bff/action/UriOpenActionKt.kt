/*
 * Defines the custom-data key from which the URI is read.
 */
package kz.dalbebex.bff.action

const val ADDITIONAL_URI = "additional_uri"

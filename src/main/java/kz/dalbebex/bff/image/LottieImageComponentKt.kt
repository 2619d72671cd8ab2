/*
 * Attribute key and resource type used to resolve Lottie animations by name.
 */
package kz.dalbebex.bff.image

internal const val RAW_ID_KEY = "raw_id"

internal const val RAW_TYPE = "raw"

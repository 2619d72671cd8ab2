/*
 * Shared keys and URI segment indexes linking AdvertShortRouter's screen data to intent extras.
 */
package kz.dalbebex.cabinet.presentation.view

internal const val ADVERT_ID_URI_SEGMENT_POSITION = 1

internal const val ADVERT_STORAGE_TYPE_URI_SEGMENT_POSITION = 2

internal const val ADVERT_ID = "advert_id"

internal const val TYPE = "type"

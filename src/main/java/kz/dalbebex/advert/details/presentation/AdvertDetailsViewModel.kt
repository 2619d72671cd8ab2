package kz.dalbebex.advert.details.presentation

import kz.albevo.sdk.util.Logger

internal val TAG = Logger.makeLogTag("AdvertDetailsViewModel")

private const val CREATE_OR_EDIT_NOTE_POSITION = 0
private const val SHARE_ADVERT_POSITION = 1
private const val DASH = "-"
private const val UNDERSCORE = "_"
private const val DEFAULT_SOURCE = "advert"
private const val DEFAULT_VALUE = ""
private const val IS_LAYOUT = "1"
/**
 * Format string with three %s slots, filled in order.
 */
private const val EDIT_ADVERT_URL = "dalbebex://advert/edit/%s/%s/%s"

private const val KEY_NOT_OWNER_CLAIM = "phone_not_owner"

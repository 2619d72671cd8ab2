package kz.albevo.postadvert.presentation

/**
 * Analytics-style event names for this screen.
 */
private const val NEW_ADVERT_ADD_PHONE = "new_advert_add_phone"
private const val NEW_ADVERT_PHONE_SUCCESS = "new_advert_phone_success"
private const val NO_PHONE_SELECTED_COUNT = 0

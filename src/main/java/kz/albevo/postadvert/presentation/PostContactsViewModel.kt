package kz.albevo.postadvert.presentation

/**
 * Same event names as in the redesigned view model.
 */
private const val NEW_ADVERT_ADD_PHONE = "new_advert_add_phone"
private const val NEW_ADVERT_PHONE_SUCCESS = "new_advert_phone_success"

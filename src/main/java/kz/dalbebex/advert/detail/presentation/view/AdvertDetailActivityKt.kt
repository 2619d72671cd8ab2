/*
 * Request codes and string keys for the advert detail screen.
 */
package kz.dalbebex.advert.detail.presentation.view

internal const val RC_AUTH_CONVERSATION = 2
internal const val RC_PHOTO_GALLERY = 4

/**
 * This key is the extra name for the advert id in AdvertDetailActivityIntent, and AdvertViewModel
 * reuses it as the parameter name in the "view_similar_ads" analytics event.
 */
internal const val ADVERT_ID = "advert_id"
private const val ANALYTICS_PARAMS = "analytics"
private const val IS_ACTIVITY_RESTORED_KEY = "is_activity_restored"
private const val VIEW_MODEL_STATE = "view_model_state"
private const val LOGGING_KEY = "logging"
private const val SCREEN_LIST_KEY = "screen_list"
private const val BUTTON_PAYMENTS_SERVICE_KEY = "button-payments-service-"
private const val STORAGE_ID = "storage"
private const val RELATED_ADVERTS_KEY = "relatedAdverts"
private const val EMPTY_TOOLBAR_TITLE = ""
private const val TOOLBAR_TITLE_KEY = "title"
private const val EMPTY_INTENT_DATA_STRING = ""
private const val ADVERT_VIEW_ACTION_IDENTIFIER = "advert:advert-view-action"
private const val ADVERT_IMAGE_URI = "imageUri"
private const val ADVERT_ADDRESS_KEY = "address"

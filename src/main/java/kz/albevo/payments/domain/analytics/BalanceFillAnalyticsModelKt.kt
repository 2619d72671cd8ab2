package kz.albevo.payments.domain.analytics

/**
 * Parameter names sent with every balance event; renaming any of them changes the reported data.
 */
private const val ACTION_KEY = "action"
private const val ACTION_TYPE_KEY = "action_type"
private const val AMOUNT_KEY = "amount"
private const val ERROR_KEY = "error"
private const val ADVERT_ID_KEY = "advert_id"
private const val SOURCE = "source"
private const val EVENT_SCREEN_KEY = "event_screen"
private const val EVENT_ORIGIN_KEY = "event_origin"

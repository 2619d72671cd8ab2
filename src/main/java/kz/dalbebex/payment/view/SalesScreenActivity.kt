package kz.dalbebex.payment.view

/**
 * Keys for reading the sales screen's arguments; KEY_EVENT_SCREEN matches the event_screen query
 * built in SalesScreenRouter.
 */
private const val ADVERT_ID          = "advert_id"

private const val DDM_IDENTIFIER     = "ddm"

private const val LOGGER_VIEW_IDENTIFIER = "logger:view"

private const val SERVICE            = "service"

private const val STATUS             = "status"

private const val KEY_EVENT_SCREEN   = "event_screen"

private const val LOGGING_KEY        = "logging"

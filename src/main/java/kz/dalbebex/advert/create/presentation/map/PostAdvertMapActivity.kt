package kz.dalbebex.advert.create.presentation.map

import java.util.concurrent.TimeUnit

private const val GPS_DIALOG_SHOWN_KEY = "gps_dialog_show"

private const val DEFAULT_LANGUAGE = "ru-RU"

private const val NO_COORDINATE = 0.0

private const val NO_REGION_ID = ""

internal val TAG = "PostAdvertMapActivity"

/**
 * Five seconds, expressed in milliseconds as 5000.
 */
internal val DEFAULT_LOCATION_UPDATE_INTERVAL_MILLIS = TimeUnit.SECONDS.toMillis(5)

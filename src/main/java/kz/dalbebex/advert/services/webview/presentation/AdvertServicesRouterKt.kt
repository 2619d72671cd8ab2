/*
 * Holds the intent extra key, the cabinet status values and the expected flag value used in
 * routing.
 */
@file:JvmName("AdvertServicesRouterKt")

package kz.dalbebex.advert.services.webview.presentation

const val ADVERT_SERVICES_VIEW_DATA_KEY = "advert_services_view_data"

const val CABINET_NO_STATUS = -1

internal const val HOST_STATUS = 0

internal const val SHOULD_OPEN_GOV_SERVICE_CHECK_SCREEN = "b"

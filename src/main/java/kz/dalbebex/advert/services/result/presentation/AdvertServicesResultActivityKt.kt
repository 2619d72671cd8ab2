package kz.dalbebex.advert.services.result.presentation

/**
 * Ключ для бандла, по которому в активити передается объект [AdvertServicesResultViewData].
 */
const val KEY_ADVERT_SERVICES_RESULT_VIEW_DATA = "KEY_ADVERT_SERVICES_RESULT_VIEW_DATA"

/**
 * Отступ между иконками услуг.
 */
private const val SERVICE_ICON_MARGIN_START = -9

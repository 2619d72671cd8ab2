@file:JvmName("PostAdvertGovServiceWebActivityRouterKt")

package kz.dalbebex.post.presentation.gov_check_service.presentation

/**
 * Extra key shared by the router and the activity.
 */
const val ADVERT_SERVICES_VIEW_DATA_KEY = "advert_services_view_data"

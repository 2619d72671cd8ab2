/*
 * Builds an Intent that opens PostAdvertGovServiceWebActivity and carries the given
 * AdvertServicesViewData as an extra, so the activity must read it back under
 * ADVERT_SERVICES_VIEW_DATA_KEY.
 */
package kz.dalbebex.post.presentation.gov_check_service.presentation

import android.content.Context
import android.content.Intent
import kz.dalbebex.advert.services.webview.presentation.model.AdvertServicesViewData
import kz.dalbebex.post.presentation.gov_check_service.presentation.view.PostAdvertGovServiceWebActivity

const val ADVERT_SERVICES_VIEW_DATA_KEY = "advert_services_view_data"

class PostAdvertGovServiceWebActivityRouter {
    fun createIntent(context: Context, advertServicesViewData: AdvertServicesViewData): Intent =
        Intent(context, PostAdvertGovServiceWebActivity::class.java).apply {
            // This putExtra overload needs AdvertServicesViewData to be Parcelable or
            // Serializable.
            putExtra(ADVERT_SERVICES_VIEW_DATA_KEY, advertServicesViewData)
        }
}

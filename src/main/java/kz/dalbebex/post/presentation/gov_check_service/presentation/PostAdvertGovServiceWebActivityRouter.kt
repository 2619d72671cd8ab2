package kz.dalbebex.post.presentation.gov_check_service.presentation

import android.content.Context
import android.content.Intent

import kz.dalbebex.advert.services.webview.presentation.model.AdvertServicesViewData
import kz.dalbebex.post.presentation.gov_check_service.presentation.view.PostAdvertGovServiceWebActivity

class PostAdvertGovServiceWebActivityRouter {
    /**
     * The view data must be Parcelable or Serializable for putExtra to accept it; the activity
     * reads it back under ADVERT_SERVICES_VIEW_DATA_KEY.
     */
    fun createIntent(context: Context, advertServicesViewData: AdvertServicesViewData): Intent =
        Intent(context, PostAdvertGovServiceWebActivity::class.java).apply {
            putExtra(ADVERT_SERVICES_VIEW_DATA_KEY, advertServicesViewData)
        }
}

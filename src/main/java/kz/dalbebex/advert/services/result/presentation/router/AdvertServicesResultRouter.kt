/*
 * Builds the intent that opens AdvertServicesResultActivity, with the view data and a messages
 * flag as extras; the activity must read them back under these same keys.
 */
package kz.dalbebex.advert.services.result.presentation.router

import android.content.Context
import android.content.Intent

import kz.dalbebex.advert.services.result.presentation.AdvertServicesResultActivity
import kz.dalbebex.advert.services.result.presentation.model.AdvertServicesResultViewData

class AdvertServicesResultRouter {
    fun createIntent(
        context: Context,
        advertServicesResultViewData: AdvertServicesResultViewData,
        isFromMessages: Boolean = false,
    ): Intent = Intent(context, AdvertServicesResultActivity::class.java).apply {
        putExtra("KEY_ADVERT_SERVICES_RESULT_VIEW_DATA", advertServicesResultViewData)
        // The flag is false when the caller leaves it out.
        putExtra("isFromMessages", isFromMessages)
    }
}

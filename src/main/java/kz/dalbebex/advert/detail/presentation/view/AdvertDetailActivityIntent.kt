/*
 * Builds the intent that opens AdvertDetailActivity, with the advert id passed as an extra.
 */
package kz.dalbebex.advert.detail.presentation.view

import android.content.Context
import android.content.Intent

object AdvertDetailActivityIntent {

    fun createIntent(context: Context, advertId: String): Intent =
        Intent(context, AdvertDetailActivity::class.java).apply { putExtra(ADVERT_ID, advertId) }
}

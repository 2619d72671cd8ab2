/*
 * Builds intents for MyAdvertListActivity. Each one stores either a deep link's key or a given id
 * under "storage_id", the extra the activity reads for its view model and its list fragment.
 */
package kz.dalbebex.cabinet.adverts.presentation

import android.content.Context
import android.content.Intent
import kz.albevo.deeplink.model.ScreenData

class MyAdvertsListRouter {

    fun createIntent(context: Context, screenData: ScreenData): Intent {
        return Intent(context, MyAdvertListActivity::class.java).apply {
            putExtra("storage_id", screenData.key)
        }
    }

    fun createIntent(context: Context, storageId: String): Intent {
        return Intent(context, MyAdvertListActivity::class.java).apply {
            putExtra("storage_id", storageId)
        }
    }

}

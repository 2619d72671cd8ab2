/*
 * Builds the intent that starts DeeplinkDialogContainerActivity. It stores the screen data key
 * under KEY_SCREEN, which chooses the dialog, and adds whatever putAllFrom copies from the same
 * screen data.
 */
package kz.dalbebex.deeplink.presentation

import android.content.Context
import android.content.Intent
import kz.albevo.deeplink.model.ScreenData
import kz.albevo.deeplink.utility.putAllFrom

class DeeplinkDialogContainerRouter {

    fun createIntent(context: Context, screenData: ScreenData): Intent {
        val intent = Intent(context, DeeplinkDialogContainerActivity::class.java)
        intent.putExtra(KEY_SCREEN, screenData.key)
        intent.putAllFrom(screenData)
        return intent
    }
}

/*
 * Creates intents that start ActivityMain, optionally carrying extras, a reload flag or deep-link
 * screen data.
 */
package kz.dalbebex.main.presentation.router

import android.content.Context
import android.content.Intent
import android.os.Bundle
import kz.albevo.deeplink.model.ScreenData
import kz.albevo.deeplink.utility.putAllFrom
import kz.dalbebex.main.presentation.views.ActivityMain

const val SELECTED_BOTTOM_TAB_KEY = "selected_bottom_tab_key"

class MainActivityRouter {

    fun createIntent(context: Context): Intent = Intent(context, ActivityMain::class.java)

    fun createIntent(context: Context, extras: Bundle): Intent = createIntent(context).apply { putExtras(extras) }

    /**
     * With CLEAR_TOP, an ActivityMain already in the task is brought forward and the activities
     * above it are finished.
     */
    fun createIntent(context: Context, shouldReload: Boolean): Intent = createIntent(context).apply {
        if (shouldReload) addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
    }

    /**
     * SINGLE_TOP together with CLEAR_TOP hands the intent to a running ActivityMain instead of
     * recreating it; a null screenData adds no extras.
     */
    fun createIntent(context: Context, screenData: ScreenData?) = Intent(context, ActivityMain::class.java).apply {
        flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        screenData?.let { putAllFrom(it) }
    }
}

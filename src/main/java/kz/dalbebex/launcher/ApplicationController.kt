package kz.dalbebex.launcher

import android.content.Context

/**
 * What the app does once on each launch, after Koin has started (see AppInitializer).
 */
interface ApplicationController {

    fun onAppLaunch(context: Context)
}

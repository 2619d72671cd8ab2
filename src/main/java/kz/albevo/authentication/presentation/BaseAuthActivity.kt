/*
 * Base activity for authorization screens that wraps the incoming context in a locale-aware
 * context from Koin and applies that context's configuration as an override before attaching it.
 * On creation it sets the title from the manifest label resource and passes the saved state to the
 * launch analytics logger.
 */
package kz.albevo.authentication.presentation

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import kz.albevo.analytics.core.presentation.AppLaunchAnalyticsLogger
import kz.albevo.sdk.util.Logger
import kz.albevo.sdk.util.locale.LocaleContextCompat
import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.android.inject

/**
 * Log tag of the base authorization screen.
 */
private val TAG = Logger.makeLogTag("BaseAuthActivity")

/**
 * Base layer for authorization UI flow.
 *
 */
abstract class BaseAuthActivity(@LayoutRes layoutRes: Int) : AppCompatActivity(layoutRes) {

    // Resolved from the Koin scope when the activity is constructed, so the logger must already be
    // registered in that scope.
    private val appLaunchAnalyticsLogger: AppLaunchAnalyticsLogger = getKoinScope().get()

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        resetTitle()

        appLaunchAnalyticsLogger.handleEvent(savedInstanceState)
    }

    override fun attachBaseContext(newBase: Context?) {
        val localeContext by inject<LocaleContextCompat>()

        // When newBase is null, both context and configuration stay null and are passed on as
        // null.
        val context = newBase?.let {
            localeContext.wrap(newBase)
        }

        val configuration = context?.resources?.configuration

        applyOverrideConfiguration(configuration)

        super.attachBaseContext(context)
    }

    private fun resetTitle() {
        try {
            val info = packageManager.getActivityInfo(componentName, PackageManager.GET_META_DATA)
            // Zero means the manifest declares no label resource, so the title is left as it is.
            if (info.labelRes != 0) {
                setTitle(info.labelRes)
            }
        } catch (e: PackageManager.NameNotFoundException) {
            Logger.e(TAG, e.localizedMessage, e)
        }
    }
}

/*
 * Sends each event to AppsFlyer after merging all parameters' flattened maps into one map.
 */
package kz.albevo.analytics.adapter

import android.app.Application

import com.appsflyer.AppsFlyerLib

import kz.albevo.analytics.core.AnalyticsAdapter
import kz.albevo.analytics.core.domain.model.EventParameter

class AppsFlyerAdapter(private val context: Application) : AnalyticsAdapter {

    override fun sendEvent(eventName: String, vararg parameters: EventParameter) {
        val params = HashMap<String, Any>()

        parameters.forEach {
            // A key repeated across parameters keeps the value from the last parameter.
            params.putAll(it.toLinearMap())
        }

        AppsFlyerLib.getInstance().logEvent(context, eventName, params)
    }
}

/*
 * Declares two fetch triggers: one tied to an Activity, one with a callback run after activation.
 */
package kz.albevo.fetcher

import android.app.Activity

interface RemoteConfigSettings {
    fun fetch(activity: Activity)
    fun fetchAndActivateAnd(doAfterActivation: () -> Unit)
}

/*
 * Copies each entry of a ScreenData's data map, key for key, into an Intent as extras or into a
 * Bundle.
 */
package kz.albevo.deeplink.utility

import android.content.Intent
import android.os.Bundle
import kz.albevo.deeplink.model.ScreenData
import kz.albevo.sdk.util.extension.putAllOf
import kz.albevo.sdk.util.extension.putAnyExtra

fun Intent.putAllFrom(screenData: ScreenData): Intent {
    screenData.data.map { putAnyExtra(it.key, it.value) }
    return this
}

fun Bundle.putAllFrom(screenData: ScreenData) {
    putAllOf(screenData.data)
}

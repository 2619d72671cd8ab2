/*
 * Open base implementation whose three navigation methods all do nothing. Subclasses can override
 * only the actions they handle, and the remaining calls are silently ignored.
 */
package kz.albevo.message.navigation.presentation

import android.content.Context

import androidx.appcompat.app.AppCompatActivity

import kz.albevo.message.conversation.presentation.model.AdvertParameters

/**
 * Helper базовой имплементации [MessageNavigationCallback]
 */
open class EmptyMessageNavigationCallback : MessageNavigationCallback {

    override fun onBackPressed(activity: AppCompatActivity) = Unit

    override fun openAdvertDetails(context: Context, advertParameters: AdvertParameters) = Unit

    override fun openFraudWebView(context: Context) = Unit
}

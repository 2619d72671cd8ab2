package kz.albevo.message.navigation.presentation

import android.content.Context

import androidx.appcompat.app.AppCompatActivity

import kz.albevo.message.conversation.presentation.model.AdvertParameters

/**
 * Колбэк универсальной навигации для модулей
 */
interface MessageNavigationCallback {

    /**
     * Callback для [Activity.onBackPressed()]
     */
    fun onBackPressed(activity: AppCompatActivity)

    /**
     * Открыть детали объявления
     * @param context, гарантируется NotNull [Context]
     */
    fun openAdvertDetails(context: Context, advertParameters: AdvertParameters)

    /**
     * Открыть вьющку антифрода
     * @param context, гарантируется NotNull [Context]
     */
    fun openFraudWebView(context: Context)
}

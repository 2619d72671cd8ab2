/*
 * Contract for setting up app services from an Android Context.
 */
package kz.albevo.appservicesinitializer

import android.content.Context

/**
 * Инициалайзер сервисов приложения
 * */
interface AppServicesInitializer {

    fun initialize(context: Context)
}

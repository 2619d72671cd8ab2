package kz.dalbebex.di

import kz.albevo.crashlytics.di.CrashlyticsModule

/**
 * Настройка модуля Crashlytics
 */
val dalbebexCrashlyticsModule = CrashlyticsModule().create()

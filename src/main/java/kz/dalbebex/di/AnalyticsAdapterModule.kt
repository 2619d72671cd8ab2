/*
 * Creates the analytics adapter Koin module, handing it the Android application through a lambda
 * and the REPORT_ANALYTICS build flag.
 */
package kz.dalbebex.di

import kz.albevo.analytics.adapter.di.AnalyticsAdapterModule
import kz.dalbebex.BuildConfig
import org.koin.android.ext.koin.androidApplication
import org.koin.core.module.Module

val analyticsAdapterModule: Module = AnalyticsAdapterModule().create({ androidApplication() }, BuildConfig.REPORT_ANALYTICS)

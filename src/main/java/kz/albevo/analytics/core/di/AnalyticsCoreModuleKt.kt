/*
 * Koin module with one shared EventsDataSource, and a new EmptyEventsRepository, which stores no
 * events, for each EventsRepository request.
 */
@file:JvmName("AnalyticsCoreModuleKt")

package kz.albevo.analytics.core.di

import kz.albevo.analytics.core.data.EmptyEventsRepository
import kz.albevo.analytics.core.data.EventsDataSource
import kz.albevo.analytics.core.domain.EventsRepository
import org.koin.dsl.module

internal val analyticsCoreModule = module {
    single { EventsDataSource() }
    factory<EventsRepository> { EmptyEventsRepository() }
}

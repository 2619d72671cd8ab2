/*
 * Registers a Koin factory that builds a new NotesAnalyticsFacade from two injected dependencies.
 */
package kz.dalbebex.notes.di

import kz.dalbebex.notes.analytics.NotesAnalyticsFacade

import org.koin.dsl.module

val dalbebexNotesModule = module {
    factory { NotesAnalyticsFacade(get(), get()) }
}

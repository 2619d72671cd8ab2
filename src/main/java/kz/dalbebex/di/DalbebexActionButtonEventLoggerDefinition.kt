/*
 * Koin definition that creates the action button event logger and passes it the analytics
 * dependency, resolved by type.
 */
package kz.dalbebex.di

import kz.dalbebex.message.presentation.DalbebexActionButtonEventLogger
import org.koin.core.definition.Definition

internal val DalbebexActionButtonEventLoggerDefinition: Definition<DalbebexActionButtonEventLogger> = {
    DalbebexActionButtonEventLogger(analytics = get())
}

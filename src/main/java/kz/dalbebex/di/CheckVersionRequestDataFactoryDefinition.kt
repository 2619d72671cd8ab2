/*
 * Koin definition that supplies the update notifier's request data factory as an
 * EmptyCheckVersionRequestDataFactory, which takes no arguments.
 */
package kz.dalbebex.di

import kz.albevo.updatenotifier.data.EmptyCheckVersionRequestDataFactory
import kz.albevo.updatenotifier.domain.CheckVersionRequestDataFactory
import org.koin.core.definition.Definition

internal val CheckVersionRequestDataFactoryDefinition: Definition<CheckVersionRequestDataFactory> = {
    EmptyCheckVersionRequestDataFactory()
}
